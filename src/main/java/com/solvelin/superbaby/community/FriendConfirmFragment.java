/*
 * Reuses the member profile screen, with its own layout, to ask whether to accept a friend request
 * from one user. newInstance stores the user's id and name with profile type 1, and the name fills
 * the question text. The no button reports back with no result; the yes button posts the approval
 * through FriendApproveRequest, whose reply goes to FriendApproveResponseListener or
 * FriendApproveErrorListener. The id and name are saved with the instance state and read back in
 * onCreate, so they survive recreation.
 */
package com.solvelin.superbaby.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;

/**
 * Asks the user to approve a friend request
 */
public class FriendConfirmFragment extends MemberProfileFragment {

    private TextView messageView;
    private Button cancelButton;
    private Button approveButton;

    public static FriendConfirmFragment newInstance(String fuid, String name) {
        FriendConfirmFragment fragment = new FriendConfirmFragment();
        Bundle args = new Bundle();
        args.putString("user_id", fuid);
        args.putString("user_name", name);
        args.putInt("type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends one uncached approval POST on the shared Volley queue. Nothing here waits for it; the
     * listeners handle the reply.
     */
    private void approveFriend(String userId) {
        // send request for adding friend
        FriendApproveRequest request = new FriendApproveRequest(this, 1,
                "http://service.example/friend/approve", new FriendApproveResponseListener(this),
                new FriendApproveErrorListener(this), userId);
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first. Then the no button reports the fragment tag with
        // a null bundle, and the yes button starts the approval for the stored userId.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.button_no:
                if (listener != null) listener.onTaskResultTagged("fmtag_friend_confirm", null);
                break;
            case R.id.button_yes:
                approveFriend(userId);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values replace those read earlier in setArguments.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("user_id");
            userName = savedInstanceState.getString("user_name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_confirm, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("user_name", userName);
        outState.putString("user_id", userId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = (TextView) view.findViewById(R.id.message);
        cancelButton = (Button) view.findViewById(R.id.button_no);
        approveButton = (Button) view.findViewById(R.id.button_yes);
        cancelButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        // set message text
        String temp = getString(R.string.friend_add_confirm_message);
        // The confirm text must hold a %s placeholder; a null userName prints as null.
        String message = String.format(temp, userName);
        messageView.setText(message);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // super.setArguments already reads these two keys plus type; they are read again here.
        userId = args.getString("user_id");
        userName = args.getString("user_name");
    }
}
