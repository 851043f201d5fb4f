/*
 * Adds search to the core feeds screen: a search Intent filters feedsFragment's stories by title
 * or description.
 */
package com.obvavia.fawg.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;

public class FeedsActivity extends com.dradetia.core.activities.FeedsActivity {

	@Override
	protected void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);

			// A null or empty query is ignored; the query is trimmed and saved as a recent
			// suggestion before it is altered.
			if (!TextUtils.isEmpty(query)) {
				query = query.trim();

				// Save our query suggestion
				SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, "com.obvavia.fawg.providers.seedsuggestionprovider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
				suggestions.saveRecentQuery(query, null);

				// Filter the stories by title or description with the query
				query = query.replace("#", "");
				query = query.replace("'", "''");
				feedsFragment.setSearchQuery("(StoryCache.Title LIKE '%" + query + "%') OR (StoryCache.Description LIKE '%" + query + "%')");
				this.searchActive = true;
			}
		}
	}
}
