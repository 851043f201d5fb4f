package com.dradetia.core.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.ImageLoader;
import com.dradetia.core.util.StringUtils;
import com.dradetia.photoflair.Resources2;
import com.dradetia.photoflair.editor.ChooserFragment;
import com.dradetia.photoflair.editor.CropperFragment;
import com.dradetia.photoflair.editor.PhotoEditorFragment;
import com.dradetia.photoflair.interfaces.ModeProvider;
import com.dradetia.photoflair.interfaces.PhotoHost;
import com.dradetia.photoflair.model.Mode;

import java.io.File;

/**
 * Takes a photo through the editor's steps (choose, crop, edit) and shares it with a caption.
 * Extras: "com.dradetia.message" (the caption; else the setting GeneralSocialCaption),
 * "com.dradetia.pagetitle" and "com.dradetia.photo_path" (a picture to edit at once; chosen
 * pictures are kept in its folder, else in the files folder "photos"). Done closes the editor,
 * which saves its changes into the picture; the share screen then shows the photo and its
 * caption, and Share hands both to the system chooser.
 */
public class PhotoShareActivity extends BaseFragmentActivity implements PhotoHost,
		PhotoEditorFragment.StateChangeListener {

	private File imageDir;
	private File imageFile;
	private Mode mode;
	private String caption;
	private boolean sharing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFlurryEventName("Photo Share");
		super.onCreate(savedInstanceState);
		setContentView(Resources2.Layouts.photo_edit_activity);
		setRootView(findViewById(Resources2.Ids.photo_layout_root));

		String photoPath = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			caption = extras.getString("com.dradetia.message");
			photoPath = extras.getString("com.dradetia.photo_path");
			if (!StringUtils.isEmpty(extras.getString("com.dradetia.pagetitle"))) {
				setTitle(extras.getString("com.dradetia.pagetitle"));
			}
		}
		if (StringUtils.isEmpty(caption)) {
			caption = getSettings().getString("GeneralSocialCaption", "");
		}

		File photo = StringUtils.isEmpty(photoPath) ? null : new File(photoPath);
		imageDir = photo != null ? photo.getParentFile() : FileUtils.getDirectory(this, "photos", false);
		imageDir.mkdirs();

		// A restored activity keeps its step; its screens come back with it.
		if (savedInstanceState != null && savedInstanceState.getSerializable("com.dradetia.photoshare.mode") != null) {
			String savedPath = savedInstanceState.getString("com.dradetia.photoshare.image");
			imageFile = savedPath != null ? new File(savedPath) : null;
			mode = (Mode) savedInstanceState.getSerializable("com.dradetia.photoshare.mode");
			caption = savedInstanceState.getString("com.dradetia.photoshare.caption");
			if (savedInstanceState.getBoolean("com.dradetia.photoshare.sharing")) {
				showShareScreen();
			}
		// A picture handed over is edited as it is; otherwise one is chosen first.
		} else if (photo != null && photo.exists()) {
			imageFile = photo;
			setMode(Mode.EDITOR);
		} else {
			setMode(Mode.CHOOSER);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("com.dradetia.photoshare.mode", mode);
		outState.putString("com.dradetia.photoshare.image", imageFile != null ? imageFile.getAbsolutePath() : null);
		outState.putString("com.dradetia.photoshare.caption", sharing
				? ((EditText) findViewById(Resources2.Ids.photos_caption)).getText().toString() : caption);
		outState.putBoolean("com.dradetia.photoshare.sharing", sharing);
	}

	@Override
	protected void onDestroy() {
		DisplayUtils.unbindDrawables(getRootView());
		setRootView(null);
		super.onDestroy();
		SQLiteDatabase.releaseMemory();
	}

	/**
	 * Done while editing; Cancel at every step.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!sharing && mode == Mode.EDITOR) {
			menu.add(0, Resources2.Ids.pe_done_action_item, 0,
					getString(Resources2.Strings.pe_default_menu_done_text))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		menu.add(0, Resources2.Ids.pe_cancel_action_item, 1,
				getString(Resources2.Strings.pe_default_menu_cancel_text))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Resources2.Ids.pe_done_action_item) {
			Fragment shown = getSupportFragmentManager().findFragmentById(Resources2.Ids.pe_chooser_fragment_container);
			if (shown instanceof ModeProvider) {
				((ModeProvider) shown).requestClose(this);
			}
			return true;
		} else if (item.getItemId() == Resources2.Ids.pe_cancel_action_item) {
			finish();
			return true;
		}
		return false;
	}

	/**
	 * The editor has closed: once its changes are saved, the share screen shows.
	 */
	@Override
	public void onToggled(boolean saved) {
		if (saved && !sharing && imageFile != null && imageFile.exists()) {
			showShareScreen();
		}
	}

	/**
	 * The share screen takes the place of the editor, which stays in the background.
	 */
	protected void showShareScreen() {
		sharing = true;
		findViewById(Resources2.Ids.pe_chooser_fragment_container).setVisibility(View.GONE);
		View root = findViewById(Resources2.Ids.photo_layout_root);
		root.setBackgroundDrawable(new BitmapDrawable(getResources(),
				String.format(getSkinPathPattern(), "back_detail.png")));
		root.setVisibility(View.VISIBLE);

		((TextView) findViewById(Resources2.Ids.photos_info_text)).setText(Resources2.Strings.photos_info);
		ImageView image = (ImageView) findViewById(Resources2.Ids.photos_image);
		image.setImageBitmap(ImageLoader.decodeScaled(imageFile, 640, 640));
		final EditText captionText = (EditText) findViewById(Resources2.Ids.photos_caption);
		captionText.setText(caption);

		Button share = (Button) findViewById(Resources2.Ids.photos_fb_button);
		share.setBackgroundDrawable(new ButtonDrawable(this, getSkinPathPattern()));
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePhoto(captionText.getText().toString());
			}
		});
		invalidateOptionsMenu();
	}

	/**
	 * Hands the photo and its caption to the system chooser, then finishes.
	 */
	protected void sharePhoto(String text) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(shareIntent, "Share via"));
		finish();
	}

	@Override
	public File getImageFile() {
		return imageFile;
	}

	@Override
	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
	}

	@Override
	public File getImageDir() {
		return imageDir;
	}

	/**
	 * Shows the screen of the step in place of the one shown.
	 */
	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
		Fragment fragment;
		switch (mode) {
		case CROPPER:
			fragment = new CropperFragment();
			break;
		case EDITOR:
			fragment = new PhotoEditorFragment();
			break;
		default:
			fragment = new ChooserFragment();
			break;
		}
		// A step may change on an activity result, which can come before the state is restored.
		getSupportFragmentManager().beginTransaction()
				.replace(Resources2.Ids.pe_chooser_fragment_container, fragment).commitAllowingStateLoss();
		invalidateOptionsMenu();
	}

	@Override
	public void onPhotoMissing() {
		Toast.makeText(this, Resources2.Strings.pe_default_file_not_found_text, Toast.LENGTH_LONG).show();
		setMode(Mode.CHOOSER);
	}

	@Override
	public void onCropFailed() {
		setMode(Mode.CHOOSER);
	}
}
