/*
 * Shows the preference screen from the XML resource, reports the "/preference" screen view, and
 * gives the clear-search-history preference its click handler.
 */
package com.solvelin.gigcasa;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class GigSettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preference);
        
        GigApplication.getInstance(this).trackScreen("/preference");
        
        Preference clearHistoryPreference = findPreference("key_clear_search_history");
        clearHistoryPreference.setOnPreferenceClickListener(new ClearHistoryClickListener(this));
	}

}
