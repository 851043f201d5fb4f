/*
 * Shows a vertical block of detail lines followed by optional rating and vote counts with icons.
 * The constructor inflates the control, reads the DetailTextColor setting, adds one TextView per
 * non-blank line, then calls updateCounts. Each count is shown only when it is non-null and above
 * zero, with an icon loaded from the skin folder and a bundled drawable used when that file yields
 * no bitmap. Showing a count casts the context to BaseFragmentActivity to get the skin path
 * pattern, so the context must be that type whenever a count is positive.
 */
package com.dradetia.core.controllers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

public class SubheadingView extends LinearLayout {

    private LinearLayout linesContainer;
    private TextView votesTextView;
    private TextView ratingsTextView;

    private Context context;
    private SettingsStore settings;
    @SuppressWarnings("unused")
    private String category;
    /**
     * Parsed once from settings, with "FF000000" as the default, and applied to every line and
     * count.
     */
    private int detailTextColor;

    public SubheadingView(Context context, String[] lines, Double averageRating, Integer votes, SettingsStore settings, String category) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceIds.Layout.subheading_control, this, true);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        this.settings = settings;
        this.category = category;
        this.detailTextColor = ColorUtils.parseColor(this.settings.getString("DetailTextColor",
                "FF000000"));
        linesContainer = (LinearLayout) findViewById(ResourceIds.Id.lines_container);
        votesTextView = (TextView) findViewById(ResourceIds.Id.votes_textview);
        ratingsTextView = (TextView) findViewById(ResourceIds.Id.ratings_textview);

        // A null lines array adds no rows, but the counts are still processed.
        if (lines != null) {
            for (String line : lines) {
                setLine(line);
            }
        }
        updateCounts(averageRating, votes);
    }

    private void setLine(String text) {
        // Blank or null entries are skipped, so they create no empty rows; each line gets weight 1
        // within the container.
        if (!StringUtils.isBlank(text)) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(detailTextColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            view.setLayoutParams(params);
            linesContainer.addView(view);
        }
    }

    private void updateCounts(Double averageRating, Integer votes) {
        // The display metrics are read so skin bitmaps can be scaled to the screen's density.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        // Zero or null hides the rating view; example: 4.5 shows "4.5" with the ratings icon to
        // the right of the text.
        if (averageRating != null && averageRating > 0) {
            BitmapDrawable ratingsDrawable = new BitmapDrawable(context.getResources(),
                    String.format(((BaseFragmentActivity) context).getSkinPathPattern(), "icon_list_ratings.png"));
            // A null bitmap means the skin file could not be decoded, so the bundled list_ratings
            // drawable is used and no density is set on it.
            if (ratingsDrawable.getBitmap() != null) {
                ratingsDrawable.setTargetDensity(metrics);
            } else {
                ratingsDrawable = (BitmapDrawable) context.getResources().getDrawable(
                        ResourceIds.Drawable2.list_ratings);
            }
            ratingsTextView.setVisibility(View.VISIBLE);
            ratingsTextView.setText(String.valueOf(averageRating));
            ratingsTextView.setTextColor(detailTextColor);
            ratingsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ratingsDrawable,
                    null);
            // The gap between the text and the icon is 5 dp converted to pixels for this screen.
            ratingsTextView.setCompoundDrawablePadding(DisplayUtils.dipToPixels(5, this.getContext()));
        } else {
            ratingsTextView.setVisibility(View.GONE);
        }

        // The same rule applies to votes: zero or null hides the view, and 12 shows "12" with the
        // voting icon.
        if (votes != null && votes > 0) {
            BitmapDrawable votesDrawable = new BitmapDrawable(context.getResources(),
                    String.format(((BaseFragmentActivity) context).getSkinPathPattern(), "icon_list_voting.png"));
            // Falls back to the bundled list_voting drawable when the skin file gives no bitmap.
            if (votesDrawable.getBitmap() != null) {
                votesDrawable.setTargetDensity(metrics);
            } else {
                votesDrawable = (BitmapDrawable) context.getResources().getDrawable(
                        ResourceIds.Drawable2.list_voting);
            }
            votesTextView.setVisibility(View.VISIBLE);
            votesTextView.setText(String.valueOf(votes));
            votesTextView.setTextColor(detailTextColor);
            votesTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, votesDrawable, null);
            votesTextView.setCompoundDrawablePadding(DisplayUtils.dipToPixels(5, this.getContext()));
        } else {
            votesTextView.setVisibility(View.GONE);
        }
    }
}
