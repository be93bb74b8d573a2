/*
 * Builds one of several AlertDialog layouts (message, retry, choose, select list, text input or
 * progress message) from a type code and strings held in this fragment. The static factories pack
 * settings into an arguments Bundle, and the overridden setArguments copies them into fields at
 * once. onSaveInstanceState writes the fields back under the same keys, and onCreateDialog reloads
 * them from saved state, when there is any, before building the dialog. InputConfirmListener and
 * InputShowListener read this fragment's tag, callback, editText and length limits directly. The
 * callback comes from setCallback or, failing that, from a host activity that implements
 * LoginCallback.
 */
package com.solvelin.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelin.login.R;

/**
 * Fragment for common dialog
 */
@SuppressLint("InlinedApi")
public class CommonDialogFragment extends AppCompatDialogFragment {
    /**
     * Also means "no custom button array" for buttonsId, since zero is never a valid resource id:
     * with it, onCreateDialog gives retry dialogs the platform cancel and OK labels and gives
     * choose dialogs no buttons.
     */
    static final int BUTTONS_RETRY = 0;
    /**
     * Type codes 1 to 6 are spread through these fields, and each picks a body and button set in
     * onCreateDialog; any other value yields a dialog with at most a title.
     */
    static final int TYPE_RETRY = 2;
    /**
     * Passed to setCancelable in onCreateDialog, so false stops the user from cancelling the
     * dialog.
     */
    private boolean cancelable;
    /**
     * Dialog identifier read from the "dlg_tag" key; InputConfirmListener passes it to onConfirm
     * so the callback can tell which dialog answered.
     */
    String tag;
    int type;
    /**
     * Created only for TYPE_INPUT in onCreateDialog; it stays null for other types and before the
     * dialog is built, which onSaveInstanceState and InputConfirmListener check for.
     */
    EditText editText;
    /**
     * Length limits for TYPE_INPUT: a minLength above 0 makes InputShowListener disable OK if the
     * field opens empty, and maxLength caps the text InputConfirmListener returns.
     */
    int minLength;
    int maxLength;
    /**
     * Set by setCallback or taken from the host activity in onAttach, then cleared in onDetach;
     * InputConfirmListener sends nothing while it is null.
     */
    LoginCallback callback;
    private String content;
    private String title;
    static final int TYPE_MESSAGE = 1;
    static final int TYPE_CHOOSE = 3;
    static final int TYPE_INPUT = 5;
    /**
     * String-array resource id for custom button labels, or BUTTONS_RETRY for none; retry needs at
     * least two entries and choose at least three, or the array indexing throws.
     */
    private int buttonsId;
    static final int TYPE_SELECT = 4;
    private String editContent;
    /**
     * Rows for TYPE_SELECT, handed to setItems; loaded and saved only for that type.
     */
    String[] selectItems;
    private int inputType;
    /**
     * Shows a ProgressBar beside the content text and adds no buttons; built by the (tag, content,
     * cancelable) factory.
     */
    static final int TYPE_WARNING = 6;

    /**
     * Generate a true confirmation framework
     * 
     * @param tag
     *            the tag of dialog
     * @param type
     *            type of current dialog
     * @param title
     *            title of current dialog
     * @param content
     *            content of current dialog
     * @param buttonsId
     *            the id of string array of current dialog button, 0 is empty
     * @param cancelable
     *            if true the dialog can be canceled
     * @return compiled dialog fragment
     */
    public static CommonDialogFragment newInstance(final String tag,
            final int type, final String title, final String content,
            final int buttonsId, final boolean cancelable) {
        // Keys written here must match those read in setArguments, onCreateDialog and
        // onSaveInstanceState; setArguments fills the fields as soon as it is called, so they are
        // set before the fragment attaches.
        CommonDialogFragment frg = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString("dlg_tag", tag);
        args.putInt("type", type);
        args.putString("title", title);
        args.putString("content", content);
        args.putInt("buttons_id", buttonsId);
        args.putBoolean("cancelable", cancelable);
        frg.setArguments(args);
        return frg;
    }

    /**
     * Generate a true confirmation framework
     * 
     * @param tag
     *            the tag of dialog
     * @param type
     *            type of current dialog
     * @param title
     *            title of current dialog
     * @param content
     *            content of current dialog
     * @param cancelable
     *            if true the dialog can be canceled
     * @return compiled dialog fragment
     */
    public static CommonDialogFragment newInstance(final String tag,
            final int type, final String title, final String content,
            final boolean cancelable) {
        CommonDialogFragment frg = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString("dlg_tag", tag);
        args.putInt("type", type);
        args.putString("title", title);
        args.putString("content", content);
        // Forces BUTTONS_RETRY, so a retry dialog from this overload gets the platform cancel and
        // OK buttons and a choose dialog gets none.
        args.putInt("buttons_id", BUTTONS_RETRY);
        args.putBoolean("cancelable", cancelable);
        frg.setArguments(args);
        return frg;
    }

    /**
     * Generate a input framework
     * 
     * @param tag
     *            the tag of the dialog
     * @param title
     *            title of current dialog
     * @param content
     *            content of current dialog
     * @param editContent
     *            content in the edit text
     * @param cancelable
     *            if true the dialog can be canceled
     * @param inputType
     *            input type of current dialog
     * @param maxLength
     *            max input length
     * @param minLength
     *            min input length, if 0 the empty is allowed
     * @return compiled dialog fragment
     */
    public static CommonDialogFragment newInstance(final String tag,
            final String title, final String content,
            final String editContent, final boolean cancelable,
            final int inputType, final int maxLength, final int minLength) {
        CommonDialogFragment frg = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString("dlg_tag", tag);
        // Fixing the type to TYPE_INPUT is what makes setArguments read the four input-only keys
        // below.
        args.putInt("type", TYPE_INPUT);
        args.putString("title", title);
        args.putString("content", content);
        args.putInt("buttons_id", BUTTONS_RETRY);
        args.putBoolean("cancelable", cancelable);
        args.putString("edit_content", editContent);
        args.putInt("input_type", inputType);
        args.putInt("max_length", maxLength);
        // For example, minLength 1 and maxLength 20 disable OK when the field opens empty and trim
        // confirmed text to 20 characters.
        args.putInt("min_length", minLength);
        frg.setArguments(args);
        return frg;
    }

    /**
     * Generate an item selection framework
     * 
     * @param tag
     *            the tag of dialog
     * @param title
     *            title of current dialog
     * @param items
     *            items of string array
     * @param cancelable
     *            if true the dialog can be canceled
     * @return compiled dialog fragment
     */
    public static CommonDialogFragment newInstance(final String tag,
            final String title, final String[] items, final boolean cancelable) {
        CommonDialogFragment frg = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString("dlg_tag", tag);
        args.putInt("type", TYPE_SELECT);
        args.putString("title", title);
        // No buttons_id is stored, so setArguments falls back to BUTTONS_RETRY through its
        // default; select dialogs never show content, so the empty string has no effect.
        args.putString("content", "");
        args.putStringArray("select_items", items);
        args.putBoolean("cancelable", cancelable);
        frg.setArguments(args);
        return frg;
    }

    /**
     * Generate a progress framework with a message
     * 
     * @param tag
     *            the tag of dialog
     * @param content
     *            content of current dialog
     * @param cancelable
     *            if true the dialog can be canceled
     * @return compiled dialog fragment
     */
    public static CommonDialogFragment newInstance(final String tag,
            final String content, final boolean cancelable) {
        CommonDialogFragment frg = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString("dlg_tag", tag);
        // With no buttons_id and no buttons for TYPE_WARNING, a dialog made with cancelable false
        // can only be closed by dismissing the fragment in code.
        args.putInt("type", TYPE_WARNING);
        // The empty title makes onCreateDialog skip setTitle, leaving only the progress row.
        args.putString("title", "");
        args.putString("content", content);
        args.putBoolean("cancelable", cancelable);
        frg.setArguments(args);
        return frg;
    }

    /**
     * Call this before the fragment attaches if the host activity also implements LoginCallback,
     * because onAttach adopts the activity only while callback is still null.
     */
    public void setCallback(final LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(final Activity act) {
        super.onAttach(act);
        if (act instanceof LoginCallback && callback == null) {
            callback = (LoginCallback) act;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the theme's alertDialogTheme attribute; the resulting resource id is used only
        // on API 14 and up.
        TypedValue tv = new TypedValue();
        getActivity().getTheme()
                .resolveAttribute(R.attr.alertDialogTheme, tv, true);
        // Below API 11 the dialog gets a light panel with a normal title, API 11 to 13 get a Holo
        // dialog with no title, and the last branch covers every remaining level.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            setStyle(DialogFragment.STYLE_NORMAL,
                    android.R.style.Theme_Light_Panel);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
                && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setStyle(DialogFragment.STYLE_NO_TITLE,
                    android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setStyle(DialogFragment.STYLE_NO_TITLE, tv.resourceId);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Saved state overrides the fields set from arguments, so values that changed at runtime,
        // such as typed text, survive recreation.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            tag = savedInstanceState.getString("dlg_tag");
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            cancelable = savedInstanceState.getBoolean("cancelable");
            // The BUTTONS_RETRY default covers bundles that never held this key.
            buttonsId = savedInstanceState.getInt("buttons_id", BUTTONS_RETRY);
            if (type == TYPE_INPUT) {
                editContent = savedInstanceState.getString("edit_content");
                inputType = savedInstanceState.getInt("input_type");
                maxLength = savedInstanceState.getInt("max_length");
                minLength = savedInstanceState.getInt("min_length");
            } else if (type == TYPE_SELECT) {
                selectItems = savedInstanceState.getStringArray("select_items");
            }
        }
        setCancelable(cancelable);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        // A null or empty title means no title row; TYPE_WARNING always takes this path.
        if (!TextUtils.isEmpty(title)) {
            alert.setTitle(title);
        }

        // The body depends on the type: message text, an input field or a progress row; select
        // lists come from setItems further down, and other types get no body.
        if (type == TYPE_MESSAGE || type == TYPE_CHOOSE || type == TYPE_RETRY) {
            alert.setMessage(content);
        } else if (type == TYPE_INPUT) {
            LinearLayout lay = new LinearLayout(getActivity());
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            final int mainPad = getResources().getDimensionPixelSize(
                    R.dimen.dp16);
            final int subPad = getResources().getDimensionPixelSize(R.dimen.dp8);
            // The side margins add both dimensions: if they resolve to 32 and 16 pixels, the field
            // gets 48 px on each side, 32 px on top and 16 px below.
            l.setMargins(mainPad + subPad, mainPad, mainPad + subPad, subPad);
            editText = new EditText(getActivity());
            if (inputType != 0) {
                editText.setInputType(inputType);
            }
            // setTextSize(float) uses scaled pixels, so 20 follows the user's font scale.
            editText.setTextSize(20F);
            editText.setLayoutParams(l);
            // For this type, content is shown as the field's hint, not as a message.
            if (!TextUtils.isEmpty(content)) {
                editText.setHint(content);
            }
            if (!TextUtils.isEmpty(editContent)) {
                editText.setText(editContent);
                // Puts the caret after the prefilled text; for "abc" the selection index is 3.
                int index = editContent.length();
                editText.setSelection(index);
            }
            lay.addView(editText, l);
            alert.setView(lay);
        } else if (type == TYPE_WARNING) {
            // Raw pixels, not density-scaled, as is the 10 px message margin below.
            final int padding = 16;
            FrameLayout parent = new FrameLayout(getActivity());
            parent.setPadding(padding, padding, padding, padding);
            RelativeLayout warningContent = new RelativeLayout(getActivity());

            ProgressBar progressBar = new ProgressBar(getActivity());
            // A fixed id is needed so the message's RIGHT_OF rule can find the progress bar inside
            // the RelativeLayout.
            progressBar.setId(1001);

            TextView message = new TextView(getActivity());
            message.setText(content);
            message.setTextSize(15);

            RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            progressBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
            progressBar.setLayoutParams(progressBarParams);

            RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            messageParams.setMargins(10, 0, 0, 0);
            messageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            messageParams.addRule(RelativeLayout.RIGHT_OF, progressBar.getId());
            message.setLayoutParams(messageParams);

            warningContent.addView(progressBar);
            warningContent.addView(message);

            FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Centers the progress row inside the padded frame when the dialog is wider than the
            // row.
            parentParams.gravity = Gravity.CENTER;
            parent.addView(warningContent, parentParams);

            alert.setView(parent);
        }

        // Buttons depend on the type: message gets OK, retry and choose use buttonsId labels or
        // the defaults, select reacts to row taps, input gets cancel and OK, and warning gets
        // none.
        if (type == TYPE_MESSAGE) {
            alert.setPositiveButton(android.R.string.ok,
                    new OkClickListener(this));
        } else if (type == TYPE_RETRY) {
            if (buttonsId != BUTTONS_RETRY) {
                // Index 0 labels the negative button and index 1 the positive one.
                String[] buttons = getResources().getStringArray(buttonsId);
                alert.setNegativeButton(buttons[0],
                        new NegativeActionListener(this));
                alert.setPositiveButton(buttons[1],
                        new PositiveActionListener(this));
            } else {
                alert.setNegativeButton(android.R.string.cancel,
                        new NegativeRetryListener(this));
                alert.setPositiveButton(android.R.string.ok,
                        new PositiveRetryListener(this));
            }
        } else if (type == TYPE_CHOOSE) {
            // Without a custom array, a choose dialog has no buttons at all, so it can only be
            // cancelled or dismissed from code.
            if (buttonsId != BUTTONS_RETRY) {
                // Needs three labels, in the order negative, neutral, positive.
                String[] buttons = getResources().getStringArray(buttonsId);
                alert.setNegativeButton(buttons[0],
                        new NegativeSkipListener(this));
                alert.setNeutralButton(buttons[1],
                        new NeutralActionListener(this));
                alert.setPositiveButton(buttons[2],
                        new PositiveLaterListener(this));
            }
        } else if (type == TYPE_SELECT) {
            alert.setItems(selectItems, new ItemSelectListener(this));
        } else if (type == TYPE_INPUT) {
            alert.setNegativeButton(android.R.string.cancel,
                    new CancelClickListener(this));
            alert.setPositiveButton(android.R.string.ok,
                    new InputConfirmListener(this));
        }

        AlertDialog dialog = alert.create();
        // Attached to every dialog, but InputShowListener acts only for TYPE_INPUT, and for that
        // type it needs the editText created above.
        dialog.setOnShowListener(new InputShowListener(this));
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity callback so the next onAttach can adopt the new host.
        callback = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dlg_tag", tag);
        outState.putInt("type", type);
        outState.putString("title", title);
        outState.putString("content", content);
        outState.putBoolean("cancelable", cancelable);
        outState.putInt("buttons_id", buttonsId);
        if (type == TYPE_INPUT) {
            // Before the dialog exists, editText is null, so the last known editContent is saved
            // instead of the live text.
            if (editText != null) {
                editContent = editText.getText().toString();
            }
            outState.putString("edit_content", editContent);
            outState.putInt("input_type", inputType);
            outState.putInt("max_length", maxLength);
            outState.putInt("min_length", minLength);
        } else if (type == TYPE_SELECT) {
            outState.putStringArray("select_items", selectItems);
        }
    }

    @Override
    public void setArguments(final Bundle args) {
        super.setArguments(args);
        // Every factory's Bundle is copied into fields here at once; args is read directly, so it
        // must not be null.
        type = args.getInt("type");
        tag = args.getString("dlg_tag");
        title = args.getString("title");
        content = args.getString("content");
        cancelable = args.getBoolean("cancelable");
        // Mirrors the restore in onCreateDialog; keys that belong to other types are never read,
        // for example select_items on an input dialog.
        buttonsId = args.getInt("buttons_id", BUTTONS_RETRY);
        if (type == TYPE_INPUT) {
            editContent = args.getString("edit_content");
            inputType = args.getInt("input_type");
            maxLength = args.getInt("max_length");
            minLength = args.getInt("min_length");
        } else if (type == TYPE_SELECT) {
            selectItems = args.getStringArray("select_items");
        }
    }
}
