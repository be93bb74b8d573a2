/*
 * Settings-preference click handler that clears every saved recent search query from the
 * suggestion provider and confirms with a short toast. Returning true marks the click as handled.
 */
package com.solvelin.gigcasa;

import android.preference.Preference;
import android.provider.SearchRecentSuggestions;
import android.widget.Toast;

class ClearHistoryClickListener implements Preference.OnPreferenceClickListener
{

    final GigSettingsActivity settingsActivity;

    ClearHistoryClickListener(final GigSettingsActivity gsa)
    {
        settingsActivity = gsa;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference)
    {
        // Authority and mode must match those used when queries are saved, or a different history
        // would be cleared.
        final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(settingsActivity, SuggestionProvider.authority, SuggestionProvider.mode);
        suggestions.clearHistory();
        Toast.makeText(settingsActivity.getApplicationContext(), R.string.text_toast_history_clear, Toast.LENGTH_SHORT).show();
        return true;
    }
}
