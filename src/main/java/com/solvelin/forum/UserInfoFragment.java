/*
 * Shows one of three panels, a login prompt, a progress layout or the signed-in user's card,
 * according to the showLogin, showLoading and showInfo flags set by showLoginState,
 * showLoadingState and showUserInfo. Notification and private message counts are fetched with
 * uncached Volley string requests. Their listener classes write notifyNum and pmlNum back and call
 * updateNotifyNum or updatePmlNum. Identity, flags and counts go into instance state, and
 * onViewCreated reapplies them to the new views.
 */
package com.solvelin.forum;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelin.account.ui.LoginActivity;
import com.solvelin.forum.pm.PmActivity;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * Hidden panels become INVISIBLE and so keep their layout space; each state method sets
     * exactly one of the three flags.
     */
    private void updateVisibility(boolean showLogin, boolean showLoading, boolean showInfo) {
        loginCard.setVisibility(showLogin ? View.VISIBLE : View.INVISIBLE);
        progressLayout.setVisibility(showLoading ? View.VISIBLE : View.INVISIBLE);
        infoCard.setVisibility(showInfo ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Package-private so NotifyCountListener can call it after writing notifyNum; it needs the
     * views from onCreateView. Zero hides the counter, 1 to 99 show the number, and 100 or more
     * show "99+", so the text never exceeds three characters.
     */
    final void updateNotifyNum() {
        if (notifyNum == 0) {
            notifyNumText.setVisibility(View.INVISIBLE);
        } else {
            if (notifyNum > 99) {
                notifyNumText.setText("99+");
            } else {
                notifyNumText.setText("" + notifyNum);
            }
            notifyNumText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same display rule as updateNotifyNum, applied to pmlNum and called by PmCountListener.
     */
    final void updatePmlNum() {
        if (pmlNum == 0) {
            pmlNumText.setVisibility(View.INVISIBLE);
        } else {
            if (pmlNum > 99) {
                pmlNumText.setText("99+");
            } else {
                pmlNumText.setText("" + pmlNum);
            }
            pmlNumText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caching is off, so every call asks the server for a current count. The request joins the
     * queue from ImageLoaderManager.getInstance. The answer reaches NotifyCountListener, and
     * errors go to NotifyCountErrorListener.
     */
    private void requestNotifyCount() {
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest("http://api.community.example/user/newprompt",
                new NotifyCountListener(this),
                new NotifyCountErrorListener(this));
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Same pattern as requestNotifyCount for the private message count, answered through
     * PmCountListener.
     */
    private void requestPmlCount() {
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest("http://api.community.example/user/newpml",
                new PmCountListener(this),
                new PmCountErrorListener(this));
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Does nothing until onCreate has created avatarLoader.
     */
    public void loadAvatar(String userId) {
        if (avatarLoader != null) {
            long timestamp = System.currentTimeMillis();

            // The current time in milliseconds after "#" makes every call's URL string different;
            // the fragment part is not sent to the server, so the request itself is unchanged.
            String url = String.format("http://board.community.example/uc_server/avatar.php?uid=%s&size=middle", userId) + "#" + timestamp;
            avatarLoader.display(url, avatarView);
        }
    }

    /**
     * Stores uid and name for saving and for the profile button, reloads the avatar only on
     * request, and always starts both count requests; nameText must already exist.
     */
    public void showUserInfo(String uid, String userName, boolean refreshAvatar) {
        showLogin = false;
        showLoading = false;
        showInfo = true;
        updateVisibility(showLogin, showLoading, showInfo);

        nameText.setText(userName);

        this.userName = userName;
        this.userId = uid;

        if (refreshAvatar) {
            loadAvatar(userId);
        }

        requestNotifyCount();
        requestPmlCount();
    }

    public void showLoadingState() {
        showLogin = false;
        showLoading = true;
        showInfo = false;
        updateVisibility(showLogin, showLoading, showInfo);
    }

    public void refreshAvatar(String userId) {
        loadAvatar(userId);
    }

    public void showLoginState() {
        showLogin = true;
        showLoading = false;
        showInfo = false;
        updateVisibility(showLogin, showLoading, showInfo);
    }

    /**
     * Refreshes only the notification count; the private message count is fetched by showUserInfo
     * and onResume.
     */
    public void refreshCounts() {
        requestNotifyCount();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The login card acts only when the activity is a LoginActivity. The message button casts the
     * activity to ForumHomeActivity, so that button needs such a host.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.UserInfoLoginInclude) {
            if (getActivity() != null) {
                if (getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).showLoginDialog(-1, R.drawable.btn_theme_selector2);
                }
            }
        } else if (id == R.id.UserInfoBtn) {
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.solvelin.superbaby.NewProfileActivity");
            intent.putExtra("account_id", userId);
            intent.putExtra("user_name", userName);
            startActivity(intent);
        } else if (id == R.id.UserInfoMsgButton) {
            // The counter is cleared locally at once; the next requestNotifyCount can set it
            // again.
            notifyNum = 0;
            notifyNumText.setVisibility(View.INVISIBLE);
            ((ForumHomeActivity) getActivity()).showNotifications();
        } else if (id == R.id.UserInfoPmBtn) {
            Intent intent = new Intent(getActivity(), PmActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            userName = savedInstanceState.getString("user_name");
            userId = savedInstanceState.getString("user_id");
            showLogin = savedInstanceState.getBoolean("show_login");
            showLoading = savedInstanceState.getBoolean("show_loading");
            showInfo = savedInstanceState.getBoolean("show_info");

            notifyNum = savedInstanceState.getInt("notify_num");
            pmlNum = savedInstanceState.getInt("pml_num");
        } else {
            // On a fresh start the identity fields become empty strings and both counts stay 0.
            userName = "";
            userId = "";
            notifyNum = 0;
        }

        // The loader is created once per instance; the activity is kept as a tag listener only if
        // it implements FragmentTagListener.
        if (avatarLoader == null) {
            avatarLoader = new ImageLoaderHelper(getActivity(), "avatar", R.drawable.ic_btn_login, 0);
        }
        if (getActivity() instanceof FragmentTagListener) {
            tagListener = (FragmentTagListener) getActivity();
        }
    }

    /**
     * Inflates without a parent, so the container's layout params are not applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userinfo_layout, null);
        progressLayout = view.findViewById(R.id.UserInfoProgressLayout);
        loginCard = view.findViewById(R.id.UserInfoLoginInclude);
        loginCard.setOnClickListener(this);
        TextView textView = loginCard.findViewById(R.id.IncludeBtnTextView);
        textView.setText(R.string.text_btn_login);
        ImageView imageView = loginCard.findViewById(R.id.IncludeBtnImageView);
        imageView.setImageResource(R.drawable.ic_btn_login);

        infoCard = view.findViewById(R.id.UserInfoDataInclude);
        // Only the info card is hidden here; onViewCreated then applies the stored flags to all
        // three panels.
        infoCard.setVisibility(View.INVISIBLE);
        profileButton = infoCard.findViewById(R.id.UserInfoBtn);
        profileButton.setOnClickListener(this);
        avatarView = infoCard.findViewById(R.id.UserInfoAvatarImageView);
        nameText = infoCard.findViewById(R.id.UserInfoNameTextView);
        msgButton = infoCard.findViewById(R.id.UserInfoMsgButton);
        msgButton.setOnClickListener(this);
        pmButton = infoCard.findViewById(R.id.UserInfoPmBtn);
        pmButton.setOnClickListener(this);
        // Both count texts are looked up from the root view rather than the info card.
        notifyNumText = view.findViewById(R.id.UserInfoNotifyNumText);
        pmlNumText = view.findViewById(R.id.UserInfoPmlNumText);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A true "need_update_avatar" preference reloads the avatar once; the key is then removed
        // with commit, so later resumes skip the reload.
        if (pref.getBoolean("need_update_avatar", false)) {
            refreshAvatar(userId);
            pref.edit().remove("need_update_avatar").commit();
        }

        // Counts are requested again on every resume while the user card is showing.
        if (showInfo) {
            requestNotifyCount();
            requestPmlCount();
        }
    }

    /**
     * Writes the same keys onCreate reads back; views and the avatar image are rebuilt in
     * onViewCreated instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("user_id", userId);
        outState.putString("user_name", userName);
        outState.putBoolean("show_login", showLogin);
        outState.putBoolean("show_loading", showLoading);
        outState.putBoolean("show_info", showInfo);

        outState.putInt("notify_num", notifyNum);
        outState.putInt("pml_num", pmlNum);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies the state kept from onCreate to the freshly created views.
        updateVisibility(showLogin, showLoading, showInfo);
        if (showInfo) {
            nameText.setText(userName);
            loadAvatar(userId);
        }
        // Shows the saved counts at once without waiting for a new request.
        updateNotifyNum();
        updatePmlNum();

        // Tells a FragmentTagListener host that this view now exists, using the tag
        // "fm_tag_userinfo".
        if (tagListener != null) {
            tagListener.onFragmentViewCreated("fm_tag_userinfo");
        }
    }

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    private RelativeLayout progressLayout;
    private CardView loginCard;
    private Button profileButton;
    private CardView infoCard;
    private CircleImageView avatarView;
    private TextView nameText;
    private ImageButton msgButton;
    private ImageButton pmButton;
    private TextView notifyNumText;
    private TextView pmlNumText;

    private String userId;
    private String userName;
    /**
     * Created in onCreate; loadAvatar does nothing while it is null.
     */
    private ImageLoaderHelper avatarLoader;
    private FragmentTagListener tagListener;

    /**
     * Package-private so the Volley listener classes can write the counts before calling the
     * update methods.
     */
    int notifyNum;
    int pmlNum;
    /**
     * The fragment starts on the login panel until a state method or saved state says otherwise.
     */
    private boolean showLogin = true;
    private boolean showLoading;
    private boolean showInfo;
}
