/*
 * Holds back a task result that arrives after this activity's state was saved and delivers it once
 * fragments resume. stateSaved is set in onSaveInstanceState and written to the bundle, so a
 * recreated instance starts with it set; while it is set, each onTaskResult method parks the tag,
 * bundle and a tagged flag in a new RetainFragment under "fm_tag_retain_fragment".
 * onResumeFragments clears the flag, replays the parked result through the same methods and
 * removes the fragment.
 */
package com.solvelin.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

/**
 *
 * a base FragmentActivity with interface for handling state change of fragment.
 * can receive result or call back from fragment, after this activity resume again
 *
 */
public class RetainedFragmentActivity extends AppCompatActivity implements CommandListener {

    private boolean stateSaved;

    public void addFragment(Fragment fragment, int frameId, String tag) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // frameId 0 adds the fragment without a container, found only by its tag.
        if (frameId == 0) {
            ft.add(fragment, tag);
        }
        else {
            ft.add(frameId, fragment, tag);
        }

        ft.commit();
    }

    public void addFragmentToBackStack(Fragment fragment, int frameId, String tag, String backStackTag) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(frameId, fragment, tag);
        ft.addToBackStack(backStackTag);
        ft.commit();
    }

    @Override
    public void onTaskResult(String tag, Bundle extra) {

        // Parks the result only while state is saved; at other times this base version does
        // nothing with it.
        if (stateSaved) {
            RetainFragment fragment = createRetainFragment();
            fragment.setPendingTag(tag);
            fragment.setPendingBundle(extra);
            fragment.setTagged(false);
        }
    }

    @Override
    public void onTaskResultTagged(String tag, Bundle extra) {

        if (stateSaved) {

            RetainFragment fragment = createRetainFragment();
            fragment.setPendingTag(tag);
            fragment.setPendingBundle(extra);
            fragment.setTagged(true);
        }
    }

    @Override
    public void onTaskResultBundle(Bundle extra) {

        // Parks only the bundle, marked tagged, so replay finds an empty tag and routes it back
        // here.
        if (stateSaved) {
            RetainFragment fragment = createRetainFragment();
            fragment.setPendingBundle(extra);
            fragment.setTagged(true);
        }
    }

    public Fragment findFragment(String tag) {

        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(tag);
    }

    /**
     * Each call adds a new fragment under the same tag; commitAllowingStateLoss is needed because
     * a plain commit throws once state is saved, which is when this runs.
     */
    public RetainFragment createRetainFragment() {

        RetainFragment fragment = new RetainFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, "fm_tag_retain_fragment");
        ft.commitAllowingStateLoss();

        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            stateSaved = savedInstanceState.getBoolean("instance_saved");
        }
    }

    @Override
    protected void onResumeFragments() {

        super.onResumeFragments();

        if (stateSaved) {
            // Cleared before replay so the onTaskResult calls below deliver the result instead of
            // parking it again.
            stateSaved = false;

            RetainFragment retain = (RetainFragment) findFragment("fm_tag_retain_fragment");
            if (retain != null) {
                String tag = retain.getPendingTag();
                Bundle extra = retain.getPendingBundle();
                // Untagged results replay only with a non-empty tag and a bundle; tagged ones go
                // to onTaskResultTagged, or to onTaskResultBundle when the tag is empty. The
                // fragment is removed either way.
                if (!retain.isTagged()) {
                    if (!TextUtils.isEmpty(tag) && extra != null) {
                        onTaskResult(tag, extra);
                    }
                }
                else {
                    if (!TextUtils.isEmpty(tag)) {
                        onTaskResultTagged(tag, extra);
                    }
                    else {
                        onTaskResultBundle(extra);
                    }
                }

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(retain).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after super so later results are parked; saved so a recreated activity knows state
        // was saved.
        stateSaved = true;
        outState.putBoolean("instance_saved", stateSaved);
    }
}
