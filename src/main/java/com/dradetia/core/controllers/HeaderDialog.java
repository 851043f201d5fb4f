/*
 * Base modal dialog with a skinned header: a colored bar, a title, and a close button whose image
 * comes from the named skin folder. The constructor sets the content layout before setupHeader
 * looks up views in it, and sets settings and skinPathFormat before setupHeader reads them. Both
 * the close button and the filter_controller_parent area dismiss the dialog. The protected fields
 * and the empty checkbox callback are there for subclasses that fill the dialog with their own
 * content.
 */
package com.dradetia.core.controllers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import com.dradetia.core.R;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.views.CheckBoxListItemView;
import com.dradetia.core.views.GenericButton;

public class HeaderDialog extends Dialog implements CheckBoxListItemView.OnItemCheckListener {

	protected ImageView headerImage;
	protected TextView headerTitle;
	protected GenericButton doneButton;
	private RelativeLayout filterControllerParent;

	protected Context context;
	protected SettingsStore settings;
	protected String skinPathFormat;
	private DataType dataType;

	public HeaderDialog(Context context, DataType dataType,
			SettingsStore settings, String skinName, String title) {
		// The dialog style comes from a resource; the layout must be set before any findViewById
		// call in setupHeader.
		super(context, R.style.Filter_Control_Dialog);
		setContentView(R.layout.base_dialog_controller);
		this.context = context;
		setDataType(dataType);
		this.settings = settings;
		File filePath = FileUtils.getDirectory(this.context, "skins", false, true);
		// Yields "<skins dir>/<skinName>/%1$s"; for example, skinName "blue" resolves the close
		// button to ".../skins/blue/button_title_close.png".
		skinPathFormat = new StringBuilder(filePath.getPath())
				.append("/").append(skinName).append("/%1$s")
				.toString();
		setupHeader(title);
	}

	private void setupHeader(String title) {
		headerImage = (ImageView) findViewById(R.id.header_image_bg);
		// The bar color is read from the ModalBarColor setting as an ARGB hex string, with a
		// fallback when the setting is missing.
		headerImage.setBackgroundColor(ColorUtils.parseColor(settings
				.getString("ModalBarColor", "FF0400ff")));

		headerTitle = (TextView) findViewById(R.id.header_title);

		headerTitle.setText(title);

		doneButton = (GenericButton) findViewById(R.id.done_button);

		filterControllerParent = (RelativeLayout) findViewById(R.id.filter_controller_parent);

		// Replaces the button's background with the skin's close image, using the path format
		// built in the constructor.
		doneButton.setBackgroundDrawable(new BitmapDrawable(
				context.getResources(), String.format(skinPathFormat,
						"button_title_close.png")));

		headerTitle.setTextColor(ColorUtils.parseColor(settings.getString(
				"TitleColor", "#000000")));

		bindDismissButton();
		// Tapping the area around the dialog's content also closes it, as the close button does.
		bindParentDismiss();
	}

	protected void bindDismissButton() {
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void bindParentDismiss() {
		filterControllerParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Checkbox events are ignored here; subclasses that show checkbox lists can override this.
	 */
	@Override
	public void onItemClick(CheckBoxListItemView item, Integer itemId) {
	}

	public DataType getDataType() {
		return dataType;
	}

	protected void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

}
