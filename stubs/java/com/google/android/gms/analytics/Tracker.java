/*
 * Stand-in for Google Analytics' Tracker: keeps the screen name it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Hits are dropped: nothing is recorded or sent. */
    public void send(Map<String, String> hit) {
    }
}
