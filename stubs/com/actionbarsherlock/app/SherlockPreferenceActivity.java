/* Stand-in for ActionBarSherlock's SherlockPreferenceActivity: the project's preference activity
 * only needs it as its superclass, so it is the platform PreferenceActivity unchanged. */
package com.actionbarsherlock.app;

import android.preference.PreferenceActivity;

public class SherlockPreferenceActivity extends PreferenceActivity {
}
