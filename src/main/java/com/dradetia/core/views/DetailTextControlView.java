/*
 * A text block for a detail screen that shows a string either as a title or as a description,
 * colored from the skin settings. Only the five-argument constructor fills it. It inflates the
 * text layout only when a style is given and the text is not empty, and otherwise the view stays
 * empty. The attribute constructor leaves settings null and shows nothing.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

public class DetailTextControlView extends LinearLayout{
    public enum TextStyle{
        Title, Description
    }

    private SettingsStore settings;
    private Context context;

    public DetailTextControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DetailTextControlView(Context context, TextStyle textStyle, String text, SettingsStore settings, String skinName) {
        super(context);
        this.context = context;
        this.settings = settings;
        applyText(textStyle, text);
    }

    private void applyText(TextStyle textStyle, String text){
        if(textStyle != null){
            if(!StringUtils.isEmpty(text)){
                // Inflates into this view, which provides both the title and description
                // TextViews.
                LayoutInflater.from(context).inflate(ResourceIds.Layout.detail_text_control, this, true);

                TextView titleText = (TextView)findViewById(ResourceIds.Id.detail_title_text);
                TextView descriptionText = (TextView)findViewById(ResourceIds.Id.detail_description_text);
                int textColor;

                // Exactly one of the two TextViews is shown and the other is set to GONE, so the
                // block never takes space for an unused line.
                switch(textStyle){
                    case Title:
                        // The title defaults to opaque white when the skin sets no color.
                        textColor = ColorUtils.parseColor(settings.getString("DetailTitleTextColor","FFFFFFFF"));
                        titleText.setText(text);
                        titleText.setTextColor(textColor);
                        // setTextSize(float) uses scaled pixels, so 28 follows the user's font
                        // scale.
                        titleText.setTextSize(28);
                        titleText.setTypeface(null, Typeface.BOLD);
                        titleText.setVisibility(View.VISIBLE);
                        descriptionText.setVisibility(View.GONE);
                        break;
                    case Description:
                        // The description defaults to opaque black and keeps the size and typeface
                        // from the layout.
                        textColor = ColorUtils.parseColor(settings.getString("DetailTextColor","FF000000"));
                        descriptionText.setText(text);
                        descriptionText.setTextColor(textColor);
                        descriptionText.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.GONE);
                        break;
                }

            }
        }
    }
}
