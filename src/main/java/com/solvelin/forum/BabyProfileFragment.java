/*
 * Collects a baby profile (status of having a baby or pregnancy, name, birthday or due date, and
 * gender) and posts it to the server. The radio-group, date-picker and dialog listeners write
 * straight into this fragment's package-private fields, and ProfileUpdateRequest reads those same
 * fields when it builds the request, so they are the shared state. A successful reply, or Skip,
 * moves the host to the avatar step through onProfileStepDone("fm_tag_edit_avatar"). The fields
 * survive recreation through onSaveInstanceState and onCreate.
 */
package com.solvelin.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.image.ImageLoaderManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BabyProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys written by onSaveInstanceState and read back by onCreate.
     */
    private static final String SAVED_BABY_STATUS_ID = "baby_check_id";
    private static final String SAVED_GENDER_ID = "gender_check_id";
    private static final String SAVED_NAME = "baby_name";
    private static final String SAVED_DATE = "baby_birthday";
    private static final String SAVED_GENDER = "baby_gender";
    private static final String SAVED_YEAR = "baby_picker_year";
    private static final String SAVED_MONTH = "baby_picker_month";
    private static final String SAVED_DAY = "baby_picker_day";

    Button birthdayButton;
    private Button skipButton, nextButton;
    EditText nameEdit;
    private RadioGroup statusGroup;
    RadioGroup genderGroup;

    private DatePickerDialog datePickerDialog;
    /**
     * Only copies the picked date into the picker fields; BirthdayPickerDialog.onClick builds the
     * birthday text afterwards.
     */
    protected DatePickerDialog.OnDateSetListener dateSetListener = new BabyDateSetListener(this);

    /**
     * Picker date with a zero-based month, as Calendar uses; a fresh instance starts at today.
     */
    int pickerYear, pickerMonth, pickerDay;
    /**
     * birthday is empty until a date is chosen and yyyy-MM-dd after that; gender is "0" for
     * unknown, or "1" or "2" from the gender radios.
     */
    String babyName, birthday, gender;
    /**
     * Checked radio ids, where 0 means none.
     */
    int statusCheckedId, genderCheckedId;

    ErrorCallback profileCallback;

    public static BabyProfileFragment newInstance(){
        return new BabyProfileFragment();
    }

    /**
     * Clearing first zeroes the time fields, so only the picker date is formatted; pickerMonth 0
     * and pickerDay 5 give month 01 and day 05. The label prefix is the birthday text for the
     * have-baby status and the childbirth date text otherwise.
     */
    final void updateBirthdayText(){
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickerYear, pickerMonth, pickerDay);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        birthday = sdf.format(c.getTime());

        if (statusCheckedId == R.id.ProfileBabyHaveBabyRadBtn) birthdayButton.setText(getString(R.string.text_baby_birthday) + ": " + birthday);
        else birthdayButton.setText(getString(R.string.text_date_childbirth) + ": " + birthday);
    }

    /**
     * The trimmed name is stored before queuing because getParams reads the fields when the
     * request is sent. Method 1 is Volley's POST, and caching is off so each submit reaches the
     * server.
     */
    private void submitProfile(){
        babyName = nameEdit.getText().toString().trim();
        com.android.volley.toolbox.StringRequest request = new ProfileUpdateRequest(this, 1, "http://api.example/babyprofile",
                new ProfileUpdateListener(this), new ProfileUpdateErrorListener(this));
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    @SuppressLint("NewApi")
    public void showDatePicker(){
        // The dialog is built once with the picker fields as its start date and then reused, so
        // each show resets both bounds.
        if (datePickerDialog == null){
            datePickerDialog = new BirthdayPickerDialog(this, getActivity(), dateSetListener, pickerYear, pickerMonth, pickerDay);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            long t = Calendar.getInstance().getTimeInMillis();
            // Have-baby caps the date at now. Otherwise the date is a due date running from
            // today's midnight to the same day one year later, for example from day 15 of a month
            // to day 15 of that month next year.
            if (statusCheckedId == R.id.ProfileBabyHaveBabyRadBtn){
                datePickerDialog.getDatePicker().setMaxDate(t);
                // The dialog is reused, so restore the platform's default lower bound of
                // 1900-01-01 in case a due-date range was set earlier.
                Calendar min = Calendar.getInstance();
                min.clear();
                min.set(1900, Calendar.JANUARY, 1);
                datePickerDialog.getDatePicker().setMinDate(min.getTimeInMillis());
            } else {
                Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_MONTH);
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);
                c.clear();
                c.set(year, month, day);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                c.set(year + 1, month, day);
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            }
        }
        datePickerDialog.show();
    }

    @Override
    public void onAttach(Activity a){
        super.onAttach(a);
        if (a instanceof ErrorCallback) profileCallback = (ErrorCallback) a;
    }

    @Override
    public void onClick(View v){
        int vid = v.getId();

        // Skip moves on without saving. Next needs a birthday: a future date, which is a due date,
        // is submitted without the gender check, while a past date also needs a gender other than
        // "0".
        if (vid == R.id.ProfileBabyBirthdayBtn){
            showDatePicker();
        } else if (vid == R.id.SkipBtn){
            if (profileCallback != null) profileCallback.onProfileStepDone("fm_tag_edit_avatar");
        } else if (vid == R.id.NextBtn){
            if (TextUtils.isEmpty(birthday)){
                Toast.makeText(getActivity(), R.string.text_toast_please_insert_birthday, Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (LibUtils.isFutureDate(birthday)){
                    submitProfile();
                    return;
                }
            }
            if (gender.equals("0")){
                Toast.makeText(getActivity(), R.string.text_toast_please_select_gender, Toast.LENGTH_SHORT).show();
            } else {
                submitProfile();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Saved state restores every field. A fresh start uses today's date, the have-baby status,
        // unknown gender and no birthday.
        if (savedInstanceState != null){
            babyName = savedInstanceState.getString(SAVED_NAME);
            birthday = savedInstanceState.getString(SAVED_DATE);
            gender = savedInstanceState.getString(SAVED_GENDER);

            pickerYear = savedInstanceState.getInt(SAVED_YEAR);
            pickerMonth = savedInstanceState.getInt(SAVED_MONTH);
            pickerDay = savedInstanceState.getInt(SAVED_DAY);

            statusCheckedId = savedInstanceState.getInt(SAVED_BABY_STATUS_ID);
            genderCheckedId = savedInstanceState.getInt(SAVED_GENDER_ID);
        } else {
            gender = "0"; // default is unknown
            Calendar c = Calendar.getInstance();
            pickerYear = c.get(Calendar.YEAR);
            pickerMonth = c.get(Calendar.MONTH);
            pickerDay = c.get(Calendar.DAY_OF_MONTH);

            birthday = "";
            statusCheckedId = R.id.ProfileBabyHaveBabyRadBtn;
            genderCheckedId = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup vg, Bundle savedInstanceState){
        View v = inf.inflate(R.layout.fragment_babyprofile_layout, null);

        nameEdit = (EditText) v.findViewById(R.id.ProfileBabyNameEdit);
        birthdayButton = (Button) v.findViewById(R.id.ProfileBabyBirthdayBtn);
        birthdayButton.setOnClickListener(this);
        statusGroup = (RadioGroup) v.findViewById(R.id.ProfileBabyRadioGroup);
        statusGroup.setOnCheckedChangeListener(new BabyStatusChangeListener(this));
        // get gender
        genderGroup = (RadioGroup) v.findViewById(R.id.ProfileBabyGenderRadioGroup);
        genderGroup.setOnCheckedChangeListener(new BabyGenderChangeListener(this));

        skipButton = (Button) v.findViewById(R.id.SkipBtn);
        nextButton = (Button) v.findViewById(R.id.NextBtn);
        skipButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        v.setClickable(true); // solve event will pass to activity

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);

        // Read untrimmed from the field, which must exist at this point; submitProfile trims it.
        babyName = nameEdit.getText().toString();

        outState.putString(SAVED_NAME, babyName);
        outState.putString(SAVED_DATE, birthday);
        outState.putString(SAVED_GENDER, gender);

        outState.putInt(SAVED_YEAR, pickerYear);
        outState.putInt(SAVED_MONTH, pickerMonth);
        outState.putInt(SAVED_DAY, pickerDay);

        outState.putInt(SAVED_BABY_STATUS_ID, statusCheckedId);
        outState.putInt(SAVED_GENDER_ID, genderCheckedId);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState){
        super.onViewCreated(v, savedInstanceState);

        // Checking a different status fires BabyStatusChangeListener, which clears birthday, name
        // and gender. With no gender id, check(-1) clears the gender selection.
        if (statusCheckedId != 0) statusGroup.check(statusCheckedId);
        if (genderCheckedId != 0){
            genderGroup.check(genderCheckedId);
        } else {
            genderGroup.check(-1);
        }

        // The label shows the date when one exists, or else the plain prompt for the current
        // status.
        if (!TextUtils.isEmpty(birthday)){
            updateBirthdayText();
        } else if (statusCheckedId == R.id.ProfileBabyHaveBabyRadBtn){
            birthdayButton.setText(R.string.text_baby_birthday);
        } else {
            birthdayButton.setText(R.string.text_date_childbirth);
        }

        if (!TextUtils.isEmpty(babyName)) nameEdit.setText(babyName);

        // The name field is hidden for pregnancy and shown for have-baby; any other status id
        // keeps the layout's visibility.
        if (statusCheckedId == R.id.ProfileBabyPregnancyRadBtn){
            nameEdit.setVisibility(View.GONE);
        } else if (statusCheckedId == R.id.ProfileBabyHaveBabyRadBtn){
            nameEdit.setVisibility(View.VISIBLE);
        }
    }
}
