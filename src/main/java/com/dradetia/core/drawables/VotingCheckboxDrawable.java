package com.dradetia.core.drawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dradetia.core.ResourceIds;

/**
 * The vote box: the skin's voting_selected.png while selected, voting.png otherwise; the bundled
 * images of the same names when the skin lacks them. skinPath is "<skins>/<skin>/%1$s".
 */
public class VotingCheckboxDrawable extends StateListDrawable {

	public VotingCheckboxDrawable(Context context, String skinPath) {
		addState(new int[] { android.R.attr.state_selected },
				load(context, skinPath, "voting_selected.png", ResourceIds.Drawable2.voting_selected));
		addState(new int[0], load(context, skinPath, "voting.png", ResourceIds.Drawable2.voting));
	}

	private static Drawable load(Context context, String skinPath, String fileName, int bundled) {
		Bitmap bitmap = BitmapFactory.decodeFile(String.format(skinPath, fileName));
		if (bitmap == null) {
			return context.getResources().getDrawable(bundled);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
