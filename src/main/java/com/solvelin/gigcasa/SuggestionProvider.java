/*
 * Stores recent search queries for suggestions; the authority and mode must match those passed to
 * SearchRecentSuggestions when saving queries.
 */
package com.solvelin.gigcasa;

import android.content.SearchRecentSuggestionsProvider;

public class SuggestionProvider extends SearchRecentSuggestionsProvider {
    public static String authority = "com.solvelin.gigcasa.MySuggestionProvider";
    public static int mode = DATABASE_MODE_QUERIES;

    public SuggestionProvider() {
        setupSuggestions(authority, mode);
    }
}
