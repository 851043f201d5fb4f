package com.dradetia.core.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a code (QR or bar code, with ZXing) from a picture and returns its text in the result
 * extra SCAN_RESULT. The picture is the one handed over as the intent's data, or else one that a
 * camera or gallery application hands back when asked for an image. A picture without a readable
 * code says so and a tap asks for another; giving up returns RESULT_CANCELED.
 */
public class ScanCodeActivity extends Activity {

	private static final int REQUEST_PICTURE = 0;

	/** Pictures are read at most this many pixels on their longer side. */
	private static final int MAX_SIDE = 2048;

	private ImageView previewView;
	private TextView statusView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.scan_code);

		previewView = (ImageView) findViewById(ResourceIds.Id.capture_preview_view);
		statusView = (TextView) findViewById(ResourceIds.Id.capture_status_view);
		View.OnClickListener retry = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				askForPicture();
			}
		};
		statusView.setOnClickListener(retry);
		findViewById(ResourceIds.Id.capture_viewfinder_view).setOnClickListener(retry);

		if (savedInstanceState == null) {
			if (getIntent().getData() != null) {
				scan(getIntent().getData());
			} else {
				askForPicture();
			}
		}
	}

	private void askForPicture() {
		statusView.setText(ResourceIds.String.msg_default_status);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(intent, REQUEST_PICTURE);
		} catch (ActivityNotFoundException e) {
			statusView.setText(ResourceIds.String.msg_camera_framework_bug);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICTURE) {
			return;
		}
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			scan(data.getData());
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Shows the picture and returns the code it holds; one without a code stays on screen.
	 */
	private void scan(Uri picture) {
		Bitmap bitmap = decodePicture(picture);
		previewView.setImageBitmap(bitmap);
		String code = bitmap == null ? null : decodeCode(bitmap);
		if (code == null) {
			statusView.setText(ResourceIds.String.msg_camera_framework_bug);
			return;
		}
		Intent result = new Intent();
		result.putExtra("SCAN_RESULT", code);
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * The picture, reduced by powers of two to at most MAX_SIDE pixels a side; null when it
	 * cannot be read.
	 */
	private Bitmap decodePicture(Uri picture) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(picture);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			in = getContentResolver().openInputStream(picture);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * The text of the code in the picture, or null when it holds none that ZXing can read.
	 */
	private static String decodeCode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
