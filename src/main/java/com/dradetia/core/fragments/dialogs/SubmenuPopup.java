/*
 * Builds its whole view in code: a query for the child rows of one parent, one label per row with
 * a white divider between neighbours, a skin background image, and a window sized from the row
 * count. All state comes from the four-argument constructor, which also turns the selected skin
 * into a path format. onCreateView depends on that state being present. An empty query result
 * leaves the inflated layout empty and the window at its default size.
 */
package com.dradetia.core.fragments.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.obvavia.fawg.dispatch.UriDispatcher;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;

import java.io.File;

/**
 * Popup that lists the child menu items of parentId from the content provider. Tapping an item
 * closes the popup and passes its name and "Custom" value to UriDispatcher.
 */
public class SubmenuPopup extends DialogFragment {
    /**
     * Held from construction and used, instead of getActivity(), for the content resolver and for
     * the new views.
     */
    private Context context;
    private SettingsStore skinSettings;
    private FragmentManager fragmentManager;
    /**
     * The parent row whose children are queried; it fills the last argument of the submenu URI
     * format.
     */
    private int parentId;
    private String skinName;
    /**
     * A format string with one %1$s slot for a file name inside the selected skin's folder.
     */
    private String skinPathFormat;

    /**
     * The system rebuilds a shown popup through this constructor when its activity restarts. What
     * the other constructor set is gone then, so that one closes at once.
     */
    public SubmenuPopup() {
    }

    public SubmenuPopup(Context context, SettingsStore skinSettings, FragmentManager fragmentManager, int parentId) {
        this.context = context;
        this.skinSettings = skinSettings;
        this.fragmentManager = fragmentManager;
        this.parentId = parentId;

        this.skinName = SettingsStore.getSelectedSkin(context);

        File skinPathFile = FileUtils.getDirectory(context, "skins", false, true);
        // For example, a skins directory of /x/skins and a skin named Blue give
        // "/x/skins/Blue/%1$s". onCreateView then turns that into
        // "/x/skins/Blue/back_submenu.png".
        StringBuilder skinPath = new StringBuilder(skinPathFile.getPath());
        skinPath.append("/");
        skinPath.append(this.skinName);
        skinPath.append("/%1$s");
        this.skinPathFormat = skinPath.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.context == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        Resources resources = getActivity().getResources();

        // Inflated without a parent; the DialogFragment installs the returned view as the dialog's
        // content.
        View rootView = inflater.inflate(ResourceIds.Layout.empty_popup, null, false);
        rootView.setBackgroundColor(Color.TRANSPARENT);

        // The format receives the package name, the selected instance ID and the parent ID as its
        // first, second and third arguments.
        String menuItemUri = String.format(resources.getString(ResourceIds.String.menuitems_submenu_uri),
                                           this.context.getPackageName(),
                                           Instance.getSelectedInstanceId(this.skinSettings),
                                           this.parentId);

        Cursor cursor = this.context.getContentResolver().query(Uri.parse(menuItemUri),
                                               resources.getStringArray(ResourceIds.Projection.menuitems_projection),
                                               null,
                                               null,
                                               resources.getString(ResourceIds.String.menuitems_submenu_sort));

        // Everything below happens only when at least one row came back, including the window
        // sizing and the close button's listener.
        if (cursor.moveToFirst()) {
            LinearLayout layout = (LinearLayout)rootView.findViewById(ResourceIds.Id.popup_layout_container);
            layout.setBackgroundDrawable(new BitmapDrawable(resources, String.format(this.skinPathFormat, "back_submenu.png")));

            DisplayMetrics metrics = resources.getDisplayMetrics();
            float scale = metrics.density;
            // Each dp value becomes pixels rounded to the nearest whole pixel by adding 0.5 before
            // truncating. At density 2.0, 10dp gives 20px, 1dp gives 2px, 2dp gives 4px and 40dp
            // gives 80px.
            int textSize = (int)(10 * scale + 0.5f);
            int spacing = (int)(1 * scale + 0.5f);
            int dividerHeight = (int)(2 * scale + 0.5f);
            int height = (int)(40 * scale + 0.5f);
            // The window is 75dp narrower than the screen: at density 2.0 on a 1080px-wide screen
            // that is 1080 - 150 = 930px.
            int width = metrics.widthPixels - (int)(75 * scale + 0.5f);
            // The height is 28dp, plus one row height per item, plus one divider between each pair
            // of items. With 3 rows at density 2.0 it is 56 + 240 + (12 - 4) = 304px.
            int formHeight = (int)(28 * scale + 0.5f) + (cursor.getCount() * height + ((cursor.getCount() * dividerHeight) - dividerHeight));

            // The dialog already exists when onCreateView runs, so its window can be sized and
            // made transparent here.
            getDialog().getWindow().setLayout(width, formHeight);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // A divider goes before every row except the first, so n rows get n - 1 dividers, the
            // same count used in formHeight.
            boolean first = true;

            do {
                if (first) {
                    first = false;
                } else {
                    View view = new View(context);
                    view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
                    view.setBackgroundColor(Color.WHITE);

                    layout.addView(view);
                }

                TextView text = new TextView(this.context);
                text.setText(cursor.getString(cursor.getColumnIndex("Name")));
                text.setTextColor(Color.WHITE);
                text.setTypeface(Typeface.DEFAULT_BOLD);
                text.setGravity(Gravity.CENTER);
                // The 10dp value is used as left and right padding.
                text.setPadding(textSize, 0, textSize, 0);
                // The tags carry the row's Type and Custom columns on the view. The click handler
                // can then read them after the cursor has been closed.
                text.setTag(ResourceIds.Id.menu_type_tag_key, cursor.getInt(cursor.getColumnIndex("Type")));
                text.setTag(ResourceIds.Id.menu_description_tag_key, cursor.getString(cursor.getColumnIndex("Custom")));
                // Names longer than two lines end in an ellipsis.
                text.setMaxLines(2);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup is dismissed before dispatch; the label text and Custom value
                        // are read back from the clicked view.
                        SubmenuPopup.this.dismiss();
                        UriDispatcher.dispatch(getActivity(),
                                            SubmenuPopup.this.context,
                                            SubmenuPopup.this.skinSettings,
                                            SubmenuPopup.this.fragmentManager,
                                            ((TextView)view).getText().toString(),
                                            (String)view.getTag(ResourceIds.Id.menu_description_tag_key));
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                params.topMargin = 0;
                params.leftMargin = 0;
                params.rightMargin = 0;
                // Only a 1dp bottom margin separates a label from the view that follows it.
                params.bottomMargin = spacing;

                layout.addView(text, params);
            } while (cursor.moveToNext());

            ImageButton closeButton = (ImageButton)rootView.findViewById(ResourceIds.Id.popup_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubmenuPopup.this.dismiss();
                }
            });
        }

        // Closed on both paths, once the labels have copied what they need from it.
        cursor.close();

        return rootView;
    }
}
