/*
 * Search suggestion provider that sets this app's authority and registers it, with the inherited
 * mode, through setupSuggestions.
 */
package com.solvelin.superbaby;

import com.solvelin.gigcasa.SuggestionProvider;

public class SuperbabySuggestionProvider extends SuggestionProvider {

    public SuperbabySuggestionProvider() {
        super();
        authority = "com.solvelin.superbaby.SuperbabySuggestionProvider";
        setupSuggestions(authority, mode);
    }

}
