/*
 * Lists members who live in one province, page by page. It uses a Volley string request whose
 * reply is parsed by MemberListResponseListener and whose failures go to MemberListErrorListener.
 * Both listeners write straight into this fragment's members list, page fields and views through
 * package-visible fields. Tapping a row passes the member to the host listener, an item change
 * from the adapter shows an add-friend dialog, and changePage restarts the list at a chosen page.
 * The loaded list, selected index and province are kept across recreation, and the base class's
 * paging state decides which page loadMembers asks for.
 */
package com.solvelin.superbaby.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.baselib.BaseRecyclerFragment;
import com.solvelin.baselib.DividerItemDecoration;
import com.solvelin.baselib.OnItemChangeListener;
import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.MemberData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Shows a list of members in the same area
 */
public class MemberListFragment extends BaseRecyclerFragment implements OnItemChangeListener {
    /**
     * Rows shown by the adapter. The response listener appends each page here before notifying the
     * adapter, and the error listener checks whether it is empty.
     */
    ArrayList<MemberData> members;
    MemberAdapter adapter;
    // page number, page count and total count reported by the last response
    int currentPage2;
    int pageCount;
    int totalCount;
    /**
     * Index into members for the row last clicked or changed. getSelectedMemberId reads it, so it
     * must be a valid index when that is called.
     */
    private int selectedIndex;
    private ImageLoaderHelper imageLoader;
    private int titleId;
    private boolean showAddFriendButton;
    private String province;

    public MemberListFragment() {
    }

    public static MemberListFragment newInstance(String province, boolean showAddFriendButton) {
        MemberListFragment fragment = new MemberListFragment();

        Bundle args = new Bundle();
        args.putString("province", province);
        args.putBoolean("display_add_frd_btn", showAddFriendButton);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looking up the dialog by tag first keeps a second copy from being shown while one is still
     * in the fragment manager.
     */
    private void showAddFriendDialog(String userName) {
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

    /**
     * Builds the member URL from the page number and the province, URL-encoded as UTF-8 so
     * non-ASCII names fit in the query; if encoding throws, the province part is empty. The
     * request is tagged load_member so onDestroy can cancel it, and it skips the cache so each
     * page is fetched anew.
     */
    private void loadMembers(int page) {
        String locale = "";
        try {
            locale = URLEncoder.encode(province, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String serviceUrl = String.format("http://service.example/member?page=%s&resideprovince=%s",
                Integer.valueOf(page), locale);

        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(serviceUrl, new MemberListResponseListener
                (this), new MemberListErrorListener(this));
        request.setShouldCache(false);
        request.setTag((Object) "load_member");
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);

    }

    public String getSelectedMemberId() {
        return members.get(selectedIndex).getUserId();
    }

    @Override
    public void onItemChanged(int changedFrom, int position) {
        MemberData selectedMember = members.get(position);
        selectedIndex = position;
        showAddFriendDialog(selectedMember.getUserName());
    }

    @Override
    public void onItemClick(int position, View itemView) {
        super.onItemClick(position, itemView);
        selectedIndex = position;
        Bundle bundle = new Bundle();
        bundle.putParcelable("member", members.get(position));
        if (listener != null) listener.onTaskResult("fmtag_member_profile", bundle);
    }

    @Override
    protected void onLoadMore(int currentPage) {
        super.onLoadMore(currentPage);
        loadMembers(currentPage);
    }

    public void changePage(int newPage) {
        // currentPage2 is the page from the last response, so asking for that page again is
        // skipped. The new page replaces the list and becomes the current page.
        if (newPage != currentPage2) {
            // Shows the loading state and resets hasNextPage so later pages can load again. It
            // also clears the rows so the listeners treat the reply as a first page.
            updateVisibility(false, true, false);
            currentPage = newPage;
            hasNextPage = true;
            members.clear();
            loadMembers(newPage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            members = savedInstanceState.getParcelableArrayList("member_list");
            showAddFriendButton = savedInstanceState.getBoolean("display_add_frd_btn");
            selectedIndex = savedInstanceState.getInt("add_friend_index");
            titleId = savedInstanceState.getInt("title_id");
            province = savedInstanceState.getString("province");
        } else {
            members = new ArrayList<MemberData>();
        }

        //image loader
        if (imageLoader == null && getActivity() instanceof AvatarLoaderProvider) {
            imageLoader = ((AvatarLoaderProvider) getActivity()).getAvatarLoader();
        }
        int avatarSizeMax = getResources().getDimensionPixelSize(R.dimen.avatar_size_max);
        imageLoader.setPlaceholder(avatarSizeMax);
        // check if is the same profile user id
        String profileUserId = ((LoginActivity) getActivity()).getAccountId();
        if (adapter == null) {
            adapter = new MemberAdapter(getActivity(), imageLoader, this, showAddFriendButton, profileUserId);
        }
        // set adapter and members
        adapter.setOnItemClickListener(this);
        adapter.setMembers(members);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoaderManager.getInstance(getActivity()).cancelAll("load_member");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("member_list", members);
        outState.putString("province", province);
        outState.putBoolean("display_add_frd_btn", showAddFriendButton);
        outState.putInt("add_friend_index", selectedIndex);
        outState.putInt("title_id", titleId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(true);
        // Setting the LayoutManager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));

        swipeRefreshLayout.setEnabled(false);

        // A restored list is shown as is, with no request. An empty one shows loading and fetches
        // the base class's current page.
        if (members.size() == 0) {
            updateVisibility(false, true, false);
            loadMembers(currentPage);
        } else {
            updateVisibility(false, false, true);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Arguments are read as soon as they are set, before onCreate; a saved state read in
        // onCreate then replaces them.
        province = args.getString("province");
        showAddFriendButton = args.getBoolean("display_add_frd_btn");
    }
}
