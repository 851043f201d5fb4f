package com.dradetia.core.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

/**
 * Registration for the scavenger hunt (extra com.dradetia.register_type 0) or the winner's entry
 * (1). Name, e-mail and phone are all needed; they are kept in the settings ScavengerName,
 * ScavengerEmail and ScavengerPhone, the hunt's step is stored in ScavengerRegisterStatus (2
 * registered, 4 entry sent) and the details go by e-mail to the skin's ScavengerSubmitEmail.
 */
public class ScavengerRegisterActivity extends BaseScavengerActivity {

	private EditText nameView;
	private EditText emailView;
	private EditText phoneView;
	private int registerType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFlurryEventName("Scavenger Register");
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.scavenger_register);

		registerType = getIntent().getIntExtra("com.dradetia.register_type", 0);

		setupScreen(ResourceIds.Id.scavenger_register_layout_root, "back_detail.png", getPageTitle(ResourceIds.String.scav_register_title));

		int textColor = getSkinColor("TextColor");
		((TextView) findViewById(ResourceIds.Id.scavenger_submit_label1)).setTextColor(textColor);
		((TextView) findViewById(ResourceIds.Id.scavenger_submit_label2)).setTextColor(textColor);

		nameView = (EditText) findViewById(ResourceIds.Id.scavenger_submit_name);
		emailView = (EditText) findViewById(ResourceIds.Id.scavenger_submit_email);
		phoneView = (EditText) findViewById(ResourceIds.Id.scavenger_submit_phone);
		if (savedInstanceState == null) {
			nameView.setText(getSettings().getString("ScavengerName", ""));
			emailView.setText(getSettings().getString("ScavengerEmail", ""));
			phoneView.setText(getSettings().getString("ScavengerPhone", ""));
		}

		setupButton(ResourceIds.Id.scavenger_submit_button, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});
		setupButton(ResourceIds.Id.scavenger_close_button, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Keeps the details and hands them to the e-mail application; an empty field is refused and
	 * nothing is kept. The step is stored only once the e-mail could be handed over.
	 */
	private void submit() {
		String name = nameView.getText().toString().trim();
		String email = emailView.getText().toString().trim();
		String phone = phoneView.getText().toString().trim();
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(email) || StringUtils.isEmpty(phone)) {
			new AlertDialog.Builder(this)
					.setTitle(ResourceIds.String.scav_register_title)
					.setMessage(ResourceIds.String.scav_register_message)
					.setPositiveButton("OK", null)
					.show();
			return;
		}

		SettingsStore settings = getSettings();
		SettingsStore.Editor editor = settings.edit();
		editor.putString("ScavengerName", name);
		editor.putString("ScavengerEmail", email);
		editor.putString("ScavengerPhone", phone);
		editor.commit();

		String subject = String.format("%1$s: %2$s - %3$s", settings.getString("EventName", ""),
				getString(ResourceIds.String.scavenger_title),
				getString(registerType == 1 ? ResourceIds.String.scav_submit_title : ResourceIds.String.scav_register_title));
		String body = String.format("Name: %1$s\nE-mail: %2$s\nPhone: %3$s\nScore: %4$d\n", name, email, phone,
				settings.getInt("ScavengerScore", 0));
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + settings.getString("ScavengerSubmitEmail", "")));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No e-mail application is set up.", Toast.LENGTH_LONG).show();
			return;
		}

		// The status only moves forward: a registration after the goal keeps the goal reached.
		editor.putInt("ScavengerRegisterStatus",
				Math.max(settings.getInt("ScavengerRegisterStatus", 0), registerType == 1 ? 4 : 2));
		editor.commit();
		Toast.makeText(this, ResourceIds.String.scavenger_email_alert, Toast.LENGTH_LONG).show();
		finish();
	}
}
