/*
 * Lets the user pick a whole-star rating out of five in a list item and can also show an average
 * rating with a label. init inflates the rating layout into this view. Then setRatingValue lazily
 * creates the bar inside the layout's frame container, so the bar can only exist after inflation.
 * The textColor read from DetailTextColor is applied by the average setters, which is why it is
 * parsed before they run. Changes reach the ListItemController base through notifyValueChanged,
 * and addRatingToValues writes the current value under "Rating".
 */
package com.dradetia.core.views;

import android.content.ContentValues;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradetia.core.AppConfig;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.controllers.ListItemController;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.SettingsStore;

public class RatingControl extends ListItemController implements RatingBar.OnRatingBarChangeListener {
    /**
     * Static, so one params object is shared by every RatingControl; changing its fields would
     * affect them all.
     */
    private static final LinearLayout.LayoutParams MATCH_PARENT_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    private RatingBar ratingBar;
    private int textColor;

    private View infoLayout;
    private TextView avgView;
    private TextView avgLabelView;

    public RatingControl(Context context, SettingsStore settings, String skinPath, long dataId, DataType dataType, int dataTypeIndex, int rating, double avgRating) {
        super(context, settings, skinPath, dataId, dataType, dataTypeIndex);
        init(rating, avgRating);
    }

    protected void init(int rating, double avgRating) {

        // Set params
        setLayoutParams(MATCH_PARENT_PARAMS);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Inflate view
        View.inflate(getContext(), ResourceIds.Layout.user_data_rating_control, this);

        setRatingValue(rating, false);

        textColor = ColorUtils.parseColor(getSettings().getString("DetailTextColor", "FF000000"));

        // Zero or a negative average hides the info row. avgView is then never looked up, so
        // getAvgRating returns 0.0.
        if (avgRating <= 0) {
            hideAvgInfo();
        }
        else {
            showAvgInfo();
            setAvgRating(avgRating);
            // When the label setting is absent, the text falls back to a string resource.
            setAvgRatingLabel(getSettings().getString("UserDataAverageRatingLabel", (getResources().getString(ResourceIds.String.rating_control_default_avg_label))));
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only touches by the user notify here. Programmatic changes through setRating arrive with
        // fromUser false and notify from setRatingValue instead, so no change is reported twice.
        if (fromUser) {
            notifyValueChanged();
        }
    }

    @Override
    public void addRatingToValues(ContentValues values) {
        values.put("Rating", getRating());
    }

    public void showAvgInfo() {
        if (infoLayout == null) {
            infoLayout = findViewById(ResourceIds.Id.rating_control_info_layout);
        }
        infoLayout.setVisibility(View.VISIBLE);
    }

    public void hideAvgInfo() {
        if (infoLayout == null) {
            infoLayout = findViewById(ResourceIds.Id.rating_control_info_layout);
        }
        infoLayout.setVisibility(View.GONE);
    }

    public int getRating() {
        if (ratingBar != null) {
            // The bar reports a float and the cast truncates it, though step size 1 keeps it
            // whole. -1 means no bar exists, which cannot happen once init has run.
            return (int)ratingBar.getRating();
        }
        else {
            return -1;
        }
    }

    public void setRating(int rating) {
        setRatingValue(rating, true);
    }

    /**
     * On the first call, creates the bar: the stock RatingBar or ScrollableRatingBar depending on
     * AppConfig.useStockRatingBar, with five stars, steps of 1 and this as listener. The container
     * lookup needs the inflated layout, so the first call must come after the inflate in init.
     */
    public void setRatingValue(int rating, boolean shouldFireEvent) {
        if (ratingBar == null) {
            if (AppConfig.useStockRatingBar) {
                ratingBar = new RatingBar(getContext());
            }
            else {
                ratingBar = new ScrollableRatingBar(getContext());
            }
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(1);
            ratingBar.setOnRatingBarChangeListener(this);
            ((FrameLayout)findViewById(ResourceIds.Id.rating_control_ratingbar_container)).addView(ratingBar);
        }
        ratingBar.setRating(rating);
        if (shouldFireEvent) notifyValueChanged();
    }

    public double getAvgRating() {
        if (avgView != null) {
            // Parses the shown text back, so the result is what String.valueOf wrote; for example,
            // 3.5 round-trips through "3.5".
            return Double.valueOf(avgView.getText().toString());
        }
        else {
            return 0.0;
        }
    }

    public void setAvgRating(double avgRating) {
        if (avgView == null) {
            avgView = (TextView)findViewById(ResourceIds.Id.rating_control_info_avg_text);
        }
        avgView.setTextColor(textColor);
        avgView.setText(String.valueOf(avgRating));
    }

    public String getAvgRatingLabel() {
        if (avgLabelView != null) {
            return avgLabelView.getText().toString();
        }
        else {
            return "";
        }
    }

    public void setAvgRatingLabel(String label) {
        if (avgLabelView == null) {
            avgLabelView = (TextView)findViewById(ResourceIds.Id.rating_control_info_avg_label);
        }
        avgLabelView.setTextColor(textColor);
        avgLabelView.setText(label);
    }
}
