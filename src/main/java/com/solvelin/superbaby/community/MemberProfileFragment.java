/*
 * Shows one member's profile: name, gender, province, city and child count, plus an avatar and a
 * toolbar whose menu items depend on the profile type. If province is already known when the view
 * is made, bindMemberInfo fills the labels right away. Otherwise loadMemberProfile fetches the
 * profile, and ProfileLoadListener and ProfileErrorListener handle the reply. Stored province and
 * city codes become display text by finding their index in one string array and reading the same
 * index in a paired array. Id, name and type come from the arguments set by newInstance.
 */
package com.solvelin.superbaby.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;

/**
 * Shows a member's profile
 */
public class MemberProfileFragment extends BaseProfileFragment {

    /**
     * Created once in onCreate, with the default avatar drawable and no cross-fade.
     */
    private ImageLoaderHelper avatarLoader;
    private String loggedInUserId;

    /**
     * Find the corresponding index for a value in array
     *
     * @param parentId Value to find
     * @param arrayId ID of the array to find from
     * @return Index when value is found, otherwise 0
     */
    private int findArrayIndex(String parentId, int arrayId) {
        // 0 doubles as the not-found result: an empty value, a value absent from the array and a
        // value equal to its first entry all give 0.
        int arrayIndex = 0;
        if (!TextUtils.isEmpty(parentId)) {
            String[] array = getResources().getStringArray(arrayId);
            for (int i = 0; i < array.length; i++) {
                String item = array[i];
                if (parentId.equals(item)) {
                    arrayIndex = i;
                    break;
                }
            }
        }
        return arrayIndex;
    }

    public static MemberProfileFragment newInstance(String name, String fuid, int profileType) {
        MemberProfileFragment fragment = new MemberProfileFragment();
        Bundle args = new Bundle();
        args.putString("user_name", name);
        args.putString("user_id", fuid);
        args.putInt("type", profileType);
        fragment.setArguments(args);
        return fragment;
    }

    private String getStringArrayItem(int index, int arrayId) {
        String[] array = getResources().getStringArray(arrayId);
        // Index 0 and any out-of-range index give an empty string, so a value findArrayIndex could
        // not place yields empty text. For example, index 3 in a five-item array returns its
        // fourth entry.
        if (index <= 0 || index >= array.length) return "";
        else return array[index];
    }

    /**
     * Bind member data to views
     */
    final void bindMemberInfo() {
        //region Member name
        setFormattedText(nameLabel, R.string.member_name, userName);
        //endregion
        //region Member gender
        if (!TextUtils.isEmpty(gender)) {
            // Gender 1 and 2 get the male and female texts, and any other non-empty value shows
            // the gender_null text. An empty gender hides the label.
            genderLabel.setVisibility(View.VISIBLE);
            String temp;
            temp = getString(R.string.gender_null);
            if (gender.equals("1"))
                temp = getString(R.string.gender_male);
            else if (gender.equals("2"))
                temp = getString(R.string.gender_female);
            setFormattedText(genderLabel, R.string.member_gender, temp);
        } else {
            genderLabel.setVisibility(View.GONE);
        }

        //endregion
        //region Member province
        String province = this.province;
        // The province is shown only when it is non-empty and not 0. Its code is looked up in
        // area_provinces and the same index is read from member_province, so the two arrays must
        // stay in the same order. A code not found in area_provinces shows the label with empty
        // text.
        if (!TextUtils.isEmpty(this.province)
                && (this.province == null || (!this.province.equals("0")))) {
            provinceLabel.setVisibility(View.VISIBLE);
            int arrayIndex = findArrayIndex(this.province, R.array.area_provinces);
            String provinceValue = getStringArrayItem(arrayIndex, R.array.member_province);
            setFormattedText(provinceLabel, R.string.member_province, provinceValue);
        } else {
            provinceLabel.setVisibility(View.GONE);
        }
        //endregion
        //region Member city
        int resId = R.string.member_city;
        String city = this.city;
        // The city label's format comes from province: 香港 or 澳門 pick member_city_hk, 中國大陸 or 台灣
        // pick member_city_cn, and any other value uses member_city.
        if ("香港".equals(province) || "澳門".equals(province)) {
            resId = R.string.member_city_hk;
        } else if ("中國大陸".equals(province) || "台灣".equals(province)) {
            resId = R.string.member_city_cn;
        }
        cityLabel.setVisibility(View.VISIBLE);
        // For the five provinces below, the city code is translated through their paired arrays.
        // For any other province, or when the lookup finds nothing, the raw city value is shown. A
        // city that is empty or 0 hides the label.
        if (!TextUtils.isEmpty(city) && (city == null || (!city.equals("0")))) {
            int arrayIndex;
            String cityValue;
            if ("香港".equals(province)) {
                arrayIndex = findArrayIndex(city, R.array.area_provinces_hk);
                cityValue = getStringArrayItem(arrayIndex, R.array.area_city_hk);
            } else if ("台灣".equals(province)) {
                arrayIndex = findArrayIndex(city, R.array.area_provinces_tw);
                cityValue = getStringArrayItem(arrayIndex, R.array.area_city_tw);
            } else if ("美國".equals(province)) {
                arrayIndex = findArrayIndex(city, R.array.area_provinces_us);
                cityValue = getStringArrayItem(arrayIndex, R.array.area_city_us);
            } else if ("澳洲".equals(province)) {
                arrayIndex = findArrayIndex(city, R.array.area_provinces_au);
                cityValue = getStringArrayItem(arrayIndex, R.array.area_city_au);
            } else if ("馬來西亞".equals(province)) {
                arrayIndex = findArrayIndex(city, R.array.area_provinces_my);
                cityValue = getStringArrayItem(arrayIndex, R.array.area_city_my);
            } else {
                cityValue = city;
            }
            if (TextUtils.isEmpty(cityValue)) cityValue = city;
            cityLabel.setVisibility(View.VISIBLE);
            setFormattedText(cityLabel, resId, cityValue);
        } else {
            cityLabel.setVisibility(View.GONE);
        }
        //endregion
        //region Member child quantity
        if (type == 3) {
            childCountLabel.setVisibility(View.GONE);
        } else {
            if (childNum > 0) {
                String formatString = String.format(getString(R.string.child_age_num), childNum);
                childCountLabel.setText(formatString);
                childCountLabel.setVisibility(View.VISIBLE);
            } else {
                childCountLabel.setVisibility(View.GONE);
            }
        }
        //endregion
    }

    /**
     * Replace placeholder with text
     * @param textView View to display text
     * @param resId String resource with %s placeholder
     * @param content String value
     */
    private void setFormattedText(TextView textView, int resId, String content) {
        // resId must hold a %s placeholder; a null content prints as null.
        String temp = getString(resId);
        temp = String.format(temp, content);
        textView.setText(temp);
    }

    void showAddFriendDialog(String userName) {
        // Same single-dialog lookup by tag as in the member list.
        CommonDialogFragment dialogFragment = (CommonDialogFragment) getFragmentManager().findFragmentByTag
                ("dlgtag_add_friend");
        if (dialogFragment == null) {
            dialogFragment = CommonDialogFragment.newInstance("dlgtag_add_friend",
                    String.format(getString(R.string.add_member_message), userName),
                    getString(R.string.i_get_it), null, true, 1,
                    255, 0);
            dialogFragment.show(getFragmentManager(), "dlgtag_add_friend");
        }
    }

    /*
     * Send service request for member profile
     */
    protected void loadMemberProfile(String userId) {
        String url = String.format("http://service.example/member/profile/%s", userId);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url, new ProfileLoadListener(this),
                new ProfileErrorListener(this));
        request.setShouldCache(false);
        // The tag lets onDestroy cancel the request if the fragment is destroyed first.
        request.setTag((Object) "req_tag_get_member_profile");
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (avatarLoader == null) {
            avatarLoader = new ImageLoaderHelper(getActivity(), "avatar",
                    R.drawable.ic_avatar_default, 0);
            avatarLoader.setCrossFade(false);
        }
        // The host must be a LoginActivity; its account id decides which menu items show for type
        // 3.
        loggedInUserId = ((LoginActivity) getActivity()).getAccountId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_profile, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoaderManager.getInstance(getActivity())
                .cancelAll("req_tag_get_member_profile");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup toolbar
        toolbarLayout.setTitle(userName);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new ProfileNavigationClickListener(this));
        toolbar.inflateMenu(R.menu.menu_member_profile);
        //region disable menu item
        toolbar.setOnMenuItemClickListener(new ProfileMenuListener(this));
        MenuItem addFriendItem = toolbar.getMenu().findItem(R.id.menu_member_profile_add_friend);
        MenuItem postMessageItem = toolbar.getMenu().findItem(R.id.menu_member_profile_post_message);
        // Type 2 and type 1 both show add-friend and hide post-message. Type 3 hides both when the
        // profile is the viewer's own or no one is logged in (an empty or 0 id). In other cases
        // the items keep their state from the inflated menu.
        if (type == 2) {
            postMessageItem.setVisible(false);
            addFriendItem.setVisible(true);
        } else if (type == 3) {
            // check if it is the same user
            if (userId.equals(loggedInUserId) || TextUtils.isEmpty(loggedInUserId)
                    || (loggedInUserId != null && loggedInUserId.equals("0"))) {
                addFriendItem.setVisible(false);
                postMessageItem.setVisible(false);
            }
        } else if (type == 1) {
            addFriendItem.setVisible(true);
            postMessageItem.setVisible(false);
        }
        //endregion
        // load avatar
        String url = String.format("http://community.example/uc_server/avatar.php?uid=%s&size=big", userId);
        // Appending the current time after # makes the URL differ on every call, so no earlier
        // entry keyed by the same string matches. The part after # is not sent in an HTTP request.
        url = url + "#" + System.currentTimeMillis();
        avatarLoader.display(url, avatar);
        // An empty province means the profile has not been loaded yet, so the loading state shows
        // while it is fetched; otherwise the labels are bound at once.
        if (TextUtils.isEmpty(province)) {
            setViewStates(true, false, true, false);
            loadMemberProfile(userId);
        } else {
            setViewStates(false, false, false, true);
            bindMemberInfo();
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        userId = args.getString("user_id");
        userName = args.getString("user_name");
        type = args.getInt("type");
    }
}
