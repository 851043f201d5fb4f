package com.dradetia.core.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dradetia.core.util.DisplayUtils;

/**
 * One ad of the Ads table, with its image loaded. A bottom banner is its image across the
 * container, described by the ad's name; a tap opens the ad's URL.
 */
public class AdBanner {

	private final long id;
	private final AdPosition position;
	private final String name;
	private final Bitmap image;
	private final String targetUrl;
	private View view;

	AdBanner(long id, AdPosition position, String name, Bitmap image, String targetUrl) {
		this.id = id;
		this.position = position;
		this.name = name;
		this.image = image;
		this.targetUrl = targetUrl;
	}

	long getId() {
		return id;
	}

	String getName() {
		return name;
	}

	Bitmap getImage() {
		return image;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public AdPosition getPosition() {
		return position;
	}

	/**
	 * The ad's view, made on first use.
	 */
	public View getView(Context context) {
		if (view == null) {
			view = createView(context);
		}
		return view;
	}

	public View createView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(image);
		imageView.setContentDescription(name);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (targetUrl != null && targetUrl.length() > 0) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DisplayUtils.openUrl(v.getContext(), getFullUrl(targetUrl));
				}
			});
		}
		return imageView;
	}

	/**
	 * Adds the ad's view to container and fades it in (at once when animate is false); listener
	 * hears the end of the fade.
	 */
	public void show(Context context, ViewGroup container, boolean animate, Animation.AnimationListener listener) {
		View adView = getView(context);
		if (adView.getParent() instanceof ViewGroup) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
		container.addView(adView);
		container.setVisibility(View.VISIBLE);

		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(animate ? 500 : 0);
		fadeIn.setAnimationListener(listener);
		adView.startAnimation(fadeIn);
	}

	/**
	 * Takes the ad off the screen, fading it out when animate is set.
	 */
	public void release(boolean animate) {
		final View adView = view;
		view = null;
		if (adView == null || !(adView.getParent() instanceof ViewGroup)) {
			return;
		}
		final ViewGroup parent = (ViewGroup) adView.getParent();
		if (!animate) {
			adView.clearAnimation();
			parent.removeView(adView);
			return;
		}
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(500);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				parent.post(new Runnable() {
					@Override
					public void run() {
						parent.removeView(adView);
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		adView.startAnimation(fadeOut);
	}

	static String getFullUrl(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return "http://" + url;
		}
		return url;
	}
}
