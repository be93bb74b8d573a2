/*
 * Clears the stored recent search queries when its preference is clicked, then shows a short
 * confirmation toast.
 */
package com.solvelin.superbaby;

import android.preference.Preference;
import android.provider.SearchRecentSuggestions;
import android.widget.Toast;

import com.solvelin.gigcasa.SuggestionProvider;

class ClearHistoryClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    ClearHistoryClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Uses the same authority and mode as the suggestion provider, so the queries that
        // provider records are the ones cleared.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(activity,
                SuggestionProvider.authority, SuggestionProvider.mode);
        suggestions.clearHistory();

        Toast.makeText(activity.getApplicationContext(), R.string.history_cleared, Toast
                .LENGTH_SHORT).show();

        // Returning true marks the click as handled.
        return true;
    }
}
