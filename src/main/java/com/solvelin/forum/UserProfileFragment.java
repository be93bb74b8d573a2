/*
 * Extends the inherited registration form with birthday, gender, country and district fields and
 * sends them with the inherited register parameters. Factory methods put title, user and
 * third-party login data into arguments, which setArguments copies straight into fields; onCreate
 * then restores saved state or sets defaults, onCreateView inserts the extra views, and
 * onViewCreated pushes the fields back into them. Listener classes write picks into
 * package-visible fields such as gender and birthdayYear, and buildRegisterParams turns spinner
 * positions into code strings from array resources. onSaveInstanceState and onCreate use the same
 * keys, so a rebuilt fragment gets its form back.
 */
package com.solvelin.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.solvelin.base.CommandListener;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.net.LogHelper;
import com.solvelin.net.NetworkUtils;
import com.solvelin.account.ui.RegisterFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class UserProfileFragment extends RegisterFragment {
    private Button birthdayButton;
    private Spinner countrySpinner;
    Spinner districtSpinner;
    private RadioGroup genderGroup;
    CommandListener host;
    private String birthday;
    /**
     * Gender code as text: "1" male, "2" female, and "0" clears the radio group in onViewCreated.
     */
    String gender;

    private DatePickerDialog birthdayPickerDialog;
    protected DatePickerDialog.OnDateSetListener onDateSetListener = new BirthdayDateSetListener(this);
    /**
     * Picker date parts in Calendar form, month zero-based; they seed the dialog and feed
     * updateBirthdayText.
     */
    int birthdayYear, birthdayMonth, birthdayDay;
    private int genderPos;
    /**
     * countryPos indexes the province code array after adding one, while districtPos indexes a
     * district code array directly.
     */
    int countryPos, districtPos;
    protected ArrayAdapter<CharSequence> countryAdapter, districtAdapter;
    private String title;
    private String provider, providerId, providerProfile, avatarUrl;
    /**
     * Starts true, so the plain newInstance factory, which sets no arguments, leaves the email
     * field editable.
     */
    private boolean emailEditableFlag = true;
    TextInputLayout otherDistrictLayout;
    private EditText otherDistrictEdit;
    /**
     * Region typed by hand when the chosen province has no district array; saved and restored
     * across rebuilds.
     */
    private String otherRegion;
    private AnalyticsHelper tracker;

    public static UserProfileFragment newInstanceWithTitle(String title) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("email_editable", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The int gender is stored as its decimal text, so 1 becomes "1", the same code
     * GenderCheckedListener writes.
     */
    public static UserProfileFragment newInstanceWithProvider(String username, String email, int gender, String provider, String providerId, String providerProfile, String avatar) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString("username", username);
        args.putString("email", email);
        args.putString("gender", "" + gender);
        args.putString("provider", provider);
        args.putString("provider_id", providerId);
        args.putString("provider_profile", providerProfile);
        args.putString("avatar", avatar);
        args.putBoolean("email_editable", true);
        fragment.setArguments(args);
        return fragment;
    }

    public static UserProfileFragment newInstanceWithTitleAndProvider(String title, String username, String email, int gender, String provider, String providerId, String providerProfile, String avatar) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("username", username);
        args.putString("email", email);
        args.putString("gender", "" + gender);
        args.putString("provider", provider);
        args.putString("provider_id", providerId);
        args.putString("provider_profile", providerProfile);
        args.putString("avatar", avatar);
        args.putBoolean("email_editable", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Position 0 and any index past the end both give an empty string, so the first array entry is
     * never returned; pos 2 gives the third entry.
     */
    private String getArrayItem(int pos, int array) {
        String[] countryCodeArray = getResources().getStringArray(array);
        String retString = "";
        if (pos > 0 && pos < countryCodeArray.length) {
            retString = countryCodeArray[pos];
        }
        return retString;
    }

    /**
     * Runs after the picker's positive button and when a saved birthday is restored. clear() drops
     * the time of day so only the date remains; month 0 with day 5 formats as yyyy-01-05.
     */
    final void updateBirthdayText() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(birthdayYear, birthdayMonth, birthdayDay);
        birthday = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        birthdayButton.setText(getString(R.string.text_birthday) + ": " + birthday);
    }

    /**
     * Checks the inherited text fields first, then the activity's focused view; if neither yields
     * a view, the keyboard is left as it is.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
        View view = null;
        if (userNameEdit.isInputMethodTarget()) {
            view = userNameEdit;
        } else if (emailEdit.isInputMethodTarget()) {
            view = emailEdit;
        } else if (passwordEdit.isInputMethodTarget()) {
            view = passwordEdit;
        } else if (passwordConfirmEdit.isInputMethodTarget()) {
            view = passwordConfirmEdit;
        } else {
            view = getActivity().getCurrentFocus();
        }
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    @Override
    protected Map<String, String> buildRegisterParams() {
        String locale = getResources().getConfiguration().locale.toString();
        Map<String, String> params = super.buildRegisterParams();

        params.put("gender", gender);

        params.put("birthday", birthday);

        // The position is offset by one: countryPos 0 reads index 1 of the province code array.
        String province = getArrayItem(countryPos + 1, R.array.array_code_province);
        params.put("resideprovince", province);

        String city = null;
        // Six province codes each select their own district code array indexed by districtPos;
        // districtPos 0 gives an empty city, which is then left out of the params.
        if ("香港".equals(province)) {
            city = getArrayItem(districtPos, R.array.array_code_hk_district);
        } else if ("台灣".equals(province)) {
            city = getArrayItem(districtPos, R.array.array_code_tw_district);
        } else if ("美國".equals(province)) {
            city = getArrayItem(districtPos, R.array.array_code_usa_district);
        } else if ("澳洲".equals(province)) {
            city = getArrayItem(districtPos, R.array.array_code_aus_district);
        } else if ("馬來西亞".equals(province)) {
            city = getArrayItem(districtPos, R.array.array_code_my_district);
        } else if ("中國大陸".equals(province)) {
            city = getArrayItem(districtPos, R.array.array_code_cn_district);
        } else {
            // Any other province sends the typed region and keeps it in otherRegion so a rebuild
            // can restore it.
            city = otherDistrictEdit.getEditableText().toString();
            otherRegion = city;
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("residecity", city);
        }

        // Third-party login fields are sent only when a provider is set, and then all four
        // together.
        if (!TextUtils.isEmpty(provider)) {
            params.put("provider", provider);
            params.put("provider_id", providerId);
            params.put("provider_profile", providerProfile);
            params.put("avatar", avatarUrl);
        }

        // Locale text is in Locale.toString form, such as en_US.
        params.put("locale", locale);
        return params;
    }

    @Override
    protected void onRegisterError(String reason) {
        super.onRegisterError(reason);
        if (tracker != null) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                tracker.trackException("Register Exception: volley error: " + reason + ", post content = " + responseBody);
            } else {
                tracker.trackException("Register Exception: no networks, post content = " + responseBody);
            }
        }
    }

    @SuppressLint("NewApi")
    public void showBirthdayPicker() {
        if (birthdayPickerDialog == null) {
            birthdayPickerDialog = new BirthdayPickerDialog2(this, getActivity(), onDateSetListener, birthdayYear, birthdayMonth, birthdayDay);
        }
        // Caps picks at 13 years before today, with the time of day dropped by clear(). On a leap
        // day the year 13 back is never a leap year, so the lenient Calendar rolls the limit to
        // the first of March.
        if (Build.VERSION.SDK_INT >= 11) {
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            int month = today.get(Calendar.MONTH);
            int dayOfMonth = today.get(Calendar.DATE);
            today.clear();
            today.set(year - 13, month, dayOfMonth);
            long maxDate = today.getTimeInMillis();
            birthdayPickerDialog.getDatePicker().setMaxDate(maxDate);
        }
        birthdayPickerDialog.show();
    }

    @Override
    protected void onUnknownRegisterResult(String resultCode) {
        super.onUnknownRegisterResult(resultCode);
        if (tracker != null) {
            tracker.trackException("Register Exception: unknown result, result code = " + resultCode);
        }
    }

    @Override
    protected int validateExtraFields() {
        int errMsgID = 0;
        String country = getArrayItem(countryPos + 1, R.array.array_code_province);
        if (!TextUtils.isEmpty(country)) {
            // Three province codes have no district array and need typed text, while every other
            // code needs a district picked past position 0. An empty country code skips both
            // checks and passes.
            if (country.equals("澳門") || country.equals("英國") || country.equals("其他")) {
                if (TextUtils.isEmpty(otherDistrictEdit.getText().toString())) {
                    errMsgID = R.string.text_toast_reg_fill_district;
                }
            } else {
                if (districtPos == 0) { // 地区
                    errMsgID = R.string.text_toast_reg_choose_district;
                }
            }
        }
        return errMsgID;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; only the birthday button is handled here.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.UserProfileBirthdayBtn) {
            showBirthdayPicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per instance from the tracker XML; the error hooks skip reporting while it is
        // null.
        if (tracker == null) {
            tracker = new AnalyticsHelper(getContext(), R.xml.forum_tracker);
        }

        // Reads back every key written in onSaveInstanceState; provider details are read only when
        // a provider was saved, matching the write side.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            birthday = savedInstanceState.getString("birthday");
            gender = savedInstanceState.getString("gender");
            birthdayYear = savedInstanceState.getInt("picker_year");
            birthdayMonth = savedInstanceState.getInt("picker_month");
            birthdayDay = savedInstanceState.getInt("picker_day");
            genderPos = savedInstanceState.getInt("gender_pos");
            countryPos = savedInstanceState.getInt("country_pos");
            districtPos = savedInstanceState.getInt("district_pos");
            emailEditableFlag = savedInstanceState.getBoolean("email_editable");
            provider = savedInstanceState.getString("provider");
            if (!TextUtils.isEmpty(provider)) {
                providerId = savedInstanceState.getString("provider_id");
                providerProfile = savedInstanceState.getString("provider_profile");
                avatarUrl = savedInstanceState.getString("avatar");
            }
            otherRegion = savedInstanceState.getString("other_region");
        } else {
            // setArguments has already run by now, so a gender from the factory arguments is kept
            // and "0" is used only when none was given.
            if (TextUtils.isEmpty(gender)) {
                gender = "0";
            } // 性别
            Calendar calendar = Calendar.getInstance();
            // A fresh form opens the picker 25 years before today but leaves birthday empty, so
            // nothing shows as picked until the user confirms a date.
            birthdayYear = calendar.get(Calendar.YEAR) - 25;
            birthdayMonth = calendar.get(Calendar.MONTH); // 生日
            birthdayDay = calendar.get(Calendar.DATE);
            birthday = "";
            genderPos = 0;
            countryPos = 0;
            districtPos = 0;
        }
        // host stays null when the activity does not implement CommandListener.
        if (getActivity() instanceof CommandListener) {
            host = (CommandListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super builds the base form and fills the inherited layout and registerButton used below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        layout.setBackgroundColor(Color.WHITE);
        registerButton.setBackgroundResource(R.drawable.btn_theme_selector);
        registerButton.setTextColor(Color.WHITE);

        View contentView = inflater.inflate(R.layout.include_userprofile_layout, null);
        birthdayButton = (Button) contentView.findViewById(R.id.UserProfileBirthdayBtn);
        birthdayButton.setOnClickListener(this);
        countrySpinner = (Spinner) contentView.findViewById(R.id.UserProfileCountrySpinner);
        districtSpinner = (Spinner) contentView.findViewById(R.id.UserProfileDistrictSpinner);
        genderGroup = (RadioGroup) contentView.findViewById(R.id.UserProfileGenderRadioGroup);
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        countryAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.array_dropdown_country,
                android.R.layout.simple_spinner_item);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(new DistrictSpinnerListener(this));
        districtAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.array_dropdown_district,
                android.R.layout.simple_spinner_item);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtSpinner.setAdapter(districtAdapter);
        districtSpinner.setOnItemSelectedListener(new ItemSelectListener(this));
        otherDistrictLayout = (TextInputLayout) contentView.findViewById(R.id.UserProfileOtherDistrictInputLayout);
        otherDistrictEdit = (EditText) contentView.findViewById(R.id.UserProfileOtherDistrictEdit);
        // The typed-region field starts hidden.
        otherDistrictLayout.setVisibility(View.GONE);

        int dp8 = getResources().getDimensionPixelSize(R.dimen.dp8);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the block goes in at child
        // index 4 of the inherited layout with an 8dp top margin, so that layout must already hold
        // at least four children.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, dp8, 0, 0);
        layout.addView(contentView, 4, params);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing and clearing the dialog makes showBirthdayPicker build a fresh one next time.
        if (birthdayPickerDialog != null) {
            birthdayPickerDialog.dismiss();
            birthdayPickerDialog = null;
        }
        hideKeyboard();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("title", title);
        outState.putString("birthday", birthday);
        outState.putString("gender", gender);
        outState.putInt("picker_year", birthdayYear);
        outState.putInt("picker_month", birthdayMonth);
        outState.putInt("picker_day", birthdayDay);
        outState.putInt("gender_pos", genderPos);
        outState.putInt("country_pos", countryPos);
        outState.putInt("district_pos", districtPos);
        outState.putBoolean("email_editable", emailEditableFlag);
        if (!TextUtils.isEmpty(provider)) {
            outState.putString("provider", provider);
            outState.putString("provider_id", providerId);
            outState.putString("provider_profile", providerProfile);
            outState.putString("avatar", avatarUrl);
        }

        // The typed region is saved unless countryPos is 0 or 2; at those positions other_region
        // is absent and otherRegion restores as null.
        if (countryPos != 0 && countryPos != 2) {
            otherRegion = otherDistrictEdit.getEditableText().toString();
            outState.putString("other_region", otherRegion);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Pushes restored or default field values into the views built in onCreateView, after the
        // base class has set up its own.
        if (!TextUtils.isEmpty(email)) {
            LogHelper.log("email = " + email);
        }
        super.onViewCreated(view, savedInstanceState);
        toolbar.setBackgroundColor(getResources().getColor(R.color.theme_color));
        // The fragment's own toolbar, with a back icon, is shown only when the host activity has
        // no support action bar; otherwise it is hidden.
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar == null) {
                toolbar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(title)) {
                    toolbar.setTitle(title);
                }
                toolbar.setNavigationIcon(R.drawable.ic_action_back);
                toolbar.setNavigationOnClickListener(new ClickListener(this));
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }
        // Only a birthday already picked or restored is shown; the default picker date is not.
        if (!TextUtils.isEmpty(birthday)) {
            updateBirthdayText();
        }
        countrySpinner.setSelection(countryPos);
        districtSpinner.setSelection(districtPos);
        // A code other than "0", "1" or "2" leaves the radio group as it is.
        if (!TextUtils.isEmpty(gender)) {
            LogHelper.log("gender = " + gender);
            if (gender.equals("0")) {
                genderGroup.clearCheck();
            } else if (gender.equals("1")) {
                genderGroup.check(R.id.UserProfileGenderMaleRadBtn);
            } else if (gender.equals("2")) {
                genderGroup.check(R.id.UserProfileGenderFemaleRadBtn);
            }
        }
        emailEdit.setEnabled(emailEditableFlag);
        // Puts the cursor at the end of the restored text.
        if (!TextUtils.isEmpty(otherRegion)) {
            otherDistrictEdit.setText(otherRegion);
            otherDistrictEdit.setSelection(otherRegion.length());
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            title = args.getString("title");
            username = args.getString("username");
            email = args.getString("email");
            gender = args.getString("gender");
            provider = args.getString("provider");
            providerId = args.getString("provider_id");
            providerProfile = args.getString("provider_profile");
            avatarUrl = args.getString("avatar");
            emailEditableFlag = args.getBoolean("email_editable");
        }
    }
}
