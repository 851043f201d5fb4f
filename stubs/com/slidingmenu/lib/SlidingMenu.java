/* Stand-in for the SlidingMenu library (com.slidingmenu.lib.SlidingMenu), which no package registry
 * serves. A view that holds a menu beside the activity's content and shows, hides and toggles it;
 * no dragging or animation. Members under the names the code calls, obfuscated ones included:
 * a(Activity, int) is attachToActivity, a(boolean) is showMenu, d(boolean) is toggle. */
package com.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout above;
	private final FrameLayout behind;
	private final View fade;
	private final View shadow;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		above = new FrameLayout(activity);
		fade = new View(activity);
		fade.setBackgroundColor(Color.BLACK);
		// A tap on the content beside the open menu closes the menu.
		fade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				menuShowing = false;
				showState();
			}
		});
		shadow = new View(activity);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		above.addView(fade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		showState();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		showState();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/**
	 * How much of the content stays in view while the menu shows.
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		showState();
	}

	/**
	 * How far the content darkens while the menu shows, 0 to 1.
	 */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		showState();
	}

	/**
	 * Moves the activity's content (SLIDING_CONTENT) or its whole window decor (SLIDING_WINDOW)
	 * into this view, which takes its place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup host = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
				: (ViewGroup) activity.findViewById(android.R.id.content);
		while (host.getChildCount() > 0) {
			View child = host.getChildAt(0);
			host.removeViewAt(0);
			above.addView(child, above.getChildCount() - 1);
		}
		host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void a(Activity activity, int slideStyle) {
		attachToActivity(activity, slideStyle);
	}

	/**
	 * Fills the menu from a layout.
	 */
	public void setMenu(int layoutId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
	}

	/**
	 * Shows the menu.
	 */
	public void a(boolean animate) {
		menuShowing = true;
		showState();
	}

	/**
	 * Shows the menu when the content shows, and the content when the menu shows.
	 */
	public void d(boolean animate) {
		menuShowing = !menuShowing;
		showState();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		showState();
	}

	/**
	 * Places the views: with the menu showing, the menu fills all but behindOffset pixels on the
	 * left, the content is pushed right beside it with the shadow between, and the fade covers it.
	 */
	private void showState() {
		int menuWidth = Math.max(0, getWidth() - behindOffset);
		behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		above.setTranslationX(menuShowing ? menuWidth : 0);
		fade.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		fade.setAlpha(fadeDegree);
		fade.bringToFront();
		LayoutParams params = (LayoutParams) shadow.getLayoutParams();
		params.width = shadowWidth;
		shadow.setLayoutParams(params);
		shadow.setTranslationX(menuWidth - shadowWidth);
		shadow.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
	}
}
