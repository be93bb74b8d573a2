package com.solvelin.superbaby;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.solvelin.account.ui.LoginActivity;
import com.solvelin.superbaby.data.BabyData;

/**
 * Joins the family of an existing baby. FindBabyFragment looks the baby up by its code; the baby
 * found opens AddFamilyFragment, which sends the request with the chosen relation. Started by
 * HomeActivity, AssistantActivity and StageActivity.
 */
public class ApplyFamilyActivity extends LoginActivity implements FindBabyCallback, OnFamilyAddedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_family);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_apply_family);

        // After recreation the fragment manager brings the pages back by itself.
        if (findFragment("fmtag_find_baby") == null) {
            addFragment(FindBabyFragment.newInstance(), R.id.ApplyFamilyFrameLayout, "fmtag_find_baby");
        }
    }

    @Override
    public void onSearchStarted() {
        Toast.makeText(this, R.string.msg_please_wait, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null baby was already reported by the fragment; a found one opens the family request page
     * on top of the search, so Back returns to it.
     */
    @Override
    public void onBabyFound(BabyData babyData) {
        if (babyData != null && findFragment("fmtag_apply_family") == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.ApplyFamilyFrameLayout, AddFamilyFragment.newInstance(babyData), "fmtag_apply_family");
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onFamilyAdded() {
        // The home screen reloads its baby list when it comes back.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("update_baby_family", true).commit();
        Toast.makeText(getApplicationContext(), R.string.toast_added_family, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onItemSelected(String tag, int position, String value) {
        super.onItemSelected(tag, position, value);
        if (tag.equals("dlgtag_select_relation")) {
            AddFamilyFragment applyFragment = (AddFamilyFragment) findFragment("fmtag_apply_family");
            if (applyFragment != null) {
                // The custom entry opens an input dialog, whose text comes back through onConfirm.
                if (value.equals(getString(R.string.relation_custom))) {
                    applyFragment.showCustomRelationDialog();
                } else {
                    applyFragment.setRelation(value);
                }
            }
        }
    }

    @Override
    public void onConfirm(String tag, String value) {
        super.onConfirm(tag, value);
        if (tag.equals("dlgtag_custom_relation")) {
            AddFamilyFragment applyFragment = (AddFamilyFragment) findFragment("fmtag_apply_family");
            if (applyFragment != null) {
                applyFragment.setRelation(value);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
