/*
 * Application subclass holding app-wide configuration fields, set once in onCreate, and a lazily
 * built Google Analytics tracker. Activities reach it through getInstance, which caches the first
 * Application it is given in a static field. trackScreen and trackEvent both go through
 * getTracker, so the tracker is built from the R.xml.tracker configuration on first use.
 */
package com.solvelin.gigcasa;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solvelin.account.ui.BaseApplication;

public class GigApplication extends BaseApplication
{

    public String rootCategoryId;

    public String articleUrlFormat;

    public String authorAdUnitId;

    public String cdnBaseUrl;

    public boolean moreTabEnabled;

    public int defaultViewType;

    public int tabLimit;

    public boolean adsEnabled;

    public boolean logEnabled;

    public boolean testMode;

    public boolean homeTabEnabled;

    public int launcherIconRes;

    public boolean trackingEnabled;

    public boolean isPushEnabled;

    public boolean isOfflineEnabled;

    public boolean isDebugBuild;

    public int homeLabelRes;

    public String adUnitId;

    public String secondaryUrl;

    public String tertiaryUrl;

    public String extraUrl;

    protected Tracker tracker;

    private static GigApplication instance;

    /**
     * The activity must be non-null on the first call; later calls return the cached instance and
     * ignore the argument.
     */
    public static GigApplication getInstance(final Activity activity)
    {
        if( instance == null )
        {
            instance = (GigApplication) activity.getApplication();
        }
        return instance;
    }

    /**
     * Built on first use and then reused for every hit.
     */
    public Tracker getTracker()
    {
        if( tracker == null )
        {
            final GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.tracker);
        }

        return tracker;
    }

    public void trackScreen(final String screenName)
    {
        final Tracker t = getTracker();
        // The screen name stays set on the tracker, so later hits are recorded under it as well.
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    public void trackEvent(final String category, final String action, final String label, final long value)
    {
        final Tracker t = getTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    @Override
    public void onCreate()
    {
        // Fields not assigned below keep Java defaults (false, 0 or null), for example
        // isPushEnabled, isDebugBuild and secondaryUrl.
        super.onCreate();

        // Used by the main activity for the category request, the home and hot tabs, and search
        // grids.
        rootCategoryId = "14";
        articleUrlFormat = "http://www.site.example/articles/%s";
        authorAdUnitId = "<AUTHOR_AD_UNIT_ID>";
        launcherIconRes = R.drawable.ic_launcher_white;
        homeLabelRes = R.string.text_cat_home;
        cdnBaseUrl = "http://cdn.site.example";

        moreTabEnabled = true;
        defaultViewType = 1;
        tabLimit = 3;

        adsEnabled = true;
        logEnabled = true;

        testMode = false;
        homeTabEnabled = true;
        trackingEnabled = true;

        adUnitId = "<BANNER_AD_UNIT_ID>";

    }
}
