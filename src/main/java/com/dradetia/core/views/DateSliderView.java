/*
 * A horizontal strip of buttons, one per cursor row, where only one button at a time is selected
 * and shown in the selected text color, and the chosen row's _id goes to a listener. The calls
 * must come in order: applySkin finds the child views, builds skinPath and reads the colors,
 * updateSliderVisibility creates the inner horizontal layout, and populateButtons fills that
 * layout. Each button's tag holds its row id, and click handling and preselection both work from
 * it. The AdapterView selection callbacks are empty.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;

public class DateSliderView extends LinearLayout implements AdapterView.OnItemSelectedListener {
    public interface OnSliderBarChangeListener {
        void onSliderChanged(View v, long selectedId);
    }

    private OnSliderBarChangeListener listener;

    private RelativeLayout sliderBarLayout;

    private String textColor;
    private String selectedTextColor;

    private HorizontalScrollView scrollView;

    private LinearLayout scrollLayout;

    private String skinPath;

    private Context context;

    /**
     * Skin images are kept in fields once loaded.
     */
    private Drawable backgroundDrawable = null;
    private Drawable rightArrowDrawable = null;
    private Drawable leftArrowDrawable = null;

    private int buttonMargin = 0;

    public DateSliderView(Context context) {
        super(context);
        this.context = context;
    }

    public DateSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void applySkin(SettingsStore settings, String skinName) {
        // Template such as skinsDir/skinName/%1$s, so String.format(skinPath, "back_filter.png")
        // yields the full image file path.
        skinPath = FileUtils.getDirectory(context, "skins", false, true).getPath() + "/" + skinName + "/%1$s";

        setOrientation(LinearLayout.VERTICAL);

        scrollView = (HorizontalScrollView) findViewById(ResourceIds.Id.filter_scoll);
        sliderBarLayout = (RelativeLayout) findViewById(ResourceIds.Id.slider_bar_layout);

        // Colors are kept as hex strings, with opaque black and white as defaults, and are parsed
        // again each time a button is colored.
        textColor = settings.getString("ButtonTextColor", "ff000000");
        selectedTextColor = settings.getString("ButtonTextSelectedColor", "ffffffff");

        loadArrows();
        updateBackground();
    }

    public void updateBackground() {
        Resources res = EventApplication.getInstance().getResources();
        backgroundDrawable = new BitmapDrawable(res, String.format(skinPath, "back_filter.png"));

        if (backgroundDrawable != null && sliderBarLayout != null)
            sliderBarLayout.setBackgroundDrawable(backgroundDrawable);
    }

    public void loadArrows() {
        Resources res = EventApplication.getInstance().getResources();
        rightArrowDrawable = new BitmapDrawable(res, String.format(skinPath, "ind_slider_right.png"));
        leftArrowDrawable = new BitmapDrawable(res, String.format(skinPath, "ind_slider_left.png"));

        // The arrow images are applied only when the slider bar child was found, which shows the
        // expected layout is inflated.
        if (leftArrowDrawable != null && rightArrowDrawable != null && sliderBarLayout != null) {
            ((ImageView)findViewById(ResourceIds.Id.left_scroll)).setImageDrawable(leftArrowDrawable);
            ((ImageView)findViewById(ResourceIds.Id.right_scroll)).setImageDrawable(rightArrowDrawable);
        }
    }

    public void setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
    }

    public void updateSliderVisibility() {
        // If the slider bar was not found, or applySkin never ran, the whole view is hidden
        // instead.
        if (sliderBarLayout != null) {

            ViewGroup scrollView = (ViewGroup) findViewById(ResourceIds.Id.filter_scoll);

            // The inner layout is created only when the scroll view has no child yet, so repeated
            // calls reuse it.
            if(scrollView.getChildCount() == 0){
                scrollLayout = new LinearLayout(context);
                scrollLayout.setOrientation(LinearLayout.HORIZONTAL);
                scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                scrollView.addView(scrollLayout);
            }

            sliderBarLayout.setVisibility(View.VISIBLE);
        } else
            setVisibility(View.GONE);

        requestLayout();
    }

    public void populateButtons(Cursor cursor, long id){

        // Clears old buttons so that each populate call replaces the strip instead of appending to
        // it.
        scrollLayout.removeAllViews();

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {
                    final Button button = new Button(context);
                    // The cursor must supply Name and _id columns.
                    button.setText(cursor.getString(cursor.getColumnIndex("Name")));
                    button.setTextAppearance(context, ResourceIds.Style.slider_bar_filter_text);
                    button.setTextColor(ColorUtils.parseColor(textColor));
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Walks every sibling and selects only the button whose tag equals the
                            // clicked row id, resetting the others' selection and color, then
                            // notifies the listener.
                            ViewGroup vg = scrollLayout;
                            long buttonId = (Long) v.getTag();

                            for (int i = 0; i < vg.getChildCount(); i++) {
                                Button b = (Button) vg.getChildAt(i);

                                // Unboxes the sibling's Long tag, so ids are compared by value.
                                if (((Long) b.getTag()) == buttonId){
                                    b.setSelected(true);
                                    b.setTextColor(ColorUtils.parseColor(selectedTextColor));
                                }else{
                                    b.setTextColor(ColorUtils.parseColor(textColor));
                                    b.setSelected(false);
                                }
                            }

                            if (listener != null)
                                listener.onSliderChanged(v, buttonId);
                        }
                    });

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT);

                    // Margins are converted from dips to pixels; buttonMargin is 0, so they are
                    // currently zero.
                    layoutParams.setMargins(DisplayUtils.dipToPixels(buttonMargin, context), 0,
                            DisplayUtils.dipToPixels(buttonMargin, context), 0);
                    button.setLayoutParams(layoutParams);
                    button.setPadding(0, 0, 0, 0);
                    button.setBackgroundDrawable(new ButtonDrawable(context, skinPath));

                    long itemId = cursor.getLong(cursor.getColumnIndex("_id"));

                    // The first row is selected by default. A later row whose _id equals id takes
                    // over at 294. For example, with ids 5, 7 and 9 and id 7, button 5 is selected
                    // first, then deselected once button 7 matches.
                    if (cursor.isFirst()) {
                        button.setSelected(true);
                    }

                    if (itemId == id) {
                        button.setSelected(true);
                        button.setTextColor(ColorUtils.parseColor(selectedTextColor));

                        // the first button was preselected; the matching one takes over
                        if(scrollLayout.getChildAt(0) != null){
                            scrollLayout.getChildAt(0).setSelected(false);
                        }
                    }

                    // This tag is what the click handler compares against.
                    button.setTag(itemId);

                    scrollLayout.addView(button);
                } while (cursor.moveToNext());

                // Returns the strip to its start after a rebuild.
                scrollView.smoothScrollTo(0, 0);
            }
        } else {
            // A null cursor hides the bar. An empty cursor leaves it visible with no buttons.
            sliderBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Relies on scrollLayout, which updateSliderVisibility creates.
     */
    public int getNumSlidebarChildren() {
        return scrollLayout.getChildCount();
    }

    public LinearLayout getScrollLayout() {
        return this.scrollLayout;
    }
}
