package com.solvelin.superbaby.mybaby;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the photo title field: the typed text becomes the title the update request sends, and
 * any edit enables the save button.
 */
class TitleTextWatcher implements TextWatcher {
    final EditPhotoInfoFragment owner;

    TitleTextWatcher(EditPhotoInfoFragment owner) {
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
        owner.title2 = s.toString();
        owner.saveButton.setEnabled(true);
    }
}
