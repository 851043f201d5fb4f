package com.dradetia.core.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.webkit.WebView;

/**
 * Simple sub-class that overrides destroy() to delay the actual destruction of the {@code WebView}.
 */
public class SeedWebView extends WebView {
	/** The amount in ms to wait before doing destroy() on the {@code WebView}. */
	private final static long DESTROY_DELAY = ViewConfiguration.getZoomControlsTimeout() + 1000;

	/** Used to delay doing the destroy() call. */
	private Handler handler = new Handler();

	/** Runnable that will eventually set destroyed to true to let destroy() proceed and call super.destroy(). */
	private Runnable destroyRunnable = new Runnable() {

		@Override
		public void run() {
			handler.removeCallbacks(destroyRunnable);
			destroyed = true;
			destroy();
		}
	};

	/** Whether we are ready to call super.destroy() yet. */
	private boolean destroyed;

	/**
	 * Every constructor writes the double-tap toast counter before the view is used.
	 */
	public SeedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.resetDoubleTapToast(context);
	}

	public SeedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.resetDoubleTapToast(context);
	}

	public SeedWebView(Context context) {
		super(context);
		this.resetDoubleTapToast(context);
	}

	/**
	 * Don't show toast for double tap anymore
	 * 
	 * @param context
	 */
	private void resetDoubleTapToast(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("WebViewSettings", Context.MODE_PRIVATE);
		// A missing key reads as 1, so the first run also writes 0. Later runs find 0 and skip the
		// write.
		if (prefs.getInt("double_tap_toast_count", 1) > 0) {
			prefs.edit().putInt("double_tap_toast_count", 0).commit();
		}
	}


	/** {@inheritDoc} */
	@Override
	public void destroy() {
		// The first call only schedules a later call. A repeated call before the delay restarts
		// the timer. The runnable sets destroyed to true before calling again, so that second call
		// reaches super.destroy().
		if (this.destroyed) {
			// Now destroy() the WebView for real.
			super.destroy();
		} else {
			// Delay for a bit before actually destroying this WebView.
			this.handler.removeCallbacks(this.destroyRunnable);
			// The delay is the zoom-controls timeout plus 1000 ms. The Handler posts to the thread
			// that built this view.
			this.handler.postDelayed(this.destroyRunnable, DESTROY_DELAY);
		}
	}
}
