/*
 * Builds a one-line list row for a link. configure inflates the row layout, sets a pressed-state
 * background, picks the link indicator image and colours the name text from settings. bind then
 * fills the name and stores the URL from the current cursor row. The settings store and skin path
 * are kept so the copy constructor can build an equivalent new row.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.menu.CellFormat;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.drawables.CellBackgroundDrawable;

public class LinkItemView extends RelativeLayout {
    /**
     * Every link row is given this one static params instance, which makes it fill the list width
     * and wrap its content height.
     */
    private static final AbsListView.LayoutParams ITEM_LAYOUT_PARAMS = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);

    private SettingsStore settings;
    private String skinPath;
    private String dataUrl;
    private TextView nameView;

    /**
     * Copies only the settings and skin path and inflates a new layout, so the bound name and URL
     * are not carried over.
     */
    public LinkItemView(LinkItemView source) {
        super(source.getContext());
        configure(source.getSettings(), source.getSkinPath());
    }

    public LinkItemView(Context context, SettingsStore settings, String skinPath) {
        super(context);
        configure(settings, skinPath);
    }

    protected void configure(SettingsStore settings, String skinPath) {
        this.setSettings(settings);
        this.setSkinPath(skinPath);
        this.setLayoutParams(ITEM_LAYOUT_PARAMS);

        // Link rows always use the one-line link format, whatever the settings say.
        int resource = CellFormat.toResourceId(CellFormat.OneLine_Link);
        inflate(getContext(), resource, this);

        //set our background
        int backColor = Color.parseColor("#00000000");
        // The normal state is fully transparent. Only the pressed state is coloured, taken from
        // DetailContainerBackgroundColorPressed or its default.
        int pressedBackColor = ColorUtils.parseColor(this.getSettings().getString("DetailContainerBackgroundColorPressed", "#C0000000"));
        CellBackgroundDrawable backDrawable = new CellBackgroundDrawable(this.getContext(), this.getSkinPath(), "", "", backColor, pressedBackColor);
        this.setBackgroundDrawable(backDrawable);

        //set the link image
        ImageView linkImageView = (ImageView) this.findViewById(ResourceIds.Id.list_item_link_ind);
        // skinPath is used as a format pattern with the file name substituted into it. If no
        // bitmap decodes from that path, the bundled indicator resource is shown instead.
        BitmapDrawable linkDrawable = new BitmapDrawable(getResources(), String.format(this.getSkinPath(), "ind_link.png"));
        if (linkDrawable.getBitmap() == null) {
            linkImageView.setImageResource(ResourceIds.Drawable2.ind_link);
        } else {
            linkImageView.setImageDrawable(linkDrawable);
        }

        //find text views
        int textColor = ColorUtils.parseColor(this.getSettings().getString("DetailTextColor", "#FF000000"));
        // Kept in a field so bind can set the text. If the layout lacks this view, the field stays
        // null and bind skips the name.
        nameView = (TextView) findViewById(ResourceIds.Id.list_item_link_text);
        if (nameView != null) {
            nameView.setTextColor(textColor);
        }
    }

    public void bind(Cursor source) {
        if (nameView != null) {
            int nameIndex = source.getColumnIndex("Name");
            if (nameIndex != -1) {
                nameView.setText(source.getString(nameIndex));
            }
        }

        // A cursor without a URL column leaves dataUrl unchanged, so a reused row keeps the
        // previous row's URL.
        int urlIndex = source.getColumnIndex("URL");
        if (urlIndex != -1) {
            String url = source.getString(urlIndex);
            this.setDataUrl(url);
        }
    }

    public SettingsStore getSettings() {
        return settings;
    }

    public void setSettings(SettingsStore settings) {
        this.settings = settings;
    }

    public String getSkinPath() {
        return this.skinPath;
    }

    protected void setSkinPath(String skinPath) {
        this.skinPath = skinPath;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
