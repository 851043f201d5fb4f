package com.dradetia.core.drawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Background of a list cell: a colour with a skin image stretched over it, and the pressed colour
 * and image while the cell is pressed or selected. skinPathPattern is the skin folder pattern
 * "<skins>/<skin>/%1$s"; an empty or missing image leaves the colour alone.
 */
public class CellBackgroundDrawable extends StateListDrawable {

	public CellBackgroundDrawable(Context context, String skinPathPattern, String image, String pressedImage,
			int color, int pressedColor) {
		Drawable pressed = layer(context, skinPathPattern, pressedImage, pressedColor);
		addState(new int[] { android.R.attr.state_pressed }, pressed);
		addState(new int[] { android.R.attr.state_selected }, pressed);
		addState(new int[0], layer(context, skinPathPattern, image, color));
	}

	private static Drawable layer(Context context, String skinPathPattern, String image, int color) {
		ColorDrawable back = new ColorDrawable(color);
		if (image == null || image.length() == 0) {
			return back;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(String.format(skinPathPattern, image));
		if (bitmap == null) {
			return back;
		}
		return new LayerDrawable(new Drawable[] { back, new BitmapDrawable(context.getResources(), bitmap) });
	}
}
