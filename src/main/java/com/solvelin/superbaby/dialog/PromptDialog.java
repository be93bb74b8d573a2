/*
 * Shows a login prompt with the app icon and a message naming the app, offering Now, Dismiss and
 * sometimes Later buttons. onCreate reads the account id from the hosting activity, so the host
 * must be a LoginActivity or the cast throws ClassCastException. onCreateDialog uses that id to
 * decide whether Later appears, and both Later and Now report to the listener under the tag
 * dlg_tag_prompt. The icon bitmap is decoded into a field so that onDestroy can recycle it.
 */
package com.solvelin.superbaby.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.superbaby.R;

public class PromptDialog extends BaseDialog {
    private String state;
    private Bitmap image;

    public static PromptDialog newInstance() {
        return new PromptDialog();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because onCreate runs before onCreateDialog, which tests this value.
        state = ((LoginActivity) getActivity()).getAccountId();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_content_prompt_dialog, null);
        final TextView message = (TextView) view.findViewById(R.id.text_message);
        final ImageView image = (ImageView) view.findViewById(R.id.image_app);
        // Inserts the app name into the placeholder of the prompt message string.
        String text = String.format(getString(R.string.text_prompt_login_message), getString(R.string.app_name));
        message.setText(text);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, which halves the
        // icon's memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        this.image = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon, options);
        image.setImageBitmap(this.image);
        builder.setView(view);
        if (!TextUtils.isEmpty(state) && !state.equals("0")) {
            // Display the "Later" button only when the state is set and not "0".
            builder.setNeutralButton(R.string.button_later, new PromptLaterListener(this));
        }
        // Display the "Dismiss" button, user can close the dialog.
        builder.setNegativeButton(R.string.button_dismiss, new DismissListener(this));
        // Display the "Now" button, reported to the listener.
        builder.setPositiveButton(R.string.button_now, new PromptNowListener(this));
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixel memory, and clearing the field keeps a later call
        // from recycling it twice.
        if (null != image) {
            image.recycle();
            image = null;
        }
    }
}
