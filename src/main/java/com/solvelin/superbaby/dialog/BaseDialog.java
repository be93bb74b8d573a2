/*
 * Common base for the app's dialogs: it binds the hosting activity as the result listener when
 * that activity implements DialogListener, reads title and message from the arguments, and saves
 * and restores them across recreation. Every dialog built on it is not cancelable.
 */
package com.solvelin.superbaby.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;

public class BaseDialog extends AppCompatDialogFragment {
    protected DialogListener listener;
    protected String title;
    protected String message;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity does not implement DialogListener, listener stays null and the button
        // listeners report nothing.
        if (getActivity() instanceof DialogListener) {
            listener = (DialogListener) getActivity();
        }
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
        }
        setCancelable(false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (title != null) {
            outState.putString("title", title);
        }
        if (message != null) {
            outState.putString("message", message);
        }
    }

    @Override
    public void setArguments(final Bundle args) {
        super.setArguments(args);
        title = args.getString("title");
        message = args.getString("message");
    }
}
