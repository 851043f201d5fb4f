package com.dradetia.core.drawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * The favorite toggle: the skin's "on" image while selected, its "off" image otherwise. Events are
 * bookmarked (button_toolbar_bookmarks_*.png), other items favorited
 * (button_toolbar_favorites_*.png). skinPathPattern is "<skins>/<skin>/%1$s".
 */
public class FavoriteDrawable extends StateListDrawable {

	public FavoriteDrawable(Context context, String skinPathPattern, boolean bookmark) {
		String kind = bookmark ? "bookmarks" : "favorites";
		addState(new int[] { android.R.attr.state_selected },
				load(context, skinPathPattern, "button_toolbar_" + kind + "_on.png"));
		addState(new int[0], load(context, skinPathPattern, "button_toolbar_" + kind + "_off.png"));
	}

	private static Drawable load(Context context, String skinPathPattern, String fileName) {
		Bitmap bitmap = BitmapFactory.decodeFile(String.format(skinPathPattern, fileName));
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
