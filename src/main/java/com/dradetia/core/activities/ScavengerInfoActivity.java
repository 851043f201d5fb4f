package com.dradetia.core.activities;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.SettingsStore;

/**
 * One page of the scavenger hunt's information, chosen by the extra com.dradetia.info_type:
 * 0 instructions, 1 prizes, 2 rules, 3 privacy (texts from the skin's settings
 * ScavengerInstructions, ScavengerPrizes, ScavengerRules, ScavengerPrivacy) or 4 the item
 * screen's help on scanning. Showing the instructions completes the hunt's first step.
 */
public class ScavengerInfoActivity extends BaseScavengerActivity {

	public static final int TYPE_INSTRUCTIONS = 0;
	public static final int TYPE_PRIZES = 1;
	public static final int TYPE_RULES = 2;
	public static final int TYPE_PRIVACY = 3;
	public static final int TYPE_HELP = 4;

	private static final String[] TITLES = { "Instructions", "Prizes", "Rules", "Privacy", "Help" };
	private static final String[] TEXT_KEYS = { "ScavengerInstructions", "ScavengerPrizes", "ScavengerRules", "ScavengerPrivacy" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFlurryEventName("Scavenger Info");
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.scavenger_info);

		int type = getIntent().getIntExtra("com.dradetia.info_type", TYPE_INSTRUCTIONS);
		if (type < TYPE_INSTRUCTIONS || type > TYPE_HELP) {
			type = TYPE_INSTRUCTIONS;
		}

		setupScreen(ResourceIds.Id.scavenger_info_layout_root, "back_detail.png", TITLES[type]);

		int textColor = getSkinColor("TextColor");
		if (type == TYPE_HELP) {
			findViewById(ResourceIds.Id.scavenger_info_container).setVisibility(View.GONE);
			findViewById(ResourceIds.Id.scavenger_help_container).setVisibility(View.VISIBLE);
			((TextView) findViewById(ResourceIds.Id.scavenger_help_label1)).setTextColor(textColor);
			((TextView) findViewById(ResourceIds.Id.scavenger_help_label2)).setTextColor(textColor);
			((ImageView) findViewById(ResourceIds.Id.scavenger_help_image)).setImageDrawable(
					new BitmapDrawable(getResources(), String.format(getSkinPathPattern(), "scavenger_help.png")));
		} else {
			TextView titleView = (TextView) findViewById(ResourceIds.Id.scavenger_info_label1);
			titleView.setText(TITLES[type]);
			titleView.setTextColor(textColor);
			TextView textView = (TextView) findViewById(ResourceIds.Id.scavenger_info_label2);
			textView.setText(getSettings().getString(TEXT_KEYS[type], ""));
			textView.setTextColor(textColor);
		}

		// Step 1 of the hunt is done once the instructions were shown; a later step stays.
		if (type == TYPE_INSTRUCTIONS && getSettings().getInt("ScavengerRegisterStatus", 0) < 1) {
			SettingsStore.Editor editor = getSettings().edit();
			editor.putInt("ScavengerRegisterStatus", 1);
			editor.commit();
		}
	}
}
