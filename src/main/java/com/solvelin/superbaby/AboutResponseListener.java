/*
 * Stores the value at result/content of a non-empty about reply in the fragment and displays it;
 * an empty reply leaves stored content unchanged.
 */
package com.solvelin.superbaby;

import android.text.TextUtils;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;

class AboutResponseListener implements Response.Listener<String> {
    final AboutDialogFragment owner;
    AboutResponseListener(AboutDialogFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onResponse(String s) {
        if (!TextUtils.isEmpty(s)) {
            owner.aboutContent = LibUtils.getStringPath(s, "result", "content");
            owner.loadContent();
        }
    }
}
