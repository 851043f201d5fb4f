package com.dradetia.core.drawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Button background made of skin images, one per state. skinPathPattern is the skin folder
 * pattern "<skins>/<skin>/%1$s" and each image is named by its file name in that folder. A file
 * that is missing gives an empty image for its state.
 */
public class ButtonDrawable extends StateListDrawable {

	private static final String DEFAULT_IMAGE = "button.png";

	private static final String DEFAULT_PRESSED_IMAGE = "button_pressed.png";

	/**
	 * The skin's plain button: button.png, and button_pressed.png while pressed.
	 */
	public ButtonDrawable(Context context, String skinPathPattern) {
		this(context, skinPathPattern, DEFAULT_IMAGE, DEFAULT_PRESSED_IMAGE);
	}

	public ButtonDrawable(Context context, String skinPathPattern, String normalImage, String pressedImage) {
		this(context, skinPathPattern, normalImage, pressedImage, normalImage, pressedImage, pressedImage);
	}

	/**
	 * One image for each state. Disabled wins over every other state, then pressed, selected and
	 * focused, and the normal image shows otherwise.
	 */
	public ButtonDrawable(Context context, String skinPathPattern, String normalImage, String pressedImage,
			String disabledImage, String focusedImage, String selectedImage) {
		Map<String, Bitmap> images = new HashMap<String, Bitmap>();

		addState(new int[] { -android.R.attr.state_enabled },
				load(context, skinPathPattern, disabledImage, images));
		addState(new int[] { android.R.attr.state_pressed },
				load(context, skinPathPattern, pressedImage, images));
		addState(new int[] { android.R.attr.state_selected },
				load(context, skinPathPattern, selectedImage, images));
		addState(new int[] { android.R.attr.state_focused },
				load(context, skinPathPattern, focusedImage, images));
		addState(new int[0], load(context, skinPathPattern, normalImage, images));
	}

	/**
	 * Each file is read once, even when several states show it; each state gets its own drawable.
	 */
	private static Drawable load(Context context, String skinPathPattern, String fileName,
			Map<String, Bitmap> images) {
		if (!images.containsKey(fileName)) {
			images.put(fileName, BitmapFactory.decodeFile(String.format(skinPathPattern, fileName)));
		}
		return new BitmapDrawable(context.getResources(), images.get(fileName));
	}
}
