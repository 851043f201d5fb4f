/* Obfuscated name of Universal Image Loader's ImageLoader
 * (com.nostra13.universalimageloader.core.ImageLoader), as the code calls it. The library is served
 * as it is; this class only hands on to the real one: a() is getInstance(), a(uri, imageView) is
 * displayImage(uri, imageView). The application initializes the real loader at start. */
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class d_2 {
	private static final d_2 INSTANCE = new d_2();

	private d_2() {
	}

	/**
	 * The shared loader.
	 */
	public static d_2 a() {
		return INSTANCE;
	}

	/**
	 * Loads the image at uri into the view, from the cache when it is there.
	 */
	public void a(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
