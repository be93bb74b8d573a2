/*
 * Maps the checked gender radio button to the owner's gender code, male to "1" and female to "2";
 * any other id, including -1 when the group is cleared, leaves the code unchanged.
 */
package com.solvelin.forum;

import android.widget.RadioGroup;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final UserProfileFragment owner;

    GenderCheckedListener(UserProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.UserProfileGenderMaleRadBtn) {
            owner.gender = "1";
        } else if (checkedId == R.id.UserProfileGenderFemaleRadBtn) {
            owner.gender = "2";
        }
    }
}
