package com.dradetia.core.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.SettingsStore;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Ads from the Ads table of the selected instance (rows of instance 0 go with every instance).
 * A row's Position is 1 for an interstitial and anything else for a bottom banner; its Image is
 * an address, or a file under CloudDirectory + "Ads/". Ads of a kind take turns: each request
 * picks the next one after the ad last displayed. A request for ANY gets an interstitial when
 * there is one.
 */
public class AdManager {

	private static final String TAG = "AdManager";
	private static final String LAST_AD_KEY = "LastAdShown";
	private static final String LAST_INTERSTITIAL_KEY = "LastInterstitialShown";

	/**
	 * Hears of an ad whose image is loaded. Nothing is heard when there is no ad to show.
	 */
	public interface AdListener {
		void onAdLoaded(Context context, AdBanner banner);
	}

	/**
	 * Loads the next ad for position in the background and hands it to listener, unless the
	 * activity has finished by then.
	 */
	public static void requestAd(Activity activity, SettingsStore settings, AdListener listener, AdPosition position) {
		new AdRequestTask(activity, settings, listener, position).execute();
	}

	/**
	 * Notes that banner was shown, so the next request moves on to the following ad.
	 */
	public static void onAdDisplayed(AdBanner banner, SettingsStore settings) {
		if (banner != null && settings != null) {
			String key = banner instanceof InterstitialAd ? LAST_INTERSTITIAL_KEY : LAST_AD_KEY;
			settings.edit().putLong(key, banner.getId()).commit();
		}
	}

	/**
	 * Notes an interstitial shown in dialog.
	 */
	public static void trackInterstitial(AdBanner banner, DialogFragment dialog, SettingsStore settings) {
		onAdDisplayed(banner, settings);
	}

	private static class Row {
		long id;
		String name;
		String image;
		String url;
	}

	private static class AdRequestTask extends AsyncTask<Void, Void, AdBanner> {
		private final Activity activity;
		private final SettingsStore settings;
		private final AdListener listener;
		private final AdPosition position;

		AdRequestTask(Activity activity, SettingsStore settings, AdListener listener, AdPosition position) {
			this.activity = activity;
			this.settings = settings;
			this.listener = listener;
			this.position = position;
		}

		@Override
		protected AdBanner doInBackground(Void... params) {
			Context context = activity.getApplicationContext();
			Resources res = context.getResources();
			Uri adsUri = Uri.parse(String.format(res.getString(ResourceIds.String.ads_uri),
					context.getPackageName(), Instance.getSelectedInstanceId(settings)));
			long[] lastShown = { settings.getLong(LAST_AD_KEY, 0), settings.getLong(LAST_INTERSTITIAL_KEY, 0) };

			// Per kind (banner, interstitial): the first ad, and the first after the last one shown.
			Row[][] picks = new Row[2][2];
			Cursor ads = null;
			try {
				ads = context.getContentResolver().query(adsUri,
						res.getStringArray(ResourceIds.Projection.ads_projection), null, null, "_id");
				while (ads != null && ads.moveToNext()) {
					int kind = ads.getInt(ads.getColumnIndex("Position")) == 1 ? 1 : 0;
					Row ad = new Row();
					ad.id = ads.getLong(ads.getColumnIndex("_id"));
					ad.name = ads.getString(ads.getColumnIndex("Name"));
					ad.image = ads.getString(ads.getColumnIndex("Image"));
					ad.url = ads.getString(ads.getColumnIndex("URL"));
					if (picks[kind][0] == null) {
						picks[kind][0] = ad;
					}
					if (picks[kind][1] == null && ad.id > lastShown[kind]) {
						picks[kind][1] = ad;
					}
				}
			} catch (RuntimeException e) {
				Log.w(TAG, "Unable to read the ads", e);
				return null;
			} finally {
				if (ads != null) {
					ads.close();
				}
			}
			// ANY is asked for once per screen: an interstitial goes first when there is one.
			int kind = position == AdPosition.BANNER_BOTTOM || (position == AdPosition.ANY && picks[1][0] == null) ? 0 : 1;
			Row ad = picks[kind][1] != null ? picks[kind][1] : picks[kind][0];
			String image = ad == null ? null : ad.image;
			if (image == null || image.length() == 0 || isCancelled()) {
				return null;
			}

			if (!image.startsWith("http://") && !image.startsWith("https://")) {
				image = settings.getString("CloudDirectory", "") + "Ads/" + image;
			}
			Bitmap bitmap;
			try {
				bitmap = ImageLoader.getInstance().loadImageSync(image);
			} catch (RuntimeException e) {
				Log.w(TAG, "Unable to load " + image, e);
				return null;
			}
			if (bitmap == null) {
				return null;
			}
			if (kind == 1) {
				return new InterstitialAd(ad.id, ad.name, bitmap, ad.url);
			}
			return new AdBanner(ad.id, AdPosition.BANNER_BOTTOM, ad.name, bitmap, ad.url);
		}

		@Override
		protected void onPostExecute(AdBanner banner) {
			if (banner != null && !activity.isFinishing()) {
				listener.onAdLoaded(activity, banner);
			}
		}
	}
}
