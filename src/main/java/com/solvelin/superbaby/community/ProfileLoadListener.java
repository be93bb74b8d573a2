/*
 * Handles the profile request's reply. A result_code of 1 copies the child count, gender, province
 * and city into the fragment, binds them, and shows only the info card. Any other code hides all
 * four profile views.
 */
package com.solvelin.superbaby.community;

import com.solvelin.json.LibUtils;

class ProfileLoadListener implements com.android.volley.Response.Listener<String> {

    final MemberProfileFragment profileFragment;
    ProfileLoadListener(MemberProfileFragment f) {
        profileFragment = f;
    }

    @Override
    public void onResponse(String response) {
        int status = LibUtils.getIntPath(response, "result_code");
        if (status == 1) {
            profileFragment.childNum = LibUtils.getIntPath(response, new
                    String[]{"result", "baby_count"});
            // The integer gender is turned into text, so 1 is stored as "1".
            profileFragment.gender = "" + LibUtils.getIntPath(response, "result", "profile", "gender");
            profileFragment.province = LibUtils.getStringPath(response, "result", "profile",
                    "resideprovince");
            profileFragment.city = LibUtils.getStringPath(response, "result", "profile",
                    "residecity");
            profileFragment.bindMemberInfo();
            profileFragment.setViewStates(false, false, false, true);
        }
        else {
            profileFragment.setViewStates(false, false, false, false);
        }
    }

}
