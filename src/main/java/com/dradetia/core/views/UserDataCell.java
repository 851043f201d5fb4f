/*
 * Shows a list cell with a favorite toggle and its total, a vote total and an average rating, all
 * inflated from one layout. Each group's views are looked up lazily by its ensure method the first
 * time a setter or the toggle needs them, so a group keeps its layout state until then. A click on
 * the favorite image flips its selection, moves the shown total by one, saves through the
 * inherited saveUserData and then tells every registered FavoriteListener the new state.
 * putContentValues reports that state as a Favorite value of 1 or 0.
 */
package com.dradetia.core.views;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.controllers.ListItemController;
import com.dradetia.core.drawables.FavoriteDrawable;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDataCell extends ListItemController implements View.OnClickListener {

    /**
     * One shared params object, wrap-content wide and full height, applied to every cell in
     * initViews.
     */
    private static final LayoutParams LAYOUT_PARAMS = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

    /**
     * Receives the favorite state after each click on the favorite image; see notifyObservers.
     */
    public interface FavoriteListener {
        void onFavoriteChanged(boolean selected);
    }

    private List<FavoriteListener> observers;
    private FrameLayout favoriteLayout;
    private ImageView favoriteImage;
    private TextView favoriteText;
    private boolean bookmarked;
    private int favoriteTotal;
    private LinearLayout votesLayout;
    private ImageView votesImage;
    private TextView votesText;
    private int voteTotal;
    private LinearLayout ratingsLayout;
    private ImageView ratingsImage;
    private TextView ratingsText;
    private float averageRating;


    public UserDataCell(Context context, SettingsStore settings, String skinPath, DataType dataType,
                        int dataTypeIndex) {
        // Passes -1 as the data id to the parent controller, then inflates the layout.
        super(context, settings, skinPath, -1, dataType, dataTypeIndex);
        initViews();
    }

    protected void initViews() {
        setLayoutParams(LAYOUT_PARAMS);
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated into this cell itself, so later findViewById calls search its
        // children.
        inflate(getContext(), ResourceIds.Layout.userdata_cell, this);

        // The observer list exists only after initViews runs, so addObserver must not be called
        // before it.
        observers = new ArrayList<FavoriteListener>();
    }

    @Override
    public void putContentValues(ContentValues contentValues) {
        // Favorite is 1 only while the favorite image exists, is VISIBLE and is selected; a hidden
        // or never-created image gives 0.
        contentValues.put("Favorite", Integer.valueOf(isFavorite() ? 1 : 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandled;

        // Once the favorite views exist, every touch anywhere on the cell is handed to the image
        // and reported as handled. The image's click listener then fires for taps on the whole
        // cell, and the parent's touch handling no longer runs.
        if(favoriteImage != null) {
            favoriteImage.onTouchEvent(event);
            isHandled = true;
        } else isHandled = super.onTouchEvent(event);

        return isHandled;
    }

    @Override
    public void onClick(View view) {
        if(favoriteImage != null) {
            // Selection flips first, so isFavorite below already returns the new state: with a
            // total of 4, turning it on gives 5 and turning it off gives 3.
            favoriteImage.setSelected(!favoriteImage.isSelected());
            // The total moves only after ensureFavoriteText has made the count text visible.
            if (isFavoriteTotalVisible())
                setFavoriteTotal(getFavoriteTotal() + (isFavorite() ? 1 : -1));
            // Saving comes before notification, so observers hear of the change after it has been
            // saved.
            saveUserData();
            notifyObservers();
        }
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmark(boolean bookmarked) {
        this.bookmarked = bookmarked;
        // When the image does not exist yet, only the flag is stored, and ensureFavoriteViews uses
        // it when it creates the image.
        if(favoriteImage != null)
            favoriteImage.setImageDrawable(new FavoriteDrawable(getContext(), getSkinPath(), bookmarked));
    }

    public boolean isFavorite() {
        return favoriteImage != null && favoriteImage.getVisibility() == View.VISIBLE ?
                favoriteImage.isSelected() : false;
    }

    /**
     * Sets the selection without changing totals, calling saveUserData or notifying observers.
     */
    public void setFavorited(boolean isFavorited) {
        // Creating the views here also makes the toggle visible and clickable.
        ensureFavoriteViews();
        favoriteImage.setSelected(isFavorited);
    }

    /**
     * Looks up the favorite layout and image once each, makes both VISIBLE and registers this cell
     * as the image's click listener. Clicks and onTouchEvent forwarding therefore only take effect
     * after this runs. The ids must exist in the inflated layout, since the results are used
     * without a null check.
     */
    public void ensureFavoriteViews() {
        if (favoriteLayout == null) {
            favoriteLayout = (FrameLayout) findViewById(ResourceIds.Id.userdata_favorite_layout);
            favoriteLayout.setVisibility(View.VISIBLE);
        }
        if(favoriteImage == null) {
            favoriteImage = (ImageView) findViewById(ResourceIds.Id.userdata_favorite_image);
            favoriteImage.setImageDrawable(new FavoriteDrawable(getContext(), getSkinPath(), isBookmarked()));
            favoriteImage.setOnClickListener(this);
            favoriteImage.setVisibility(View.VISIBLE);
        }
    }

    protected void notifyObservers() {
        // isFavorite is read again for each observer, and a listener added twice is called twice.
        for(int obsIdx = 0; obsIdx < observers.size(); obsIdx++)
            observers.get(obsIdx).onFavoriteChanged(isFavorite());
    }

    public boolean addObserver(FavoriteListener observer) {
        // Duplicates are kept, since the list is a plain ArrayList.
        return observers.add(observer);
    }

    public boolean isFavoriteTotalVisible() {
        // This stays false until ensureFavoriteText has run, which keeps onClick from changing the
        // total before then.
        return favoriteText != null && favoriteText.getVisibility() == VISIBLE;
    }

    public int getFavoriteTotal() {
        return favoriteTotal;
    }

    public void setFavoriteTotal(int favoriteTotal) {
        this.favoriteTotal = favoriteTotal;
        // This also creates the favorite views, so setting any total shows the toggle.
        ensureFavoriteText();
        // Zero or negative totals are stored as 0 with empty text, so -2 becomes 0 and shows
        // nothing.
        if(favoriteTotal<=0) {
            this.favoriteTotal=0;
            favoriteText.setText("");
        }
        else favoriteText.setText(StringUtils.formatCount(favoriteTotal));
    }

    public void ensureFavoriteText() {
        ensureFavoriteViews();
        if(favoriteText == null) {
            favoriteText = (TextView) findViewById(ResourceIds.Id.userdata_favorite_text);
            favoriteText.setTextColor(getFavoritesTextColor());
            favoriteText.setVisibility(View.VISIBLE);
        }
    }

    public int getFavoritesTextColor() {
        // The list-specific key wins when it holds a non-empty value. Otherwise the general
        // CellTextColor setting is used, with its own default.
        String colorHex = getSettings().getString("ListCellFavoriteTotalTextColor", "");
        if(TextUtils.isEmpty(colorHex))
            colorHex = getSettings().getString("CellTextColor", "FF40FF00");
        return ColorUtils.parseColor(colorHex);
    }

    public int getVoteTotal() {
        return voteTotal;
    }

    public void setVoteTotal(int voteTotal) {
        this.voteTotal = voteTotal;
        ensureVotesViews();
        // Non-positive totals hide the whole votes group and clear its text. Unlike the favorite
        // total, the stored value is kept as passed.
        if (voteTotal > 0) {
            votesText.setText(StringUtils.formatCount(voteTotal));
            votesLayout.setVisibility(View.VISIBLE);
        } else {
            votesLayout.setVisibility(View.GONE);
            votesText.setText("");
        }
    }

    /**
     * Each view is looked up once, and the image and text color are set only on that first lookup.
     * The group's visibility is left to setVoteTotal.
     */
    public void ensureVotesViews() {
        if (votesLayout == null) {
            votesLayout = (LinearLayout) findViewById(ResourceIds.Id.userdata_votes_layout);
        }
        if (votesImage == null) {
            votesImage = (ImageView) findViewById(ResourceIds.Id.userdata_votes_image);
            votesImage.setImageDrawable(getVotesImage());
        }
        if (votesText == null) {
            votesText = (TextView) findViewById(ResourceIds.Id.userdata_votes_text);
            votesText.setTextColor(getVotesTextColor());
        }
    }

    public int getVotesTextColor() {
        String colorHex = getSettings().getString("ListCellVoteTotalTextColor", "");
        if(TextUtils.isEmpty(colorHex))
            colorHex = getSettings().getString("CellTextColor", "FF40FF00");
        return ColorUtils.parseColor(colorHex);
    }

    public Drawable getVotesImage() {
        Drawable votingDrawable;
        // The skin path is a format string whose placeholder receives the icon's file name.
        BitmapDrawable bitmapDrawable =
                new BitmapDrawable(getResources(),
                        String.format(getSkinPath(), "icon_list_voting.png"));
        // When the file decodes, its bitmap is scaled to the current display's density. When
        // getBitmap returns null, the bundled list_voting drawable is used instead.
        if(bitmapDrawable.getBitmap() != null) {
            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics  dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            bitmapDrawable.setTargetDensity(dm);
            votingDrawable = bitmapDrawable;
        } else votingDrawable = getResources().getDrawable(ResourceIds.Drawable2.list_voting);
        return votingDrawable;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public void setAvgRating(float averageRating) {
        this.averageRating = averageRating;
        ensureRatingsViews();
        // Same rule as setVoteTotal: only ratings above 0 show the group, so 0.0 or a negative
        // rating hides it.
        if (averageRating > 0) {
            ratingsText.setText(StringUtils.formatRating(averageRating));
            ratingsLayout.setVisibility(View.VISIBLE);
        } else {
            ratingsLayout.setVisibility(View.GONE);
            ratingsText.setText("");
        }
    }

    /**
     * Mirrors ensureVotesViews for the ratings group.
     */
    public void ensureRatingsViews() {
        if (ratingsLayout == null) {
            ratingsLayout = (LinearLayout) findViewById(ResourceIds.Id.userdata_ratings_layout);
        }
        if (ratingsImage == null) {
            ratingsImage = (ImageView) findViewById(ResourceIds.Id.userdata_ratings_image);
            ratingsImage.setImageDrawable(getRatingsImage());
        }
        if (ratingsText == null) {
            ratingsText = (TextView) findViewById(ResourceIds.Id.userdata_ratings_text);
            ratingsText.setTextColor(getRatingsTextColor());
        }
    }

    public int getRatingsTextColor() {
        // Same lookup order as the other text colors, with ListCellAvgRatingTextColor tried first.
        String colorHex = getSettings().getString("ListCellAvgRatingTextColor", "");
        if(TextUtils.isEmpty(colorHex))
            colorHex = getSettings().getString("CellTextColor", "FF40FF00");
        return ColorUtils.parseColor(colorHex);
    }

    /**
     * Same file-then-resource fallback as getVotesImage, using the ratings icon and the bundled
     * list_ratings drawable.
     */
    public Drawable getRatingsImage() {
        Drawable starsDrawable;
        BitmapDrawable bitmapDrawable =
                new BitmapDrawable(getResources(),
                        String.format(getSkinPath(), "icon_list_ratings.png"));
        if(bitmapDrawable.getBitmap() != null) {
            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics  dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            bitmapDrawable.setTargetDensity(dm);
            starsDrawable = bitmapDrawable;
        } else starsDrawable = getResources().getDrawable(ResourceIds.Drawable2.list_ratings);
        return starsDrawable;
    }
}
