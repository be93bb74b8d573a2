/*
 * Shows an update or shutdown notice built from arguments packed by newInstance. setArguments
 * unpacks type, version, content and link into fields, and BaseDialog does the same for title and
 * message. onCreateDialog shows only the text fields that are non-empty and picks buttons by type.
 * Type 1 shows a single OK that reports the disable tag, type 2 shows OK and Cancel under the
 * notify tag, and type 3 shows OK and Exit under the force tag. Each button reports through the
 * host's DialogListener.
 */
package com.solvelin.superbaby.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvelin.superbaby.R;

public class UpdateDialog extends BaseDialog {
    private int type;
    private String version;
    private String content;
    private String link;

    /**
     * Build dialogs through this factory, because the fields are filled only when setArguments
     * receives the bundle.
     */
    public static UpdateDialog newInstance(final int type, final String title, final String message, final String version, final String content, final String link) {
        final UpdateDialog dialog = new UpdateDialog();
        final Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("version", version);
        args.putString("content", content);
        args.putString("link", link);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_content_update_dialog, null);
        final TextView message = (TextView) view.findViewById(R.id.text_message);
        final TextView version = (TextView) view.findViewById(R.id.text_version);
        final TextView content = (TextView) view.findViewById(R.id.text_content);
        final TextView link = (TextView) view.findViewById(R.id.text_link);
        // Each optional line is hidden with GONE when its text is null or empty, so it takes no
        // space in the layout.
        if (TextUtils.isEmpty(this.message)) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(this.message);
            message.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(this.version)) {
            version.setVisibility(View.GONE);
        } else {
            // Inserts the version into the placeholder of the text_version string.
            version.setText(String.format(getString(R.string.text_version), this.version));
            version.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(this.content)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(this.content);
            content.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(this.link)) {
            link.setVisibility(View.GONE);
        } else {
            link.setText(this.link);
            link.setVisibility(View.VISIBLE);
        }
        builder.setView(view);
        // Any other type, including 0 when the arguments hold no type, adds no buttons.
        if (type == 1) {
            builder.setPositiveButton(android.R.string.ok, new DisableAppListener(this));
        } else if (type == 2) {
            builder.setPositiveButton(R.string.button_ok, new NotifyUpdateListener(this));
            builder.setNegativeButton(R.string.button_cancel, new NotifyUpdateCancelListener(this));
        } else if (type == 3) {
            builder.setPositiveButton(R.string.button_ok, new ForceUpdateListener(this));
            builder.setNegativeButton(R.string.button_exit, new ForceUpdateCancelListener(this));
        }
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes under the same keys that setArguments reads.
        outState.putInt("type", type);
        outState.putString("version", version);
        outState.putString("content", content);
        outState.putString("link", link);
    }

    @Override
    public void setArguments(final Bundle args) {
        super.setArguments(args);
        // getInt returns 0 when the key is missing, which matches none of the button cases.
        type = args.getInt("type");
        version = args.getString("version");
        content = args.getString("content");
        link = args.getString("link");
    }
}
