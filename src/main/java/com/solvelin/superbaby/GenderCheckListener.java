/*
 * Maps the checked gender radio button to the code "1" (male) or "2" (female) in the profile
 * fragment and enables the update button.
 */
package com.solvelin.superbaby;

import android.widget.RadioGroup;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ProfileEditFragment owner;

    GenderCheckListener(ProfileEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.gender_male) {
            owner.gender = "1";
        } else if (checkedId == R.id.gender_female) {
            owner.gender = "2";
        }
        // Runs even for a checked id that is neither button, such as after clearCheck, and in that
        // case the previous gender code is kept.
        owner.setUpdateEnabled(true);
    }
}
