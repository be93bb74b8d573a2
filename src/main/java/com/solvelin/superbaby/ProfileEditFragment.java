/*
 * Edits a user's gender, birthday and region and posts them to a profile endpoint. Initial values
 * come from setArguments or, after recreation, from the saved state in onCreate, which also turns
 * the province and city strings into spinner positions. onCreateView binds the views, and
 * onViewCreated fills them before attaching the listener classes. Those listeners write back into
 * the package-visible fields and call setUpdateEnabled. The update button then sends the fields
 * through UpdateProfileRequest, and UpdateProfileResponseListener handles the reply.
 */
package com.solvelin.superbaby;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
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
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.callback.DateUtils;

import java.util.Calendar;

/**
 * 更新的内容是：<br>
 * 1、性别<br>
 * 2、生日<br>
 * 3、省份<br>
 * 4、城市<br>
 */
public class ProfileEditFragment extends TitledFragment implements View.OnClickListener {
    /**
     * 工具栏
     */
    private Toolbar toolbar;
    private RadioGroup genderGroup;
    private TextView headerLabel;
    /**
     * 地区
     */
    private TextView footerLabel;
    /**
     * 更新
     */
    Button updateButton;
    /**
     * 性别
     */
    String gender;
    /**
     * 生日
     */
    String birthday;
    /**
     * 省份
     */
    String province;
    /**
     * 城市
     */
    String city;
    /**
     * 省份Spinner的当前item
     */
    int provincePos;
    /**
     * 城市Spinner的当前item
     */
    int cityPos;
    /**
     * 省份Spinner
     */
    private Spinner provinceSpinner;
    private ArrayAdapter<CharSequence> provinceAdapter;
    /**
     * 城市Spinner的Layout
     */
    private LinearLayout cityLayout;
    /**
     * 城市
     */
    private TextView cityHint;
    /**
     * 城市Spinner
     */
    private Spinner citySpinner;
    private ArrayAdapter<CharSequence> cityAdapter;
    /**
     * 因选择自定义，而出现的输入框及Layout
     */
    private TextInputLayout customCityLayout;
    private EditText customCityInput;

    /**
     * 生日显示
     */
    TextView birthdayText;

    /**
     * 生日选择器
     */
    DatePickerDialog birthdayDialog;

    /**
     * 个人信息首选项，方便直接使用
     */
    SharedPreferences preferences;

    /**
     * Mirrors the update button's enabled state so that it survives recreation through the saved
     * bundle.
     */
    private boolean updateEnabled;

    /**
     * 地区索引值，只找完全相等的项
     *
     * @return 在指定字符串数组中，若找到相同项则返回索引值，否则，返回0.
     */
    private int indexOf(String target, int strArrResId) {
        // A match at index 0 and no match both return 0; callers treat position 0 as the
        // placeholder entry, so this ambiguity is harmless for them.
        int indexOf = 0;
        if (TextUtils.isEmpty(target)) {
            return indexOf;
        }
        Resources res = this.getResources();
        String[] proSstrArr = res.getStringArray(strArrResId);
        for (int i = 0; i < proSstrArr.length; i++) {
            if (target.equals(proSstrArr[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Arguments are copied into the fields immediately by the overridden setArguments, not later
     * in onCreate.
     */
    public static ProfileEditFragment newInstance(String gender, String birthday, String province,
                                                  String city) {
        ProfileEditFragment fragment = new ProfileEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gender", gender);
        bundle.putString("birthday", birthday);
        bundle.putString("province", province);
        bundle.putString("city", city);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 取出Spinner位置对应的地区项
     *
     * @return posInSpinner > 0 且小于数组长度时返回arr[posInSpinner]，否则返回空串
     */
    String getRegionItem(int posInSpinner, int arrResId) {
        String find = "";
        String[] arr = getResources().getStringArray(arrResId);
        // Position 0 is the placeholder item, so it yields an empty string, as does any position
        // past the array; for example, with a 5-item array, position 5 also gives "".
        if (posInSpinner <= 0 || posInSpinner >= arr.length) {
            return find;
        }
        find = arr[posInSpinner];
        return find;
    }

    /**
     * 更新性别、生日
     */
    private void updateFields() {
        /**设置性别*/
        if (!TextUtils.isEmpty(gender)) {
            // Unknown codes clear the selection, so the group shows nothing chosen instead of a
            // stale button.
            if (gender.equals("1")) genderGroup.check(R.id.gender_male);
            else if (gender.equals("2")) genderGroup.check(R.id.gender_female);
            else genderGroup.clearCheck();    //显示未填写
        } else genderGroup.clearCheck();
        /**处理生日，[remark]可能会遇到空或错误的格式，若一失败显示为空*/
        if (!TextUtils.isEmpty(birthday) && birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            // Only text shaped like yyyy-MM-dd is shown; null, empty or differently formatted
            // values show "-".
            birthdayText.setText(birthday);
        } else birthdayText.setText("-");
    }

    /**
     * 地区显示
     */
    void showRegionDetails(String pro) {
        // Each of the six known regions swaps in its own display array for the city spinner; the
        // matching value array in CitySelectedListener must keep the same order, because the same
        // position indexes both.
        if ("香港".equals(pro)) {
            cityLayout.setVisibility(View.VISIBLE);
            customCityLayout.setVisibility(View.GONE);
            cityHint.setText(String.format(getString(R.string.int_profile_city), ""));
            cityAdapter = ArrayAdapter.createFromResource(getContext(), R.array.hk_district,
                    android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
            // cityPos must fit the new adapter; ProvinceSelectedListener resets it to 0 before
            // calling here whenever the province changes.
            citySpinner.setSelection(cityPos);
        } else if ("台灣".equals(pro)) {
            cityLayout.setVisibility(View.VISIBLE);
            customCityLayout.setVisibility(View.GONE);
            cityHint.setText(String.format(getString(R.string.int_profile_city1), ""));
            cityAdapter = ArrayAdapter.createFromResource(getContext(), R.array.tw_districts,
                    android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setSelection(cityPos);
        } else if ("美國".equals(pro)) {
            cityLayout.setVisibility(View.VISIBLE);
            customCityLayout.setVisibility(View.GONE);
            cityHint.setText(String.format(getString(R.string.int_profile_state), ""));
            cityAdapter = ArrayAdapter.createFromResource(getContext(), R.array.us_states,
                    android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setSelection(cityPos);
        } else if ("澳洲".equals(pro)) {
            cityLayout.setVisibility(View.VISIBLE);
            customCityLayout.setVisibility(View.GONE);
            cityHint.setText(String.format(getString(R.string.int_profile_state), ""));
            cityAdapter = ArrayAdapter.createFromResource(getContext(), R.array.au_states,
                    android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setSelection(cityPos);
        } else if ("馬來西亞".equals(pro)) {
            cityLayout.setVisibility(View.VISIBLE);
            customCityLayout.setVisibility(View.GONE);
            cityHint.setText(String.format(getString(R.string.int_profile_state), ""));
            cityAdapter = ArrayAdapter.createFromResource(getContext(), R.array.my_states,
                    android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setSelection(cityPos);
        } else if ("中國大陸".equals(pro)) {
            cityLayout.setVisibility(View.VISIBLE);
            customCityLayout.setVisibility(View.GONE);
            cityHint.setText(String.format(getString(R.string.cn_profile_city), ""));
            cityAdapter = ArrayAdapter.createFromResource(getContext(), R.array.chn_provinces,
                    android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
            citySpinner.setSelection(cityPos);
        } else {
            // Any other region, including null or empty, hides the spinner and shows free text,
            // pre-filled only when a city is already known.
            cityLayout.setVisibility(View.GONE);
            customCityLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(city)) {
                customCityInput.setText(city);
            }
        }
    }

    void setUpdateEnabled(boolean enabled) {
        // The assignment inside the condition records the new state and tests it in one step.
        if (updateEnabled = enabled) {
            updateButton.setEnabled(true);
        } else updateButton.setEnabled(false);
    }

    /**
     * 生日选择器
     */
    private void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int year, month, day;
        // A missing or malformed birthday opens the picker at today's month and day, 25 years
        // back.
        if (TextUtils.isEmpty(birthday) || (birthday != null && !birthday.matches(
                "\\d{4}-\\d{2}-\\d{2}"))) {
            year = currentYear - 25;// 默认25岁
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        } else {
            year = DateUtils.getDateField(Calendar.YEAR, "yyyy-MM-dd", birthday);
            month = DateUtils.getDateField(Calendar.MONTH, "yyyy-MM-dd", birthday);
            day = DateUtils.getDateField(Calendar.DATE, "yyyy-MM-dd", birthday);
        }
        birthdayDialog = new BirthdayPickerDialog(
                this, getContext(),
                new BirthdayDateListener(this),
                year, month, day);
        // The maximum date is set only from API level 11, which added getDatePicker().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            /** 最晚只能选择13年前的今天 */
            int trueMonth = calendar.get(Calendar.MONTH);
            int trueDay = calendar.get(Calendar.DATE);
            // Clearing before set makes the limit midnight of today's date minus 13 years; for
            // example, if the current year is Y, the latest selectable date is that day in year
            // Y-13.
            calendar.clear();
            calendar.set(currentYear - 13, trueMonth, trueDay);
            birthdayDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
        birthdayDialog.show();
    }

    /**
     * 向服务器提交数据，让其在数据库中做相应的更新
     */
    private void submitProfile() {
        // Volley method code 1 is POST; UpdateProfileRequest supplies the form body from the
        // fragment fields when the request is sent.
        com.android.volley.toolbox.StringRequest profileRequest = new UpdateProfileRequest(this, 1 /* POST */,
                "https://profile-api.example/user/updateprofile",
                new UpdateProfileResponseListener(this),
                new FragmentErrorListener(this));
        // Caching is turned off so each submission reaches the server; the tag lets queued
        // requests be found by that name.
        profileRequest.setShouldCache(false);
        profileRequest.setTag((Object) "tag_update_profile");
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(profileRequest);
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        // Hiding the keyboard needs a focused view's window token, so when nothing is focused or
        // the fragment has no activity, this does nothing.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View view = null;
        if (getActivity() != null) {
            view = getActivity().getCurrentFocus();
        }
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_profile_birthday) {
            showBirthdayPicker();
        } else if (id == R.id.update_profile) {
            // The free-text city is read only at submit time, and only when its field is on
            // screen; otherwise the spinner value set by CitySelectedListener is used.
            if (customCityLayout.isShown()) {
                city = customCityInput.getText().toString();
            }
            submitProfile();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Restored state replaces the values that setArguments copied in, so in-progress edits win
        // over the original arguments.
        if (savedInstanceState != null) {
            gender = savedInstanceState.getString("gender");
            birthday = savedInstanceState.getString("birthday");
            province = savedInstanceState.getString("province");
            city = savedInstanceState.getString("city");
            provincePos = savedInstanceState.getInt("province_pos");
            cityPos = savedInstanceState.getInt("city_pos");
            updateEnabled = savedInstanceState.getBoolean("enable_update");
        } else {
            // -1 marks that the province position has not been worked out yet, whereas 0 is a real
            // spinner position.
            provincePos = -1;
            cityPos = 0;
        }
        /**对spinner适配*/
        if (provinceAdapter == null) {
            provinceAdapter = ArrayAdapter.createFromResource(getContext(), R.array.choose_area,
                    android.R.layout.simple_spinner_dropdown_item);
        }
        if (cityAdapter == null) {
            cityAdapter = ArrayAdapter.createFromResource(getContext(), R.array.hk_district,
                    android.R.layout.simple_spinner_dropdown_item);
        }
        /**尽快初始化，免得又要搞补救*/
        if (provincePos == -1) provincePos = indexOf(province, R.array.area_names) - 1;
        // Not found, or found at index 0, gives -1 here, so that falls back to the first spinner
        // item.
        if (provincePos == -1) provincePos = 0;
        // A nonzero cityPos came from saved state and is kept; otherwise the city is looked up in
        // the value array for the province, and 0 means no match.
        if (!TextUtils.isEmpty(province) && cityPos == 0) {
            if ("香港".equals(province)) cityPos = indexOf(city, R.array.hk_district_values);
            else if ("台灣".equals(province)) cityPos = indexOf(city, R.array.tw_district_values);
            else if ("美國".equals(province)) cityPos = indexOf(city, R.array.us_state_values);
            else if ("澳洲".equals(province)) cityPos = indexOf(city, R.array.au_state_values);
            else if ("馬來西亞".equals(province)) cityPos = indexOf(city, R.array.my_state_values);
            else if ("中國大陸".equals(province)) cityPos = indexOf(city, R.array.chn_province_values);
            else cityPos = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are only looked up and bound here; their content is filled in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        /**工具栏*/
        toolbar = (Toolbar) view.findViewById(R.id.profile_toolbar);
        /**更新按钮*/
        updateButton = (Button) view.findViewById(R.id.update_profile);
        updateButton.setOnClickListener(this);
        /**个人信息--自外而内*/
        genderGroup = (RadioGroup) view.findViewById(R.id.gender_group);
        headerLabel = (TextView) view.findViewById(R.id.user_profile_header);
        birthdayText = (TextView) view.findViewById(R.id.user_profile_birthday);
        birthdayText.setOnClickListener(this);
        footerLabel = (TextView) view.findViewById(R.id.user_profile_footer);
        provinceSpinner = (Spinner) view.findViewById(R.id.spinner_pro);
        cityLayout = (LinearLayout) view.findViewById(R.id.city_layout);
        cityHint = (TextView) view.findViewById(R.id.text_city_hint);
        citySpinner = (Spinner) view.findViewById(R.id.spinner_city);
        customCityLayout = (TextInputLayout) view.findViewById(R.id.temp_city_layout);
        customCityInput = (EditText) view.findViewById(R.id.temp_city_text);
        return view;
    }

    @Override
    public void onDestroy() {
        // Dismissing an open picker before teardown avoids leaving its window attached to a
        // destroyed fragment.
        if (birthdayDialog != null && birthdayDialog.isShowing()) {
            birthdayDialog.dismiss();
        }
        birthdayDialog = null;
        super.onDestroy();
        // Runs after super.onDestroy; it still works because it only needs the context and any
        // focused view.
        hideKeyboard();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Captures unsaved free text first, so a recreated fragment restores what was typed.
        if (customCityLayout.isShown()) {
            city = customCityInput.getText().toString();
        }
        // These keys must match the ones read in onCreate.
        outState.putString("gender", gender);
        outState.putString("birthday", birthday);
        outState.putString("province", province);
        outState.putString("city", city);
        outState.putInt("province_pos", provincePos);
        outState.putInt("city_pos", cityPos);
        outState.putBoolean("enable_update", updateEnabled);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the button state saved before recreation; a fresh fragment starts disabled.
        if (updateEnabled) updateButton.setEnabled(true);
        else updateButton.setEnabled(false);
        /**设置不同的场景（view）*/
        toolbar.setNavigationIcon(R.drawable.ic_return);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));
        toolbar.setTitle(R.string.int_profile_title);
        headerLabel.setText(String.format(getString(R.string.int_profile_head), ""));
        footerLabel.setText(String.format(getString(R.string.int_profile_foot), ""));
        // Fields are filled before the gender listener is attached, so checking a radio button
        // here does not count as a user edit.
        updateFields();
        //设置性别
        genderGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
        //区域Spinner
        provinceSpinner.setAdapter(provinceAdapter);
        // The selection is set before the listener is attached, and the listener also ignores a
        // report equal to provincePos, so the initial selection does not reset the city.
        provinceSpinner.setSelection(provincePos);
        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
        //根据更新区域相关细节
        showRegionDetails(province);
        /**城市选择及自定义城市输入*/
        citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));
        customCityInput.addTextChangedListener(new CustomCityWatcher(this));
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        gender = args.getString("gender");
        birthday = args.getString("birthday");
        province = args.getString("province");
        city = args.getString("city");
    }
}
