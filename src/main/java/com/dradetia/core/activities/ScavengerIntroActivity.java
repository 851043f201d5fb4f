package com.dradetia.core.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

/**
 * The scavenger hunt's start page (menu action 118): its four steps with the state of each, the
 * score toward the goal, and the prizes, rules and privacy pages. The steps done are kept in the
 * setting ScavengerRegisterStatus: 1 instructions read, 2 registered, 3 goal reached (set by
 * ScavengerItemActivity), 4 entry sent. Registering and starting need the instructions read;
 * sending the entry needs every step before it.
 */
public class ScavengerIntroActivity extends BaseScavengerActivity {

	private TextView progressLabel;
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFlurryEventName("Scavenger Intro");
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.scavenger_intro);

		setupScreen(ResourceIds.Id.scavenger_signup_layout_root, "back_detail.png", getPageTitle(ResourceIds.String.scavenger_title));

		progressLabel = (TextView) findViewById(ResourceIds.Id.progress_bar_label);
		progressBar = (ProgressBar) findViewById(ResourceIds.Id.progress_bar_back);

		setupButton(ResourceIds.Id.scavenger_instructions, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openInfo(ScavengerInfoActivity.TYPE_INSTRUCTIONS);
			}
		});
		setupButton(ResourceIds.Id.scavenger_signup_register, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkStep(1)) {
					openRegistration(0, "Register");
				}
			}
		});
		setupButton(ResourceIds.Id.scavenger_signup_start, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkStep(1)) {
					Intent intent = new Intent();
					intent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "ScavengerListActivity"));
					intent.putExtra("com.dradetia.pagetitle", getString(ResourceIds.String.scavenger_title));
					startActivity(intent);
				}
			}
		});
		setupButton(ResourceIds.Id.scavenger_submit, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkStep(3)) {
					openRegistration(1, getString(ResourceIds.String.scav_submit_title));
				}
			}
		});
		setupButton(ResourceIds.Id.scavenger_signup_prizes, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openInfo(ScavengerInfoActivity.TYPE_PRIZES);
			}
		});
		setupButton(ResourceIds.Id.scavenger_signup_rules, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openInfo(ScavengerInfoActivity.TYPE_RULES);
			}
		});
		setupButton(ResourceIds.Id.scavenger_signup_privacy, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openInfo(ScavengerInfoActivity.TYPE_PRIVACY);
			}
		});
	}

	/**
	 * Shows the steps done and the score, which change on the screens this one opens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SettingsStore settings = getSettings();
		int status = settings.getInt("ScavengerRegisterStatus", 0);
		showDone(ResourceIds.Id.step1_placehold, status >= 1);
		showDone(ResourceIds.Id.step2_placehold, isRegistered());
		showDone(ResourceIds.Id.step4_placehold, status >= 4);

		int score = settings.getInt("ScavengerScore", 0);
		int goal = settings.getInt("ScavengerThreshold", 0);
		if (goal == 0) {
			goal = DisplayUtils.getMaxScore();
		}
		progressBar.setMax(goal);
		progressBar.setProgress(Math.min(score, goal));
		progressLabel.setText(String.format("%,d of %,d points", score, goal));
	}

	/**
	 * True when the steps before the given one (1 to 3) are done; otherwise tells which one is
	 * missing.
	 */
	private boolean checkStep(int lastStep) {
		SettingsStore settings = getSettings();
		int status = settings.getInt("ScavengerRegisterStatus", 0);
		String missing = null;
		if (status < 1) {
			missing = getString(ResourceIds.String.scav_step1_not_complete);
		} else if (lastStep >= 2 && !isRegistered()) {
			missing = getString(ResourceIds.String.scav_step2_not_complete);
		} else if (lastStep >= 3 && status < 3) {
			int threshold = settings.getInt("ScavengerThreshold", 0);
			missing = threshold > 0
					? getString(ResourceIds.String.scav_step3_not_complete_w_threshold, threshold)
					: getString(ResourceIds.String.scav_step3_not_complete);
		}
		if (missing != null) {
			new AlertDialog.Builder(this)
					.setTitle(ResourceIds.String.scav_not_complete_title)
					.setMessage(missing)
					.setPositiveButton("OK", null)
					.show();
			return false;
		}
		return true;
	}

	private boolean isRegistered() {
		SettingsStore settings = getSettings();
		return !StringUtils.isEmpty(settings.getString("ScavengerName", ""))
				&& !StringUtils.isEmpty(settings.getString("ScavengerEmail", ""))
				&& !StringUtils.isEmpty(settings.getString("ScavengerPhone", ""));
	}

	private void showDone(int id, boolean done) {
		findViewById(id).setVisibility(done ? View.VISIBLE : View.INVISIBLE);
	}

	private void openInfo(int type) {
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "ScavengerInfoActivity"));
		intent.putExtra("com.dradetia.info_type", type);
		startActivity(intent);
	}

	private void openRegistration(int type, String title) {
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "ScavengerRegisterActivity"));
		intent.putExtra("com.dradetia.pagetitle", title);
		intent.putExtra("com.dradetia.register_type", type);
		startActivity(intent);
	}
}
