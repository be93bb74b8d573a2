/*
 * Builds the about dialog, storing the app version in the fragment arguments. It then adds two
 * buttons to the dialog the parent class creates: a negative one that dismisses it and a positive
 * rate-us one handled by AboutUsDialogClickListener.
 */
package com.solvelin.superbaby;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class AboutUsDialogFragment extends AboutDialogFragment {

    public AboutUsDialogFragment() {
    }

    /**
     * Static factory method of this class. Generates a class instance that
     * displays current app version.
     *
     * @param appVersion
     * @return an AboutUsDialogFragment instance.
     */
    public static AboutUsDialogFragment newInstance(String appVersion) {
        AboutUsDialogFragment escDialog = new AboutUsDialogFragment();
        Bundle param = new Bundle();
        param.putString("version", appVersion);
        // Arguments, unlike plain fields, are kept by the framework when it re-creates the
        // fragment, so the version survives re-creation.
        escDialog.setArguments(param);
        return escDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast assumes the parent builds an AlertDialog, since setButton is needed on that
        // type.
        AlertDialog dialog = (AlertDialog) super
                .onCreateDialog(savedInstanceState);

        dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DismissClickListener(this));
        dialog.setButton(Dialog.BUTTON_POSITIVE,
                getString(R.string.prompt_rate_us),
                new AboutUsDialogClickListener(this));
        return dialog;
    }

}
