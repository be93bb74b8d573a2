/*
 * Resets a baby profile's entry state whenever the status radio changes. Birthday, name and gender
 * are cleared, gender returns to unknown, and the name field and birthday label switch between the
 * pregnancy and have-baby forms.
 */
package com.solvelin.forum;

import android.view.View;
import android.widget.RadioGroup;

class BabyStatusChangeListener implements RadioGroup.OnCheckedChangeListener {
    final BabyProfileFragment fragment;

    BabyStatusChangeListener(BabyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int checkId)
    {
        fragment.birthday = "";
        fragment.babyName = "";
        fragment.gender = "0"; // unknown
        fragment.nameEdit.setText(null);
        fragment.statusCheckedId = checkId;
        // if user change baby status, set gender unknown
        fragment.genderCheckedId = R.id.ProfileBabyGenderUnknownRadBtn;

        if (checkId == R.id.ProfileBabyPregnancyRadBtn){
            fragment.nameEdit.setVisibility(View.GONE);
            fragment.birthdayButton.setText(R.string.text_date_childbirth);
        } else if (checkId == R.id.ProfileBabyHaveBabyRadBtn){
            fragment.nameEdit.setVisibility(View.VISIBLE);
            fragment.birthdayButton.setText(R.string.text_baby_birthday);
        }
        // Checking the unknown radio also runs BabyGenderChangeListener, which sets gender to "0"
        // again and records the same id.
        fragment.genderGroup.check(fragment.genderCheckedId);
    }
}
