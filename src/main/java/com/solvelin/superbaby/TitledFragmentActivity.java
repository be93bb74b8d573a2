/*
 * Builds on LoginActivity by pushing a profile fragment, tagged "fragment_register", into the
 * container fragmentId when registration or a profile update is requested, and by managing the
 * action bar title around it. setActionBarTitle records the title it first replaces in
 * originalTitle, and restoreOriginalTitle brings it back after registration succeeds. A fragmentId
 * of 0 means no container, so no fragment is added. Task results pop the back stack, or finish the
 * activity when the stack is empty. fragmentId and both titles survive recreation through saved
 * state.
 */
package com.solvelin.superbaby;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.solvelin.account.ui.LoginActivity;
import com.solvelin.forum.UserProfileFragment;

public class TitledFragmentActivity extends LoginActivity {

    private static final String TAG = TitledFragmentActivity.class.getSimpleName();

    protected int fragmentId;
    protected String originalTitle;
    protected String title;


    @Override
    protected void handleLoginBundle(Bundle savedInstanceState) {
        super.handleLoginBundle(savedInstanceState);
        // Sets the "UpdateLoginState" preference after the login bundle is handled; commit writes
        // it synchronously.
        getPrefs().edit().putBoolean("UpdateLoginState", true).commit();
    }

    /**
     * Only the first call records the title it replaces in originalTitle. Later calls keep it, so
     * restoreOriginalTitle returns to the title shown before the account screens.
     */
    protected void setActionBarTitle(String title) {
        // Without an action bar nothing changes, not even the stored titles.
        if (getSupportActionBar() != null) {
            if (TextUtils.isEmpty(originalTitle)) {
                originalTitle = this.title;
            }
            this.title = title;
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onProfileUpdated(String countryCode, String phone, int year, String source, String other, String gender, String userAlias) {
        super.onProfileUpdated(countryCode, phone, year, source, other, gender, userAlias);
        setActionBarTitle(getString(R.string.strtitle_account));
        UserProfileFragment fragment;
        FragmentTransaction transaction;
        // The tag lookup keeps a second profile fragment from being stacked when one is already
        // present.
        fragment = (UserProfileFragment)findFragmentByTag("fragment_register");
        if (fragment == null && fragmentId != 0) {
            fragment = UserProfileFragment.newInstanceWithTitleAndProvider(getString(R.string.strtitle_account), countryCode, phone, year, source, other, gender, userAlias);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(fragmentId, fragment, "fragment_register");
            // Adding to the back stack lets onRegisterSuccess and onTaskResultBundle remove this
            // fragment with popBackStack.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    protected void restoreOriginalTitle() {
        // originalTitle is kept, not cleared, so later setActionBarTitle calls still leave it as
        // first recorded. When none was recorded, title becomes null.
        title = originalTitle;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onRegisterSuccess(Bundle bundle) {
        super.onRegisterSuccess(bundle);
        // Pops the top back-stack entry, which is the registration fragment when it was the last
        // one added.
        getSupportFragmentManager().popBackStack();
        restoreOriginalTitle();
    }

    @Override
    public void onTaskResultBundle(Bundle bundle) {
        super.onTaskResultBundle(bundle);
        // With one or more entries only the top one is popped; with none, the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    protected Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onRegisterRequested() {
        super.onRegisterRequested();
        setActionBarTitle(getString(R.string.strtitle_account));
        UserProfileFragment fragment = (UserProfileFragment)findFragmentByTag("fragment_register");
        if (fragment == null && fragmentId != 0) {
            fragment = UserProfileFragment.newInstanceWithTitle(getString(R.string.strtitle_account));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(fragmentId, fragment, "fragment_register");
            transaction.addToBackStack(null);
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This local shadows the title field and only chooses what the bar shows.
        String title;
        if (bundle != null) {
            fragmentId = bundle.getInt("fragment_id");
            originalTitle = bundle.getString("ori_title");
            this.title = bundle.getString("title");
        }
        if (getSupportActionBar() != null) {
            // A saved original title wins, e.g. saved ori_title "Home" and title "Account" show
            // "Home", while the title field still holds "Account".
            if (TextUtils.isEmpty(originalTitle)) {
                title = this.title;
            } else {
                title = originalTitle;
            }
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().setTitle(title);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All three values are read back in onCreate, so the container and titles outlive
        // recreation.
        outState.putInt("fragment_id", fragmentId);
        outState.putString("ori_title", originalTitle);
        outState.putString("title", title);
    }
}
