package com.dradetia.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads the images of a skin's rows into views through Universal Image Loader. An image name such
 * as "stage.jpg" is read from the skin's cloud directory in the size asked for:
 * "<CloudDirectory>Images/Medium/stage.jpg"; a full address ("http://...") is read as it is. When
 * an image cannot be loaded, the skin's "list_no_image.png" is shown.
 */
public class ImageLoader {

	private final Context context;
	private final String skinDirectory;
	private final boolean cacheOnDisk;
	private final Map<ImageView, Boolean> views = Collections.synchronizedMap(new WeakHashMap<ImageView, Boolean>());
	private DisplayImageOptions options;

	/**
	 * A loader for the images of the named skin; cacheOnDisk keeps loaded images in the disk cache
	 * as well as in memory.
	 */
	public ImageLoader(Context context, String skinName, boolean cacheOnDisk) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.skinDirectory = new File(FileUtils.getDirectory(context, "skins", false, true), skinName).getPath();
		this.cacheOnDisk = cacheOnDisk;
	}

	/**
	 * A loader for the images of the skin unpacked in skinDirectory, "<skins dir>/<skin name>".
	 */
	public ImageLoader(Context context, String skinDirectory) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.skinDirectory = skinDirectory;
		this.cacheOnDisk = true;
	}

	/**
	 * Shows the image in the view, decoded for the view's size. listener may be null.
	 */
	public void displayImage(String image, ImageView imageView, String size, ImageLoadingListener listener) {
		displayImage(image, imageView, size, listener, 0, 0);
	}

	/**
	 * Shows the image in the view, decoded for width x height pixels (the view's size when either
	 * is 0). size names the image folder: "Thumbnail", "Medium", "Large". listener may be null.
	 */
	public void displayImage(String image, ImageView imageView, String size, ImageLoadingListener listener,
			int width, int height) {
		final ImageSize targetSize = width > 0 && height > 0 ? new ImageSize(width, height) : null;
		views.put(imageView, Boolean.TRUE);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(getImageUrl(image, size),
				new ImageViewAware(imageView), getOptions(), targetSize, listener, null);
	}

	/**
	 * Stops the loads this loader started and lets go of their views.
	 */
	public void cancelAll() {
		final com.nostra13.universalimageloader.core.ImageLoader loader =
				com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		synchronized (views) {
			for (ImageView view : views.keySet()) {
				if (view != null) {
					loader.cancelDisplayTask(view);
				}
			}
			views.clear();
		}
	}

	/**
	 * The image in file, decoded at the largest power-of-two reduction that still covers width x
	 * height; the full image when either is 0 or less. Null when the file cannot be decoded.
	 */
	public static Bitmap decodeScaled(File file, int width, int height) {
		final BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);

		int sampleSize = 1;
		if (width > 0 && height > 0) {
			while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * A full address as it is, otherwise "<CloudDirectory>Images/<size>/<image>".
	 */
	private String getImageUrl(String image, String size) {
		if (image == null || image.contains("://")) {
			return image;
		}
		final String cloudDirectory = SettingsStore.loadSettings(context, new File(skinDirectory).getName())
				.getString("CloudDirectory", "");
		return new StringBuilder(cloudDirectory).append("Images/").append(size).append("/").append(image).toString();
	}

	private DisplayImageOptions getOptions() {
		if (options == null) {
			final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(cacheOnDisk);
			final File noImage = new File(skinDirectory, "list_no_image.png");
			if (noImage.exists()) {
				builder.showImageOnFail(new BitmapDrawable(context.getResources(), noImage.getPath()));
			}
			options = builder.build();
		}
		return options;
	}
}
