/*
 * Records the checked gender radio id and maps it to the gender code: unknown "0", boy "1", girl
 * "2". Any other id, such as -1 when the group is cleared, is recorded but leaves the code
 * unchanged.
 */
package com.solvelin.forum;

import android.widget.RadioGroup;

class BabyGenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    final BabyProfileFragment fragment;

    BabyGenderChangeListener(BabyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int checkedId)
    {
        fragment.genderCheckedId = checkedId;
        if (checkedId == R.id.ProfileBabyGenderUnknownRadBtn){
            fragment.gender = "0";
        } else if (checkedId == R.id.ProfileBabyGenderBoyRadBtn){
            fragment.gender = "1";
        } else if (checkedId == R.id.ProfileBabyGenderGirlRadBtn){
            fragment.gender = "2";
        }
    }
}
