/*
 * Lets the user type a baby code and look it up on the server. A click on the search button hides
 * the keyboard and reads the code. An empty code gets a toast; otherwise the host's callback is
 * told the search started and a Volley GET is queued, with its reply and error going to
 * FindBabyResponseListener and FindBabyErrorListener. The typed code survives re-creation through
 * the saved-state key "baby_id". A small placeholder bitmap is decoded when the view is created
 * and recycled on destroy.
 */
package com.solvelin.superbaby;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.solvelin.image.ImageLoaderManager;

/**
 * <p/>
 * A {@link Fragment} subclass to show an input field for a user to give a baby
 * id.
 */
public class FindBabyFragment extends Fragment implements View.OnClickListener {

    private EditText babyCodeInput;
    private Button searchButton;
    private ImageView avatarView;

    /**
     * Filled from saved state in onCreate and written back into the input in onViewCreated,
     * because the view does not exist yet in onCreate.
     */
    private String babyCode;

    /**
     * Decoded in onViewCreated and recycled in onDestroy; null before and after.
     */
    private Bitmap placeholderBitmap;

    /**
     * Package-private so FindBabyResponseListener can read it. It is set only when the host
     * activity implements FindBabyCallback, and every call on it is guarded for null.
     */
    FindBabyCallback callback;

    public static FindBabyFragment newInstance() {
        FindBabyFragment fragment = new FindBabyFragment();
        return fragment;
    }

    private void searchBaby() {
        StringBuilder urlSb = new StringBuilder();
        urlSb.append("http://api.parenting.example/family/findbaby?");
        // Uri.encode escapes the typed text so spaces or '&' cannot break the query; for example
        // "ab c" is sent as "ab%20c".
        urlSb.append(String.format("baby_code=%s", Uri.encode(babyCode)));

        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(urlSb.toString(),
                new FindBabyResponseListener(this),
                new FindBabyErrorListener(this));

        // Caching is off, so each search reaches the server instead of reusing an earlier answer
        // for the same code.
        request.setShouldCache(false);
        // The request goes on the image loader's shared Volley queue, which needs a non-null
        // activity.
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(
                request);
    }

    private void hideKeyboard() {
        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public FindBabyFragment() {
        // Required empty public constructor
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that don't implement the interface still work; the search then runs without
        // callbacks.
        if (activity instanceof FindBabyCallback) {
            callback = (FindBabyCallback) activity;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_find_baby) {
            hideKeyboard();
            babyCode = babyCodeInput.getText().toString();
            if (TextUtils.isEmpty(babyCode)) {
                Toast.makeText(getActivity(), R.string.msg_not_input,
                        Toast.LENGTH_SHORT).show();
            } else {
                // onSearchStarted fires before the request is queued, so the host always sees it
                // ahead of the matching onBabyFound.
                if (callback != null) {
                    callback.onSearchStarted();
                }
                searchBaby();
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#
     * onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads back the code stored under the same key in onSaveInstanceState.
            babyCode = savedInstanceState.getString("baby_id");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#
     * onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_find_baby, container,
                false);
        babyCodeInput = (EditText) root.findViewById(R.id.et_baby_id);
        searchButton = (Button) root.findViewById(R.id.btn_find_baby);
        searchButton.setOnClickListener(this);

        avatarView = (ImageView) root.findViewById(R.id.iv_baby_avatar);

        return root;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard in case the input still had focus when the fragment goes away.
        hideKeyboard();
        if (placeholderBitmap != null) {
            // Recycling frees the pixel memory at once, and clearing the field keeps later code
            // from touching a recycled bitmap.
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current text of the input rather than the last searched code, so unsubmitted
        // typing is kept too.
        babyCode = babyCodeInput.getText().toString();
        outState.putString("baby_id", babyCode);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View,
     * android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks the activity to rebuild its options menu for this screen.
        getActivity().supportInvalidateOptionsMenu();
        if (!TextUtils.isEmpty(babyCode)) {
            babyCodeInput.setText(babyCode);
            // Puts the cursor after the restored text; for a 6-character code the selection is at
            // index 6.
            babyCodeInput.setSelection(babyCode.length());
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the
        // placeholder's memory at the cost of transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        placeholderBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_baby_placeholder_small, options);
        avatarView.setImageBitmap(placeholderBitmap);
    }

}
