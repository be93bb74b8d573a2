/*
 * Shows one user's profile: the avatar, personal details and, for Chinese locales, activity and
 * social cards. The user id and name come from arguments through newInstance or setArguments. On a
 * fresh start, onViewCreated loads the avatar and requests the profile with Volley.
 * ProfileResponseListener or ProfileErrorListener then writes the package-private fields and calls
 * updateViews, which maps raw codes to display text. Button clicks become onTaskResult calls with
 * string tags on the inherited listener, and the fields survive recreation through
 * onSaveInstanceState.
 */
package com.solvelin.superbaby;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileFragment extends TitledFragment implements View.OnClickListener {
    /**
     * The locale string is captured in onCreate; onViewCreated checks only its "zh" prefix.
     */
    private String locale;
    private ImageLoaderHelper avatarLoader;

    private CollapsingToolbarLayout collapsingToolbar;
    private CircleImageView avatarView;
    private Toolbar toolbar;

    private CardView infoCard;
    private TextView emailView;
    private TextView birthdayView;
    private TextView genderView;
    private TextView provinceView;
    private TextView cityView;
    private ImageButton editProfileButton;

    private CardView overseasCard;
    private Button bookmarkButton;
    private Button friendsButton;
    private Button followingButton;
    private Button followersButton;

    private CardView activityCard;
    private Button threadsButton;
    private Button replyButton;
    private Button favThreadButton;

    private String userId;
    private String userName;
    /**
     * These fields are package-private so the profile listeners can write them; updateViews may
     * rewrite province and city to empty strings.
     */
    String email;
    String birthday;
    String gender;
    String province;
    String city;

    /**
     * A linear search that returns the first index where value matches. An empty or null value, or
     * no match, returns 0. For example, "B" in {"A","B","C"} gives 1.
     */
    private int indexOfValue(String value, int itemsRes) {
        int index = 0;
        if (!TextUtils.isEmpty(value)) {
            String[] values = getResources().getStringArray(itemsRes);
            for (int i = 0; i < values.length; i++) {
                if (value.equals(values[i])) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Arguments go through setArguments, whose override below also copies them into userId and
     * userName.
     */
    public static UserProfileFragment newInstance(String userId, String userName) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle b = new Bundle();
        b.putString("user_id", userId);
        b.putString("user_name", userName);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Index 0, and any index at or beyond the array length, gives the empty string, so an
     * indexOfValue result of 0 always displays as empty.
     */
    private String getStringArrayItem(int index, int itemsRes) {
        String value = "";
        String[] values = getResources().getStringArray(itemsRes);
        if ((index > 0 && index < values.length)) {
            value = values[index];
        }

        return value;
    }

    /**
     * The format resource needs one %s slot to receive s.
     */
    private void setFormattedText(TextView tv, int fmtRes, String s) {
        String fmt = getString(fmtRes);
        tv.setText(String.format(fmt, s));
    }

    /**
     * Public entry points that rerun the private avatar and profile loaders.
     */
    public void refreshAvatar() {
        loadAvatar();
    }

    public void reloadProfile() {
        loadProfile();
    }

    private void loadAvatar() {
        // Appending "#" and the current time makes each call's URI differ from the previous one.
        String uri = String.format("http://forum.appsite.example/uc_server/avatar.php?uid=%s&size=big", userId) +
                "#" + System.currentTimeMillis();
        avatarLoader.display(uri, avatarView);
    }

    private void loadProfile() {
        // A null body makes this a GET request.
        com.android.volley.toolbox.JsonObjectRequest req = new com.android.volley.toolbox.JsonObjectRequest("http://app.appsite.example/user/profile",
                null,
                new ProfileResponseListener(this),
                new ProfileErrorListener(this));
        // Caching is off, so every load goes to the server; the tag lets onDestroy cancel the
        // request.
        req.setShouldCache(false);
        req.setTag((Object) "get_profile");
        ImageLoaderManager.getInstance(getActivity())
                .addToRequestQueue(req);
    }

    /**
     * Show profile text contents on panels.
     */
    final void updateViews() {
        //-- personal information
        if (TextUtils.isEmpty(email)) {
            setFormattedText(emailView, R.string.personal_title_email, "-");
        } else {
            setFormattedText(emailView, R.string.personal_title_email, email);
        }

        //birthday is only shown in yyyy-mm-dd format
        if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            setFormattedText(birthdayView, R.string.personal_title_birthday, "-");
        } else {
            setFormattedText(birthdayView, R.string.personal_title_birthday, birthday);
        }

        // A non-empty gender maps "1" to male, "2" to female and anything else to the unknown
        // label; an empty or null gender leaves the value blank.
        if (!TextUtils.isEmpty(gender)) {
            String genderString = getString(R.string.personal_gender_unknown);
            if (gender.equals("1") || gender.equals("2")) {
                if (gender.equals("1")) {
                    genderString = getString(R.string.male);
                } else if (gender.equals("2")) {
                    genderString = getString(R.string.female);
                }
            }
            setFormattedText(genderView, R.string.personal_title_gender, genderString);
        } else {
            setFormattedText(genderView, R.string.personal_title_gender, "");
        }

        // An empty, null or "0" province is normalised to "" in the field itself, which also
        // changes what onClick and onSaveInstanceState later pass on.
        if (TextUtils.isEmpty(province) || (province != null && province.equals("0"))) {
            province = "";

            setFormattedText(provinceView, R.string.personal_title_province, province);
        } else {
            // The code and name arrays are parallel: a province code at index 3 of the code array
            // shows the name at index 3. The field itself keeps the code.
            String provineName = getStringArrayItem(indexOfValue(province,
                    R.array.persnol_info_province_code),
                    R.array.persnol_info_province);
            setFormattedText(provinceView, R.string.personal_title_province, provineName);
        }

        // The city label depends on the raw province field. Two of the literals select
        // personal_title_city, one selects personal_title_city_taiwan, one selects
        // personal_title_city_china_main, and anything else, including "", selects
        // personal_title_city_overseas.
        int rescode = 0;
        if ("\u9999\u6e2f".equals(province)) {
            rescode = R.string.personal_title_city;
        } else if ("\u6fb3\u9580".equals(province)) {
            rescode = R.string.personal_title_city;
        } else if ("\u53f0\u7063".equals(province)) {
            rescode = R.string.personal_title_city_taiwan;
        } else if ("\u4e2d\u570b\u5927\u9678".equals(province)) {
            rescode = R.string.personal_title_city_china_main;
        } else {
            rescode = R.string.personal_title_city_overseas;
        }
        cityView.setVisibility(View.VISIBLE);

        // An empty, null or "0" city is normalised to "" in the field, like province above.
        if (TextUtils.isEmpty(city) || (city != null && city.equals("0"))) {
            city = "";
            setFormattedText(cityView, rescode, city);
        } else {
            String cityString;
            // The province literal picks which pair of code and name arrays translates the city
            // code; a province not listed here shows the raw city value.
            String area = province;
            if ("\u9999\u6e2f".equals(area)) {
                cityString = getStringArrayItem(indexOfValue(city,
                        R.array.person_info_city_hongkong_code),
                        R.array.persnol_info_city_hongkong);
            } else if ("\u53f0\u7063".equals(area)) {
                cityString = getStringArrayItem(indexOfValue(city,
                        R.array.person_info_city_taiwan_code),
                        R.array.persnol_info_city_taiwan);
            } else if ("\u7f8e\u570b".equals(area)) {
                cityString = getStringArrayItem(indexOfValue(city,
                        R.array.person_info_city_usa_code),
                        R.array.persnol_info_city_usa);
            } else if ("\u6fb3\u6d32".equals(area)) {
                cityString = getStringArrayItem(indexOfValue(city,
                        R.array.person_info_city_austrilia_code),
                        R.array.persnol_info_city_austrilia);
            } else if ("\u99ac\u4f86\u897f\u4e9e".equals(area)) {
                cityString = getStringArrayItem(indexOfValue(city,
                        R.array.person_info_city_malaysia_code),
                        R.array.persnol_info_city_malaysia);
            } else if ("\u4e2d\u570b\u5927\u9678".equals(area)) {
                cityString = getStringArrayItem(indexOfValue(city,
                        R.array.person_info_city_china_main_code),
                        R.array.persnol_info_city_china_main);
            } else {
                cityString = city;
            }

            // When the lookup yields "" (for example an unmatched code, which gives index 0), the
            // raw city value is shown instead.
            if (TextUtils.isEmpty(cityString)) {
                cityString = city;
            }

            setFormattedText(cityView, rescode, cityString);
        }
    }

    final void showLogoutDialog() {
        // Looking the dialog up by its tag first keeps a second logout dialog from being stacked
        // on one that is already showing.
        CommonDialogFragment fragment = (CommonDialogFragment) getFragmentManager()
                .findFragmentByTag("dlg_tag_logout");
        if (fragment == null) {
            CommonDialogFragment dlg = CommonDialogFragment
                    .newInstance("dlg_tag_logout",
                            2,
                            null,
                            getString(R.string.personal_logout_confirm),
                            true);
            dlg.show(getFragmentManager(), "dlg_tag_logout");
        }
    }

    @Override
    public void onClick(View v) {
        // Each case forwards a tag, and sometimes a Bundle, to the listener only when the listener
        // is set. The three friend buttons share fmtag_user_friend and differ only in the type
        // value 1, 2 or 3.
        int id = v.getId();
        switch (id) {
            case R.id.edit_profile:
                if (listener != null) {
                    Bundle args = new Bundle();
                    args.putString("gender", gender);
                    args.putString("birthday", birthday);
                    args.putString("province", province);
                    args.putString("city", city);
                    // The edit screen receives the current raw codes, not their display names.
                    listener.onTaskResult("fmtag_edit_profile", args);
                }
                break;
            case R.id.user_avatar:
                if (listener != null) {
                    listener.onTaskResult("fm_tag_edit_avatar", null);
                }
                break;
            case R.id.show_friends:
                if (listener != null) {
                    Bundle args = new Bundle();
                    args.putInt("type", 1);
                    listener.onTaskResult("fmtag_user_friend", args);
                }
                break;
            case R.id.show_following:
                if (listener != null) {
                    Bundle args = new Bundle();
                    args.putInt("type", 2);
                    listener.onTaskResult("fmtag_user_friend", args);
                }
                break;
            case R.id.show_followers:
                if (listener != null) {
                    Bundle args = new Bundle();
                    args.putInt("type", 3);
                    listener.onTaskResult("fmtag_user_friend", args);
                }
                break;
            case R.id.show_bookmark:
                if (listener != null) {
                    listener.onTaskResult("fmtag_user_bookmark", null);
                }
                break;
            case R.id.show_threads:
                if (listener != null) {
                    listener.onTaskResult("fmtag_user_thread", null);
                }
                break;
            case R.id.show_replies:
                if (listener != null) {
                    listener.onTaskResult("fmtag_user_reply", null);
                }
                break;
            case R.id.show_fav_threads:
                if (listener != null) {
                    listener.onTaskResult("fmtag_user_fav_thread", null);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is read once here, and onViewCreated later checks it.
        locale = getResources().getConfiguration().locale.toString();
        // Saved values replace the fields; the keys match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("user_id");
            userName = savedInstanceState.getString("user_name");
            email = savedInstanceState.getString("email");
            birthday = savedInstanceState.getString("birthday");
            gender = savedInstanceState.getString("gender");
            province = savedInstanceState.getString("resideprovince");
            city = savedInstanceState.getString("residecity");
        }

        // The null check keeps one loader per instance; cross-fade is turned off for the avatar.
        if (avatarLoader == null) {
            avatarLoader = new ImageLoaderHelper(getActivity(), "avatar",
                    R.drawable.ic_default_avatar_blood, 0);
            avatarLoader.setCrossFade(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up by id here; onViewCreated and updateViews rely on them being set.
        View rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        avatarView = (CircleImageView) rootView.findViewById(R.id.user_avatar);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        infoCard = (CardView) rootView.findViewById(R.id.info_card);
        emailView = (TextView) rootView.findViewById(R.id.email);
        birthdayView = (TextView) rootView.findViewById(R.id.birthday);
        genderView = (TextView) rootView.findViewById(R.id.gender);
        provinceView = (TextView) rootView.findViewById(R.id.province);
        cityView = (TextView) rootView.findViewById(R.id.city);
        editProfileButton = (ImageButton) rootView.findViewById(R.id.edit_profile);

        overseasCard = (CardView) rootView.findViewById(R.id.overseas_card);
        bookmarkButton = (Button) rootView.findViewById(R.id.show_bookmark);
        friendsButton = (Button) rootView.findViewById(R.id.show_friends);
        followingButton = (Button) rootView.findViewById(R.id.show_following);
        followersButton = (Button) rootView.findViewById(R.id.show_followers);

        activityCard = (CardView) rootView.findViewById(R.id.activity_card);
        threadsButton = (Button) rootView.findViewById(R.id.show_threads);
        replyButton = (Button) rootView.findViewById(R.id.show_replies);
        favThreadButton = (Button) rootView.findViewById(R.id.show_fav_threads);

        // Every button shares this fragment's onClick, which switches on the view id.
        editProfileButton.setOnClickListener(this);
        friendsButton.setOnClickListener(this);
        followingButton.setOnClickListener(this);
        followersButton.setOnClickListener(this);
        threadsButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        favThreadButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending get_profile request so Volley does not deliver its result to the
        // listeners after the fragment is destroyed.
        ImageLoaderManager.getInstance(getActivity())
                .cancelAll("get_profile");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the user's identity and the raw profile codes under the keys that onCreate reads
        // back.
        outState.putString("user_id", userId);
        outState.putString("user_name", userName);
        outState.putString("email", email);
        outState.putString("birthday", birthday);
        outState.putString("gender", gender);
        outState.putString("resideprovince", province);
        outState.putString("residecity", city);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any locale string starting with "zh" counts, whatever its region.
        if (!locale.startsWith("zh")) {
            //these cards are only shown for Chinese locales
            activityCard.setVisibility(View.GONE);
            overseasCard.setVisibility(View.GONE);
        } else {
            activityCard.setVisibility(View.VISIBLE);
            overseasCard.setVisibility(View.VISIBLE);
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow forwards through NavigationClickListener, which calls
        // onTaskResultBundle(null).
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        collapsingToolbar.setTitle(userName);
        toolbar.inflateMenu(R.menu.m_fragment_personal);
        toolbar.setOnMenuItemClickListener(new ProfileMenuListener(this));

        // The avatar is reloaded on every view creation, each time with a fresh timestamped URI.
        loadAvatar();

        // After recreation, the restored fields are drawn without sending a new request.
        if (savedInstanceState == null) {
            loadProfile();
        }
        // This draws at once with whatever the fields hold; on a fresh start they are null, which
        // shows "-" for email and birthday and blanks elsewhere. The response listener redraws
        // later.
        updateViews();
    }

    @Override
    public void setArguments(Bundle args) {
        // args must be non-null, since its values are read at once into userId and userName.
        super.setArguments(args);
        userId = args.getString("user_id");
        userName = args.getString("user_name");
    }
}
