/*
 * Builds the full-screen view that AdBanner.show adds to a container: the interstitial_ad layout
 * filled with the ad image, its name as description, a tap-through to the target address when
 * there is one, and a close button that removes the view from its parent.
 */
package com.dradetia.core.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.DisplayUtils;

/**
 * A full-screen ad: layout interstitial_ad, its image and a close button that takes it away.
 */
public class InterstitialAd extends AdBanner {

	InterstitialAd(long id, String name, Bitmap image, String targetUrl) {
		super(id, AdPosition.INTERSTITIAL, name, image, targetUrl);
	}

	@Override
	public View createView(Context context) {
		// Inflated without a parent, so the layout params are set by hand on the next line to fill
		// the container.
		final View adView = LayoutInflater.from(context).inflate(ResourceIds.Layout.interstitial_ad, null);
		adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView imageView = (ImageView) adView.findViewById(ResourceIds.Id.interstitial_image);
		imageView.setImageBitmap(getImage());
		imageView.setContentDescription(getName());
		final String targetUrl = getTargetUrl();
		if (targetUrl != null && targetUrl.length() > 0) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DisplayUtils.openUrl(v.getContext(), getFullUrl(targetUrl));
				}
			});
		}
		adView.findViewById(ResourceIds.Id.interstitial_close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any running fade before the view leaves its parent.
				adView.clearAnimation();
				if (adView.getParent() instanceof ViewGroup) {
					((ViewGroup) adView.getParent()).removeView(adView);
				}
			}
		});
		return adView;
	}
}
