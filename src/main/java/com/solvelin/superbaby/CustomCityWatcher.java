package com.solvelin.superbaby;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the free-text city field of ProfileEditFragment. Any edit enables the update button; the
 * text itself is copied into city on submit and on state save.
 */
class CustomCityWatcher implements TextWatcher {
    final ProfileEditFragment owner;

    CustomCityWatcher(ProfileEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.setUpdateEnabled(true);
    }
}
