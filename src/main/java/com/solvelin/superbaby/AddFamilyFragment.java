/*
 * Shows a baby's avatar, name and gender and lets the user pick their relation to the baby and add
 * a note, then posts both to add the user as family. The baby arrives through newInstance and
 * setArguments; relation and note are package fields that AddFamilyRequest reads once at
 * construction, so they must be current before submitFamily runs. setRelation stores a canonical
 * key and updates the button label. Submit disables the button until AddFamilyResponseListener or
 * AddFamilyErrorListener re-enables it, and success is reported to the activity's
 * OnFamilyAddedListener. Baby, relation and note survive recreation through saved state.
 */
package com.solvelin.superbaby;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.solvelin.json.LibUtils;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.forum.commonview.RoundImageView;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.data.BabyData;

public class AddFamilyFragment extends Fragment implements View.OnClickListener{

    /**
     * Set in onAttach only when the activity implements OnFamilyAddedListener; otherwise a
     * successful add is not reported.
     */
    OnFamilyAddedListener listener;

    private RoundImageView avatar;
    private TextView nameView;
    private TextView genderView;
    private Button relationButton;
    private EditText noteInput;
    private TextView introView;
    /**
     * Package-visible because the request listeners re-enable it when a reply or error arrives.
     */
    Button submitButton;

    private ImageLoaderHelper imageLoader;

    /**
     * Must be non-null by onViewCreated, which reads avatar, name, birthday and gender from it
     * without checks.
     */
    BabyData baby;

    /**
     * The baby is stored under "baby_data", which the overridden setArguments reads straight back
     * into the baby field.
     */
    public static AddFamilyFragment newInstance(BabyData baby) {
        AddFamilyFragment fragment = new AddFamilyFragment();
        Bundle args = new Bundle();
        args.putParcelable("baby_data", baby);
        fragment.setArguments(args);
        return fragment;
    }

    private void showRelationDialog() {
        // Looking the dialog up by tag first keeps a second copy from being shown, for example
        // after the fragment is recreated while the dialog is open.
        CommonDialogFragment fragment = (CommonDialogFragment)getFragmentManager().findFragmentByTag("dlgtag_select_relation");
        if (fragment == null) {
            fragment = CommonDialogFragment.newInstance("dlgtag_select_relation", getString(R.string.strdlgtitle_select_relation), getResources().getStringArray(R.array.relations_array), true);
            fragment.show(getFragmentManager(), "dlgtag_select_relation");
        }
    }

    /**
     * Maps the keys "mother", "father" and "nanny" to localized labels and shows any other value
     * verbatim, e.g. "nanny" is shown with the strrel_aunt label. The argument must be non-null
     * because equals is called on it; onViewCreated passes "" instead of null.
     */
    private void updateRelationText(String relation) {
        String text = "";
        if (relation.equals("mother")) {
            text = String.format(getString(R.string.str_who_is_baby), getString(R.string.strrel_mother));
        }
        else
        if (relation.equals("father")) {
            text = String.format(getString(R.string.str_who_is_baby), getString(R.string.strrel_father));
        }
        else
        if (relation.equals("nanny")) {
            text = String.format(getString(R.string.str_who_is_baby), getString(R.string.strrel_aunt));
        }
        else {
            text = String.format(getString(R.string.str_who_is_baby), relation);
        }

        relationButton.setText(text);
    }

    /**
     * Inverse of the label mapping: the localized mother, father and aunt labels become "mother",
     * "father" and "nanny", and any other text is kept as typed.
     */
    private String normalizeRelation(String input) {
        String relation = input;
        if (input.equals(getString(R.string.strrel_mother))) {
            relation = "mother";
        } else if (input.equals(getString(R.string.strrel_father))) {
            relation = "father";
        } else if (input.equals(getString(R.string.strrel_aunt))) {
            relation = "nanny";
        }

        return relation;
    }

    /**
     * Package-visible because AddFamilyRequest reads both fields and may rewrite relation to a
     * canonical key.
     */
    String relation;
    String note;

    /**
     * Method 1 is a Volley POST. The form body is built inside the AddFamilyRequest constructor,
     * so relation and note have to be set before this call.
     */
    private void submitFamily() {
        StringRequest request = new AddFamilyRequest(this, 1, "http://service.example/family/add", new AddFamilyResponseListener(this), new AddFamilyErrorListener(this));
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Uses the activity's focused view for the window token and does nothing when no view has
     * focus; getActivity must be non-null here.
     */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showCustomRelationDialog() {
        CommonDialogFragment fragement = (CommonDialogFragment)getFragmentManager().findFragmentByTag("dlgtag_custom_relation");
        if (fragement == null) {
            fragement = CommonDialogFragment.newInstance("dlgtag_custom_relation", getString(R.string.strdlgtitle_custom_relation), "", "", true, 1, 20, 2);
            fragement.show(getFragmentManager(), "dlgtag_custom_relation");
        }
    }

    public void setRelation(String relation) {
        // The field gets the canonical key, but the label comes from the raw input, e.g. the
        // localized mother label is stored as "mother" and shown through the else branch with that
        // same label text.
        this.relation = normalizeRelation(relation);
        updateRelationText(relation);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnFamilyAddedListener) {
            listener = (OnFamilyAddedListener)activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relsel:
                showRelationDialog();
                break;
            case R.id.submit:
                hideKeyboard();
                // Read before the check so the request carries the note as currently typed.
                note = noteInput.getText().toString();
                // An empty or null relation only shows a toast, and no request is sent.
                if (TextUtils.isEmpty(relation)) {
                    Toast.makeText(getActivity(), R.string.str_invalid_relation, Toast.LENGTH_SHORT).show();
                } else {
                    // Disabling prevents duplicate submissions while the request is pending; both
                    // listeners enable the button again.
                    submitButton.setEnabled(false);
                    submitFamily();
                }


        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The baby, the relation and the note are restored here.
        if (savedInstanceState != null) {
            baby = savedInstanceState.getParcelable("baby_data");
            relation = savedInstanceState.getString("relation");
            note = savedInstanceState.getString("note");
        }

        // The helper is created once per instance with the default small avatar, then given the
        // profile avatar size as its placeholder size.
        if (imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(), "mybaby", R.drawable.baby_default_avatar_small, 0);
        }

        int bloodAvatarSize = getResources().getDimensionPixelSize(R.dimen.user_profile_avatar_size);
        imageLoader.setPlaceholder(bloodAvatarSize);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_family_fragment, container, false);
        avatar = (RoundImageView)view.findViewById(R.id.baby_avatar);
        nameView = (TextView)view.findViewById(R.id.user_name);
        genderView = (TextView)view.findViewById(R.id.user_gender);
        relationButton = (Button)view.findViewById(R.id.relsel);
        noteInput = (EditText)view.findViewById(R.id.usercstname);
        submitButton = (Button)view.findViewById(R.id.submit);
        introView = (TextView)view.findViewById(R.id.txt_baby_name);

        relationButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("baby_data", baby);
        outState.putString("relation", relation);
        // Re-read from the input so text that was typed but never submitted also survives
        // recreation.
        note = noteInput.getText().toString();
        outState.putString("note", note);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().supportInvalidateOptionsMenu();

        // The text from getName() is shown as the name. When it is empty, a year-based label
        // built from getBirthday() is used instead.
        imageLoader.display(baby.getAvatar(), avatar);
        String babyName = baby.getName();
        if (TextUtils.isEmpty(babyName)) {
            babyName = String.format(getString(R.string.str_babyname_format_by_year), LibUtils.getYear(baby.getBirthday()));
        }
        nameView.setText(babyName);
        // The format receives the baby's name twice, once for each placeholder.
        String intro = String.format(getString(R.string.str_whose_parent_is_you), babyName, babyName);
        introView.setText(intro);
        String gender = baby.getGender();
        if (!TextUtils.isEmpty(gender)) {
            // Gender code "1" shows male and "2" female; any other non-empty value shows the third
            // label, and an empty gender leaves the view unchanged.
            if (gender.equals("1")) {
                genderView.setText(R.string.strgender_male);
            } else if (gender.equals("2")) {
                genderView.setText(R.string.strgender_female);
            } else {
                genderView.setText(R.string.strgender_transsexual);
            }
        }

        // Null or empty relation is passed as "" because updateRelationText calls equals on its
        // argument.
        if (TextUtils.isEmpty(relation)) {
            updateRelationText("");
        } else {
            updateRelationText(relation);
        }

        if (!TextUtils.isEmpty(note)) {
            // The cursor is moved to the end of the restored note.
            noteInput.setText(note);
            noteInput.setSelection(note.length());
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Unlike the about dialog, this reads args without a null check, so it must be given a
        // bundle.
        baby = args.getParcelable("baby_data");
    }
}
