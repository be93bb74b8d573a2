/*
 * Collects a baby's name, gender, birthday or due date and, when adding, the user's family
 * relation, validates them and sends them to the server as a create or update request. The factory
 * methods store a mode (1 for add, 2 for edit) and any existing values in the arguments.
 * setArguments copies those into fields, onCreate overrides them from saved state, and
 * onViewCreated pushes the fields into the views. Clicks go through onClick: submit validates and
 * then calls submitBabyProfile, while skip and the family link are reported to the host listener
 * under tags that StageActivity handles. Helper listener objects built with this fragment handle
 * gender, relation, date and network callbacks.
 */
package com.solvelin.superbaby.assistant;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvelin.base.TitledFragment;
import com.solvelin.json.LibUtils;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BabyProfileFragment extends TitledFragment implements View.OnClickListener {

    /**
     * Bundle key for the skip flag, used both in the arguments and in saved state.
     */
    private static final String KEY_ENABLE_SKIP = "enable_skip";
    /**
     * Created on the first showBirthdayPicker call and reused afterwards, so its starting date
     * reflects birthday only at that first creation.
     */
    DatePickerDialog birthdayPicker;
    private Toolbar toolbar;
    Button submitButton;
    private Button skipButton;
    private EditText nameInput;
    private Button birthdayButton;
    private RadioGroup genderGroup;
    private TextView familyLinkText;
    private TextView relationLabel;
    private RadioGroup relationGroup;
    /**
     * Decides whether skipButton is shown; only newSkipInstance puts this key, so the other
     * factories leave it false.
     */
    private boolean skipEnabled;
    EditText relationInput;

    SharedPreferences prefs;

    String babyName = "";
    /**
     * "0" matches the don't-know radio option in onViewCreated; "1" is boy and any other value
     * shows girl.
     */
    String gender = "0";
    String birthday = "";
    String babyId;
    /**
     * Holds "father", "mother" or free text typed for the other option; only used in add mode.
     */
    String relation;
    /**
     * fragmentType is 1 for add and 2 for edit; it selects POST or PUT in submitBabyProfile and
     * decides which relation UI is shown.
     */
    int fragmentType, pendingCount;

    /**
     * Resource id of the theme's selectableItemBackground, resolved in onCreate and applied to the
     * family link in onCreateView, which runs later.
     */
    private int selectedBackground;

    /**
     * Read from the user_gender preference; "1" or "2" preselects father or mother through
     * selectRelation, and an empty value triggers loadUserProfile.
     */
    String userGender;

    /**
     * Add mode with no other arguments, so the skip button stays hidden and the form starts with
     * default values.
     */
    public static BabyProfileFragment newAddInstance() {
        BabyProfileFragment fragment = new BabyProfileFragment();
        Bundle args = new Bundle();
        args.putInt("fragment_type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edit mode; setArguments copies id, name, gender and birthday into fields only because the
     * type here is 2.
     */
    public static BabyProfileFragment newEditInstance(String id, String name, String gender,
                                                      String birthday) {
        BabyProfileFragment fragment = new BabyProfileFragment();
        Bundle args = new Bundle();
        args.putInt("fragment_type", 2);
        args.putString("baby_id", id);
        args.putString("name", name);
        args.putString("gender", gender);
        args.putString("birthday", birthday);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same add mode as newAddInstance, plus the flag that shows the skip button.
     */
    public static BabyProfileFragment newSkipInstance(boolean enableSkip) {
        BabyProfileFragment fragment = new BabyProfileFragment();
        Bundle args = new Bundle();
        args.putInt("fragment_type", 1);
        args.putBoolean(KEY_ENABLE_SKIP, enableSkip);
        fragment.setArguments(args);
        return fragment;
    }

    void setBirthdayText(String date) {
        // A date that LibUtils.isFutureDate reports as not in the future is labelled as a
        // birthday; a future one is labelled as a due date. The date string is inserted as given.
        if (!LibUtils.isFutureDate(date)) {
            birthdayButton.setText(String.format(getString(R.string.event_birthday), date));
        } else {
            birthdayButton.setText(String.format(getString(R.string.event_edd), date));
        }
    }

    private void setRelationEnabled(boolean enabled) {
        // Each child radio button is toggled as well, because disabling a RadioGroup does not
        // disable the buttons inside it; onViewCreated disables the group while the user profile
        // loads.
        relationGroup.setEnabled(enabled);
        for (int i = 0; i < relationGroup.getChildCount(); i++) {
            relationGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Triggers some UI changes based on @param relation
     */
    final void selectRelation(String relation) {
        // Re-enabled first, in case onViewCreated disabled the group while waiting for the
        // profile. Code "1" maps to father, "2" to mother, and any other code to the free-text
        // option.
        setRelationEnabled(true);
        if (relation.equals("1")) {
            // father
            this.relation = "father";
            relationGroup.check(R.id.option_button0);
            relationInput.setVisibility(View.INVISIBLE);
        } else if (relation.equals("2")) {
            // mother
            this.relation = "mother";
            relationGroup.check(R.id.option_button1);
            relationInput.setVisibility(View.INVISIBLE);
        } else {
            // other
            if (!TextUtils.isEmpty(this.relation)) {
                relationInput.setText(this.relation);
                relationInput.setSelection(this.relation.length());
            } else {
                this.relation = "";
            }
            relationGroup.check(R.id.option_button2);
            relationInput.setVisibility(View.VISIBLE);
        }
    }

    private void submitBabyProfile() {
        // Volley method codes: 2 is PUT, to the URL with the baby id for editing; 1 is POST, to
        // the collection URL for adding.
        int method = 2;
        String path = "http://api.service.example/babyprofile";
        if (fragmentType == 2) {
            path = "http://api.service.example/babyprofile/" + babyId;
        } else {
            method = 1;
        }

        com.android.volley.toolbox.StringRequest request = new ProfileSaveRequest(this, method, path, new ProfileSuccessListener(this),
                new ProfileErrorListener(this));
        // Caching is turned off so that a repeated save always goes to the network.
        request.setShouldCache(false);

        // The request uses the shared Volley queue from ImageLoaderManager; the outcome arrives at
        // ProfileSuccessListener or ProfileErrorListener.
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    private void hideKeyboard() {
        // Does nothing once detached. Otherwise it hides the keyboard for the focused view, or
        // uses nameInput's window token when nothing has focus.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Date listener passed to the picker when the picker is created.
     */
    protected DatePickerDialog.OnDateSetListener dateSetListener = new BabyDateSetListener(this);

    @SuppressLint("NewApi")
    public void showBirthdayPicker() {
        // show dialog
        if (birthdayPicker == null) {
            Calendar c = Calendar.getInstance();
            // A stored birthday in yyyy-MM-dd form seeds the picker; an empty or unparsable value
            // leaves the calendar on today.
            if (!TextUtils.isEmpty(birthday)) {
                SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
                Date parsedDate = null;
                try {
                    parsedDate = sdfSource.parse(birthday);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                if (parsedDate != null) {
                    c.setTime(parsedDate);
                }
            }
            int mYear = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so no
            // adjustment is needed.
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            birthdayPicker = new DatePickerDialog(getActivity(),
                    dateSetListener, mYear, mMonth, mDay);
        }
        // The limit is reapplied on every show and measured from today, so the latest choosable
        // day is the same day and month two years ahead. That allows due dates in the future.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // latest selectable date is two years from today
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH);
            c.set(c.get(Calendar.YEAR) + 2, month, day);
            birthdayPicker.getDatePicker().setMaxDate(c.getTimeInMillis());
        }

        birthdayPicker.show();
    }

    public void loadUserProfile() {
        // Requested only from onViewCreated when no user gender is stored, with the relation group
        // disabled meanwhile. The results go to the user-profile listeners built with this
        // fragment.
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest("http://api.service.example/user/profile",
                new UserProfileSuccessListener(this), new UserProfileErrorListener(this));
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.birthday_button:
                showBirthdayPicker();
                break;
            case R.id.skip_button:
                // StageActivity reacts to this tag by popping the add-baby fragment off the back
                // stack.
                if (listener != null) {
                    listener.onTaskResultTagged("fmtag_add_baby_cancel", null);
                }
                break;
            case R.id.submit_button:
                // The name is trimmed and stored but never checked, so an empty name is submitted
                // as is.
                babyName = nameInput.getText().toString().trim();

                hideKeyboard();

                // A birthday or due date is required; picking one through the date listener is the
                // only way to fill it in add mode.
                if (TextUtils.isEmpty(birthday)) {
                    Toast.makeText(getActivity(), R.string.error_baby_birthday, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Gender may stay unknown ("0") only for a future due date. A born baby with
                // gender "0" is rejected.
                if (!LibUtils.isFutureDate(birthday)) {
                    if (gender.equals("0")) {
                        Toast.makeText(getActivity(), R.string.error_baby_gender, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }

                // Relation is required only when adding. If no radio choice set it, the free-text
                // field is used, so a value picked earlier stays in place.
                if (fragmentType == 1) {
                    // check relation
                    if (TextUtils.isEmpty(relation)) {
                        relation = relationInput.getText().toString();
                    }

                    if (TextUtils.isEmpty(relation)) {
                        Toast.makeText(getActivity(), R.string.error_baby_relation,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Disabled so that repeated taps cannot queue duplicate saves while the request is
                // in flight.
                submitButton.setEnabled(false);
                submitBabyProfile();
                break;

            case R.id.family_link:
                // StageActivity pops the back stack and opens ApplyFamilyActivity for this tag.
                if (listener != null) {
                    listener.onTaskResultTagged("fmtag_find_baby", null);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values replace the ones copied from the arguments. Only the field that matches the
        // mode is restored: babyId in edit mode, relation in add mode.
        if (savedInstanceState != null) {
            babyName = savedInstanceState.getString("name");
            gender = savedInstanceState.getString("gender");
            birthday = savedInstanceState.getString("birthday");

            fragmentType = savedInstanceState.getInt("fragment_type");
            if (fragmentType == 2) {
                babyId = savedInstanceState.getString("baby_id");
            } else {
                relation = savedInstanceState.getString("relation");
            }
            skipEnabled = savedInstanceState.getBoolean(KEY_ENABLE_SKIP);
        }

        // getActivity is usable here because onCreate runs after the fragment is attached.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        userGender = prefs.getString("user_gender", "");

        // Hides any options menu items this fragment would add.
        setMenuVisibility(false);

        TypedValue outValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        selectedBackground = outValue.resourceId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_baby_profile, null);
        toolbar = (Toolbar) rootView.findViewById(R.id.action_bar);
        submitButton = (Button) rootView.findViewById(R.id.submit_button);
        skipButton = (Button) rootView.findViewById(R.id.skip_button);
        nameInput = (EditText) rootView.findViewById(R.id.baby_name_input);
        birthdayButton = (Button) rootView.findViewById(R.id.birthday_button);
        genderGroup = (RadioGroup) rootView.findViewById(R.id.gender_group);
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));

        submitButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        birthdayButton.setOnClickListener(this);

        // treat as modal
        rootView.setClickable(true);

        familyLinkText = (TextView) rootView.findViewById(R.id.family_link);
        familyLinkText.setOnClickListener(this);
        familyLinkText.setBackgroundResource(selectedBackground);

        // Find family relation
        relationLabel = (TextView) rootView.findViewById(R.id.label_relation);
        relationGroup = (RadioGroup) rootView.findViewById(R.id.relation_group);
        relationGroup.setOnCheckedChangeListener(new RelationCheckedListener(this));
        relationInput = (EditText) rootView.findViewById(R.id.relation_input);
        // Hidden until selectRelation picks the other option.
        relationInput.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        hideKeyboard();

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        hideKeyboard();
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The name is read from the view because babyName is otherwise updated only on submit.
        babyName = nameInput.getText().toString();
        outState.putInt("fragment_type", fragmentType);
        outState.putString("name", babyName);
        outState.putString("gender", gender);
        outState.putString("birthday", birthday);
        if (fragmentType == 2) {
            outState.putString("baby_id", babyId);
        } else {
            // retrieve the text from relationInput
            if (TextUtils.isEmpty(relation)) {
                relation = relationInput.getText().toString();
            }

            outState.putString("relation", relation);
        }

        outState.putBoolean(KEY_ENABLE_SKIP, skipEnabled);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so every view field is set by now.
        if (skipEnabled) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // The toolbar is shown only when the host AppCompatActivity has no support action bar.
            // If the host is some other activity, the layout's default visibility is kept.
            if (actionBar == null) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));

        if (fragmentType == 1) {
            toolbar.setTitle(R.string.baby_add);
            // Priority: a restored relation is mapped back to its code (for example "uncle" gives
            // "0", so the other option is chosen and the text is refilled); otherwise a missing
            // user gender disables the group and loads the profile; otherwise the stored user
            // gender picks the relation.
            if (savedInstanceState != null && !TextUtils.isEmpty(relation)) {
                selectRelation("father".equals(relation) ? "1" : "mother".equals(relation) ? "2" : "0");
            } else if (TextUtils.isEmpty(userGender)) {
                setRelationEnabled(false);
                loadUserProfile();
            } else {
                selectRelation(userGender);
            }
        }

        // Edit mode hides all relation UI, which matches onClick skipping the relation check for
        // type 2.
        if (fragmentType == 2) {
            toolbar.setTitle(R.string.baby_edit);
            relationLabel.setVisibility(View.GONE);
            familyLinkText.setVisibility(View.GONE);
            relationGroup.setVisibility(View.GONE);
            relationInput.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(babyName)) {
            nameInput.setText(babyName);
            nameInput.setSelection(babyName.length());
        }

        if (gender.equals("0")) {
            genderGroup.check(R.id.gender_dont_know);
        } else if (gender.equals("1")) {
            genderGroup.check(R.id.gender_boy);
        } else {
            genderGroup.check(R.id.gender_girl);
        }

        // With no date yet, the button shows the input prompt instead of a formatted label.
        if (TextUtils.isEmpty(birthday)) {
            birthdayButton.setText(R.string.baby_birthday_input);
        } else {
            setBirthdayText(birthday);
        }
        // Refreshes the host's options menu now that the title and views are set.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void setArguments(Bundle bundle) {
        // Values are copied into fields right away, so the bundle must not be null. Edit values
        // are copied only for type 2, so add mode keeps its defaults.
        super.setArguments(bundle);

        fragmentType = bundle.getInt("fragment_type");
        skipEnabled = bundle.getBoolean(KEY_ENABLE_SKIP);
        if (fragmentType == 2) {
            babyId = bundle.getString("baby_id");

            babyName = bundle.getString("name");
            gender = bundle.getString("gender");
            birthday = bundle.getString("birthday");
        }

    }
}
