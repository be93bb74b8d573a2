/*
 * Sends screen, event and exception hits to Google Analytics through one tracker built from an XML
 * resource id in the constructor. If the tracker cannot be created, the failure is logged once and
 * every later send call does nothing instead of throwing.
 */
package com.solvelin.json;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import com.solvelin.net.LogHelper;

/**
 * Helper class for google analytics
 */
public class AnalyticsHelper {

    /**
     * Null when creation failed; each send method checks it before use.
     */
    private Tracker tracker;

    public AnalyticsHelper(Context context, int trackerResId) {
        tracker = GoogleAnalytics.getInstance(context).newTracker(trackerResId);
        if (tracker == null) {
            LogHelper.log("can't not create tracker");
        }
    }

    public void trackScreen(String screenName) {
        if (tracker != null) {
            // The screen name stays set on the tracker, so later hits sent through it carry it
            // too.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    public void trackEvent(String category, String action, String label, long value) {
        if (tracker != null)
            tracker.send(
                    new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .setValue(value)
                            .build()
            );
    }

    public void trackException(String description) {
        if (tracker != null)
            tracker.send(
                    new HitBuilders.ExceptionBuilder()
                            .setDescription(description)
                            .build()
            );
    }

}
