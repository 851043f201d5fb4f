/*
 * Keeps the user's recent search queries as suggestions under a fixed authority, in queries-only
 * mode, so each saved suggestion is a single line of text.
 */
package com.obvavia.fawg.providers;

import android.content.SearchRecentSuggestionsProvider;

public class SeedSuggestionProvider extends SearchRecentSuggestionsProvider
{
  // ********************************* Constructors *********************************
  
  public SeedSuggestionProvider ()
  {
    // Setup the SearchRecentSuggestionsProvider
    setupSuggestions("com.obvavia.fawg.providers.seedsuggestionprovider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
  }
}
