/*
 * Edits a photo's title, date, time and viewing authority and sends the change to the server. The
 * arguments supply the photo and the user's permission value, and the pending edits (title2, date,
 * time, authority) survive recreation through saved state. onViewCreated fills the views,
 * preferring pending edits over the photo's own values, and enables save only when an edit exists;
 * the pickers, the title watcher and the authority listener enable it later. Saving queues an
 * update request through ImageLoaderManager and disables the button until the next edit.
 */
package com.solvelin.superbaby.mybaby;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solvelin.forum.util.SpannableUtil;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.base.TitledFragment;
import com.solvelin.superbaby.BabyUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.DateUtils;
import com.solvelin.superbaby.data.PhotoData;

import java.util.Calendar;

public class EditPhotoInfoFragment extends TitledFragment implements View.OnClickListener {
    private Toolbar toolbar;
    PhotoData photo;
    Button saveButton;
    private EditText titleEdit;
    private LinearLayout dateLayout;
    TextView dateText;
    private LinearLayout timeLayout;
    TextView timeText;
    /**
     * Pending title, read from the edit box only in onSaveInstanceState and applied in
     * onViewCreated.
     */
    String title2;
    /**
     * Pending date set by the picker, null until one is chosen.
     */
    String date;
    String time;
    DatePickerDialog datePicker;
    private TimePickerDialog timePicker;
    /**
     * Chosen authority value; -1 means nothing chosen yet, in which case onViewCreated takes the
     * photo's stored value.
     */
    int authority;
    int userPermission;
    private View authorityLayout;
    private RadioGroup authorityGroup;
    private RadioButton allowAllRadio;
    private RadioButton onlyMeRadio;
    private RadioButton friendsRadio;
    /**
     * Hour and minute last read from the shown time to seed the time picker.
     */
    int hour;
    int minute;

    /**
     * The setArguments override copies these arguments into userPermission and photo as soon as
     * they are set.
     */
    public static EditPhotoInfoFragment newInstance(int userPermission, PhotoData photoData) {
        EditPhotoInfoFragment fragment = new EditPhotoInfoFragment();
        Bundle args = new Bundle();
        args.putInt("user_permission", userPermission);
        args.putParcelable("photo_data", photoData);
        fragment.setArguments(args);
        return fragment;
    }

    private void uploadPhoto() {
        // The photo path is trimmed by BabyUtils.trimToTwoParts, Base64-encoded without line
        // breaks and then URI-encoded, because Base64 output can contain '+', '/' and '=', which
        // would otherwise change the URL path.
        String url = String.format("http://app.nursery.example/myphoto/%s",
                Uri.encode(Base64.encodeToString(BabyUtils.trimToTwoParts(photo.getPath()).getBytes(), Base64.NO_WRAP)));
        // Results arrive through PhotoInfoResponseListener or PhotoInfoErrorListener; caching is
        // turned off so each save reaches the server.
        PhotoInfoUpdateRequest request = new PhotoInfoUpdateRequest(this,
                2, url,
                new PhotoInfoResponseListener(this),
                new PhotoInfoErrorListener(this));
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    private void showDatePicker(String defaultValue) {
        // The picker starts from the shown date text, read with the pattern yyyy-MM-dd.
        int year = DateUtils.getDateField(Calendar.YEAR,
                "yyyy-MM-dd", defaultValue);
        int month = DateUtils.getDateField(Calendar.MONTH,
                "yyyy-MM-dd", defaultValue);
        int day = DateUtils.getDateField(Calendar.DATE,
                "yyyy-MM-dd", defaultValue);
        datePicker = new DatePickerConfirmDialog(this, getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePickerDialog counts months from 0, hence the +1. The parts are not
                        // zero-padded, so month index 8 and day 5 give the ending -9-5.
                        date = String.valueOf(year) + "-" + (month + 1) + "-" + dayOfMonth;
                        dateText.setText(date);
                        saveButton.setEnabled(true);
                    }
                }, year, month, day);
        datePicker.show();
    }

    /**
     * Hides the soft keyboard through the view that holds focus; with no activity or no focused
     * view it does nothing.
     */
    final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity() != null) {
            View currentFocusView = getActivity().getCurrentFocus();
            if (currentFocusView != null) {
                manager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
            }
        }
    }

    private void showTimePicker(String defaultValue) {
        // Seeds the picker from the shown time text, read as HH:mm:ss, and keeps the values in the
        // hour and minute fields.
        hour = DateUtils.getDateField(Calendar.HOUR_OF_DAY, "HH:mm:ss",
                defaultValue);
        minute = DateUtils.getDateField(Calendar.MINUTE, "HH:mm:ss",
                defaultValue);

        // The picker uses 24-hour mode when the device's clock setting asks for it.
        timePicker = new TimePickerConfirmDialog(this, getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The time is written without padding and seconds are always 00, so hour 7 and
                // minute 5 give 7:5:00.
                time = hourOfDay + ":" + minute + ":00";
                timeText.setText(time);
                saveButton.setEnabled(true);
            }
        }, hour, minute, DateFormat.is24HourFormat(getContext()));
        timePicker.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_info_save_button2:
                uploadPhoto();
                // Disabled right after the request is queued, so repeated taps send nothing more
                // until a later edit enables the button again.
                saveButton.setEnabled(false);
                break;
            case R.id.photo_info_time_button:
                // Each picker opens at the value currently shown, which may be a pending edit.
                showTimePicker(timeText.getText().toString());
                break;
            case R.id.photo_info_date_button:
                showDatePicker(dateText.getText().toString());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the pending edits and the argument values from a previous instance.
        if (savedInstanceState != null) {
            photo = savedInstanceState.getParcelable("photo_data");
            title2 = savedInstanceState.getString("new_title");
            date = savedInstanceState.getString("new_date");
            time = savedInstanceState.getString("new_time");
            authority = savedInstanceState.getInt("authority");
            userPermission = savedInstanceState.getInt("user_permission");
        } else {
            // First creation only: sets the inherited title and marks the authority as not yet
            // chosen.
            title = getString(R.string.edit_photo);
            authority = -1;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_photo_info, container, false);
        toolbar = (Toolbar) root.findViewById(R.id.photo_info_toolbar);
        saveButton = (Button) root.findViewById(R.id.photo_info_save_button2);
        saveButton.setOnClickListener(this);

        titleEdit = (EditText) root.findViewById(R.id.photo_info_title_edit);
        dateLayout = (LinearLayout) root.findViewById(R.id.photo_info_date_layout);
        dateText = (TextView) root.findViewById(R.id.photo_info_date_button);
        dateText.setOnClickListener(this);
        timeLayout = (LinearLayout) root.findViewById(R.id.photo_info_time_layout);
        timeText = (TextView) root.findViewById(R.id.photo_info_time_button);
        timeText.setOnClickListener(this);

        // Starts disabled; onViewCreated decides whether pending edits enable it.
        saveButton.setEnabled(false);
        authorityLayout = root.findViewById(R.id.photo_info_authority_layout);
        authorityGroup = (RadioGroup) root.findViewById(R.id.photo_info_authority_group);
        allowAllRadio = (RadioButton) root.findViewById(R.id.AuthParentRadBtn);
        onlyMeRadio = (RadioButton) root.findViewById(R.id.AuthFamilyRadBtn);
        friendsRadio = (RadioButton) root.findViewById(R.id.AuthPublicRadBtn);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The title is read from the edit box only here, so titleEdit must already exist when
        // state is saved.
        title2 = titleEdit.getEditableText().toString();
        outState.putString("new_title", title2);
        outState.putParcelable("photo_data", photo);
        outState.putString("new_time", time);
        outState.putString("new_date", date);
        outState.putInt("authority", authority);
        outState.putInt("user_permission", userPermission);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each authority option shows a size-16 label in one colour above a size-13 tip line in
        // another.
        int _999colorId = getResources().getColor(R.color._999);
        int _666colorId = getResources().getColor(R.color._666);
        SpannableStringBuilder style = SpannableUtil.createStyledText(
                getString(R.string.all_can_view), 16, _999colorId);
        style.append(SpannableUtil.createStyledText("\n" +
                getString(R.string.authority_tips_1), 13, _666colorId));
        allowAllRadio.setText(style);
        style = SpannableUtil.createStyledText(
                getString(R.string.only_me), 16, _999colorId);
        style.append(SpannableUtil.createStyledText("\n" +
                getString(R.string.authority_tips_2), 13, _666colorId));
        onlyMeRadio.setText(style);
        style = SpannableUtil.createStyledText(
                getString(R.string.friend_can_view), 16, _999colorId);
        style.append(SpannableUtil.createStyledText("\n" +
                getString(R.string.authority_tips_3), 13, _666colorId));
        friendsRadio.setText(style);

        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));

        String photoName = photo.getName();
        // A restored pending title takes the place of the photo's name and counts as an unsaved
        // edit.
        if (!TextUtils.isEmpty(title2)) {
            photoName = title2;
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }

        if (!TextUtils.isEmpty(photoName)) {
            titleEdit.setText(photoName);
            titleEdit.setSelection(photoName.length());
        }
        // The watcher is added after the initial setText, so filling in the existing title is not
        // reported as an edit.
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));

        // The stored creation time is in seconds
        long createTimeMills = 1000 * (Long.parseLong(photo.getThumbnailPath()));
        String dateAndTime = DateUtils.formatMillis(createTimeMills, "yyyy-MM-dd");
        // A pending date or time replaces the photo's own value and enables save.
        if (!TextUtils.isEmpty(date)) {
            dateAndTime = date;
            saveButton.setEnabled(true);
        }
        dateText.setText(dateAndTime);
        dateAndTime = DateUtils.formatMillis(createTimeMills, "HH:mm:ss");
        if (!TextUtils.isEmpty(time)) {
            dateAndTime = time;
            saveButton.setEnabled(true);
        }
        timeText.setText(dateAndTime);

        // A permission value of 1000 hides the authority choices altogether.
        if (userPermission == 1000) {
            authorityLayout.setVisibility(View.GONE);
        } else {
            authorityLayout.setVisibility(View.VISIBLE);

            int selected = photo.getWidth();
            Log.e("EditPhotoInfoFragment", "authority = " + selected);
            // The photo's stored value becomes the choice only when no choice was restored.
            if (authority == -1) {
                authority = selected;
            }

            // Value 0 checks AuthFamilyRadBtn (onlyMeRadio), 1 checks AuthParentRadBtn
            // (allowAllRadio) and 3 checks AuthPublicRadBtn (friendsRadio); any other value leaves
            // nothing checked.
            if (authority == 0) {
                authorityGroup
                        .check(R.id.AuthFamilyRadBtn);
            } else if (authority == 1) {
                authorityGroup
                        .check(R.id.AuthParentRadBtn);
            } else if (authority == 3) {
                authorityGroup
                        .check(R.id.AuthPublicRadBtn);
            }
            // The listener is attached after the initial check, so restoring the choice does not
            // count as an edit.
            authorityGroup.setOnCheckedChangeListener(new PermissionCheckListener(this));
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Runs whenever arguments are set, including from newInstance; a null bundle throws
        // NullPointerException here.
        userPermission = bundle.getInt("user_permission");
        photo = bundle.getParcelable("photo_data");
    }
}
