/*
 * Builds a search screen in code: a one-line text box above a list of recent searches read from
 * the app's suggestion provider. Pressing a keyboard action or tapping a recent entry both go
 * through search, which trims the text, saves it as a recent query and finishes with the text as
 * the result. The list's adapter holds the provider cursor until the activity is destroyed, when a
 * null cursor is swapped in to close it.
 */
package com.dradetia.core.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetia.core.util.StringUtils;

/**
 * Asks for the text to search a list for, offering the recent searches below the box. A search
 * is kept among the recent ones (the app's suggestion provider,
 * "&lt;package&gt;.providers.seedsuggestionprovider") and returned to the list as RESULT_OK with
 * SearchManager.QUERY; going back returns RESULT_CANCELED.
 */
public class SearchableListAcitivity extends BaseFragmentActivity {

	private EditText searchBox;

	private SimpleCursorAdapter recentAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		searchBox = new EditText(this);
		searchBox.setSingleLine(true);
		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchBox.setHint("Search");
		// Any editor action runs the search, whatever its actionId; returning true marks the
		// action as handled.
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				search(view.getText().toString());
				return true;
			}
		});
		root.addView(searchBox);
		ListView recent = new ListView(this);
		// The adapter is final so the click listener below can read its current cursor; when
		// queryRecent gives null the list simply starts empty.
		final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
				queryRecent(), new String[] { SearchManager.SUGGEST_COLUMN_TEXT_1 }, new int[] { android.R.id.text1 }, 0);
		recent.setAdapter(adapter);
		// Kept in a field so onDestroy can release the cursor.
		recentAdapter = adapter;
		recent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor cursor = adapter.getCursor();
				// The clicked position is also the cursor row, since the adapter shows one list
				// row per cursor row.
				cursor.moveToPosition(position);
				search(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
			}
		});
		root.addView(recent);
		setContentView(root);
		String title = getIntent().getStringExtra("com.dradetia.pagetitle");
		// Without a page title extra the title is just "Search"; with "Speakers" it reads "Search
		// Speakers".
		setTitle(StringUtils.isEmpty(title) ? "Search" : "Search " + title);
	}

	@Override
	protected void onDestroy() {
		if (recentAdapter != null) {
			// changeCursor closes the old cursor, so the provider's cursor is not left open after
			// the screen goes.
			recentAdapter.changeCursor(null);
		}
		super.onDestroy();
	}

	/**
	 * Returns the text to the list; empty text is not searched for.
	 */
	private void search(String query) {
		// Null and whitespace-only text both become empty; "  " trims to "" and nothing is saved
		// or returned.
		String text = query == null ? "" : query.trim();
		if (text.length() == 0) {
			return;
		}
		// Saved in queries mode under the same authority that queryRecent reads, so this search
		// shows up the next time the screen opens.
		new SearchRecentSuggestions(this, getSuggestionAuthority(),
				SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).saveRecentQuery(text, null);
		Intent result = new Intent(Intent.ACTION_SEARCH);
		result.putExtra(SearchManager.QUERY, text);
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * The recent searches, newest first; null when the provider is missing.
	 */
	private Cursor queryRecent() {
		Uri uri = Uri.parse("content://" + getSuggestionAuthority() + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
		// The selection and its one argument go to the provider as they stand; the adapter then
		// reads SUGGEST_COLUMN_TEXT_1 from the returned rows.
		return getContentResolver().query(uri, null, " ?", new String[] { "" }, null);
	}

	private String getSuggestionAuthority() {
		// Shared by search and queryRecent so both write to and read from the same provider.
		return getPackageName() + ".providers.seedsuggestionprovider";
	}
}
