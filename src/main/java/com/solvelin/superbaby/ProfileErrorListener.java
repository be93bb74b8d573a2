/*
 * When a profile load fails, this sets the five profile fields to empty strings so updateViews
 * shows placeholders. It shows a toast only while the fragment still has a context, and redraws
 * the views either way.
 */
package com.solvelin.superbaby;

import android.widget.Toast;

class ProfileErrorListener implements com.android.volley.Response.ErrorListener {
    final UserProfileFragment owner;

    ProfileErrorListener(UserProfileFragment activity) {
        this.owner = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        owner.email = "";
        owner.birthday = "";
        owner.gender = "";
        owner.province = "";
        owner.city = "";

        if (owner.getContext() != null) {
            Toast.makeText(owner.getContext(), R.string.data_load_profile_failure, Toast.LENGTH_SHORT).show();
        }
        owner.updateViews();
    }
}
