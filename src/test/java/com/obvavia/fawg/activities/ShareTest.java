/*
 * Drives the share screens end to end under Robolectric with native graphics, so taken, cropped
 * and edited pictures are real bitmaps whose pixels can be read back. Each test reaches a screen
 * in one of two ways: by tapping a main-screen row through open, or by building the activity with
 * the extras another screen would send. It then steps through the screen with AppDriver taps and
 * waits. Results come from the chooser intent the screen starts, read through chosen, or from the
 * saved picture, whose colours assertColor checks with a tolerance.
 */
package com.obvavia.fawg.activities;

import com.obvavia.fawg.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.dradetia.photoflair.Resources2;
import com.dradetia.photoflair.views.PEImageView;
import com.obvavia.fawg.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	/**
	 * Waits until the row's text can be tapped, since the main screen may still be filling in,
	 * then returns the activity that the tap started.
	 */
	private static Activity open(String row) throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(main.findViewById(android.R.id.content), row)));
		return AppDriver.follow(main);
	}

	/** What the chooser that the activity started would send. */
	private static Intent chosen(Activity activity) {
		// Takes the start off the activity's queue, so a second call reads the next start; the
		// wrapped intent is what the picked app would receive.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Sends a touch to the window: the action, then each finger's x and y. */
	private static void touch(View window, int action, float... xy) {
		// Two floats per finger, so an odd count drops the last value; pointer ids equal the
		// finger's index, which the POINTER_DOWN and POINTER_UP actions refer to.
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < fingers.length; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are the same, so each call makes its own self-contained event.
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, fingers, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	/**
	 * Compares blue, green and red in turn (shifts 0, 8, 16), ignoring alpha, and lets each
	 * channel differ by up to 31 since the pictures pass through JPEG: 0x00FF00 against 0x10F010
	 * differs by 16, 15 and 16 and passes.
	 */
	private static void assertColor(int rgb, int pixel) {
		for (int shift = 0; shift <= 16; shift += 8) {
			assertTrue(String.format("%06X != %06X", rgb, pixel & 0xFFFFFF), Math.abs(((rgb >> shift) & 0xFF) - ((pixel >> shift) & 0xFF)) < 32);
		}
	}

	/**
	 * Fills a 200 by 200 bitmap with one colour and saves it as a quality-90 JPEG, making the
	 * folders first; returns the same file so its path can be used inline.
	 */
	private static File write(File file, int color) throws Exception {
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void theShareRowSharesTheCaption() throws Exception {
		// The share row goes straight to the chooser with the caption and closes itself.
		Activity share = open("Share");
		assertEquals("Come to the Spring Games!", chosen(share).getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());
	}

	@Test
	public void aLinkIsPreparedBehindAProgressDialogAndJoinsTheMessage() throws Exception {
		// As the Feedinator's story sends it.
		Intent intent = new Intent().putExtra("com.dradetia.message", "Relay photos").putExtra("com.dradetia.link", "http://localhost:8089/r");
		Activity share = Robolectric.buildActivity(SocialShareActivity.class, intent).setup().get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// peek leaves the start queued for chosen to take; the wait covers the link being prepared
		// behind the dialog.
		assertTrue(AppDriver.waitUntil(() -> shadowOf(share).peekNextStartedActivity() != null));
		// The message and the link are joined with a spaced dash.
		assertEquals("Relay photos - http://localhost:8089/r", chosen(share).getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());
	}

	@Test
	public void aPictureIsCroppedFramedAndGivenATurnedStickerThenShared() throws Exception {
		Activity photo = open("Photo Share");
		View content = photo.findViewById(android.R.id.content);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, "Take Picture")));
		// A 400x300 picture with a black band on the left, which the square crop drops.
		assertTrue(AppDriver.takePicture(photo));
		Activity crop = AppDriver.follow(photo);
		// Saving and returning the crop's result brings the square picture back to the photo
		// screen.
		assertTrue(AppDriver.tap(crop.findViewById(android.R.id.content), "Save"));
		AppDriver.returnResult(crop, photo);

		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, "Frames")));
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, "frame_blue")));
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, "Stickers")));
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, "star")));
		AppDriver.settle();

		// The 100-pixel sticker lies in the middle of the photo: two fingers beside it turn it by 45
		// degrees, then it is dragged 70 pixels up and left.
		PEImageView editor = (PEImageView) photo.findViewById(Resources2.Ids.pe_editor_image);
		int[] at = new int[2];
		editor.getLocationInWindow(at);
		// d is 80 over the square root of two, so both fingers stay 80 pixels from the centre
		// while the line between them turns from flat to 45 degrees: a turn with no change of
		// size.
		float x = at[0] + editor.getWidth() / 2f, y = at[1] + editor.getHeight() / 2f, d = 56.57f;
		View window = photo.getWindow().getDecorView();
		touch(window, MotionEvent.ACTION_DOWN, x - 80, y);
		// The second finger's index 1 is encoded in the action; this event and the later ones
		// carry both fingers.
		touch(window, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 80, y, x + 80, y);
		touch(window, MotionEvent.ACTION_MOVE, x - d, y - d, x + d, y + d);
		touch(window, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - d, y - d, x + d, y + d);
		touch(window, MotionEvent.ACTION_UP, x - d, y - d);
		AppDriver.settle();
		// The drag starts on the sticker's centre and ends 70 window pixels up and left of it.
		touch(window, MotionEvent.ACTION_DOWN, x, y);
		touch(window, MotionEvent.ACTION_MOVE, x - 35, y - 35);
		touch(window, MotionEvent.ACTION_UP, x - 70, y - 70);
		AppDriver.settle();
		// Converts editor pixels to saved-picture pixels, the saved picture being 300 high: a
		// picture shown 600 high gives 0.5, so the 70-pixel drag becomes 35.
		float scale = 300f / editor.getBitmapSizeInLayout()[1];
		assertTrue(AppDriver.tap(content, "Apply"));
		assertTrue(AppDriver.waitUntil(() -> !AppDriver.visibleText(content).contains("Apply")));
		// The decor view includes the action bar as well as the content view.
		assertTrue(AppDriver.tap(window, "Done"));
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(content).contains("Come to the Spring Games!")));
		assertTrue(AppDriver.tap(content, "Share"));

		Intent sent = chosen(photo);
		assertEquals("Come to the Spring Games!", sent.getStringExtra(Intent.EXTRA_TEXT));
		// The stream extra is a file URI, so its path is decoded directly.
		Bitmap saved = BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(300, saved.getWidth());
		// The frame's edge, the photo, and the sticker turned into a diamond 70.7 pixels from its centre to each tip.
		assertColor(0x1A4E8A, saved.getPixel(6, 150));
		// The middle shows the photo: the sticker was dragged away from it.
		assertColor(0x00FF00, saved.getPixel(150, 150));
		// c is the sticker's new centre; tip lies 60 editor pixels right of it, inside the
		// diamond's 70.7 reach; corner lies 40 right and 40 down, inside the unturned 50-pixel
		// half-square but outside the diamond since 40 + 40 > 70.7, so green there shows the turn.
		int c = Math.round(150 - 70 * scale), tip = Math.round(150 - 10 * scale), corner = Math.round(150 - 30 * scale);
		assertColor(0xE02020, saved.getPixel(c, c));
		assertColor(0xE02020, saved.getPixel(tip, c));
		assertColor(0x00FF00, saved.getPixel(corner, corner));
	}

	@Test
	public void aDiscardedCropGoesBackToChoosing() throws Exception {
		Activity photo = open("Photo Share");
		View content = photo.findViewById(android.R.id.content);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, "Take Picture")));
		assertTrue(AppDriver.takePicture(photo));
		Activity crop = AppDriver.follow(photo);
		// Discarding the crop goes back to the screen where a picture is chosen.
		assertTrue(AppDriver.tap(crop.findViewById(android.R.id.content), "Discard"));
		AppDriver.returnResult(crop, photo);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(content).contains("Take Picture")));
	}

	@Test
	public void aHandedOverPhotoIsEditedAtOnceAndAPlacedStickerIsAppliedOnClose() throws Exception {
		Activity main = AppDriver.startMainScreen("Spring Games");
		// As the scavenger item hands over its photo.
		File picture = write(new File(main.getFilesDir(), "sh/sh_item.jpg"), Color.GREEN);
		// Built directly with the message and photo path, so the editor opens with no picture
		// taken.
		Activity photo = Robolectric.buildActivity(PhotoShareActivity.class, new Intent().putExtra("com.dradetia.message", "Found it!")
				.putExtra("com.dradetia.photo_path", picture.getPath())).setup().get();
		View content = photo.findViewById(android.R.id.content);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, "Stickers")));
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, "star")));
		assertTrue(AppDriver.tap(photo.getWindow().getDecorView(), "Done"));
		((AlertDialog) AppDriver.waitForDialog(null)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleText(content).contains("Found it!")));
		assertColor(0xE02020, BitmapFactory.decodeFile(picture.getPath()).getPixel(100, 100));
	}

	/** A gallery whose one picture lies at path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the pick is answered; static because Robolectric creates the
		 * provider instance.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query, whatever its uri or selection, gets one row holding path, so the
			// projection must have exactly one column for addRow to accept it.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aGalleryPictureIsCroppedAsACopyAndAnUnknownOneIsRefused() throws Exception {
		Activity photo = open("Photo Share");
		View content = photo.findViewById(android.R.id.content);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		assertTrue(AppDriver.waitUntil(() -> AppDriver.tap(content, "Choose Picture")));
		// Kept so both answers below reply to the same pick request.
		Intent pick = shadowOf(photo).getNextStartedActivity();
		// A picture that no provider answers for.
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
		// With no provider for that authority, the picture is refused with a toast.
		assertEquals("The picture could not be found.", ShadowToast.getTextOfLatestToast());

		Gallery.path = write(new File(photo.getCacheDir(), "gallery.jpg"), Color.GREEN).getPath();
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		AppDriver.settle();
		// The crop screen gets a copy: a different path holding the same number of bytes.
		File cropped = new File(shadowOf(photo).getNextStartedActivity().getData().getPath());
		assertNotEquals(Gallery.path, cropped.getPath());
		assertEquals(new File(Gallery.path).length(), cropped.length());
	}
}
