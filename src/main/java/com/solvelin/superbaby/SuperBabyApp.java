/*
 * Application class that fills in the shared GigApplication settings for this app.
 * attachBaseContext installs MultiDex. onCreate sets feature flags, resource ids, server
 * endpoints, ad unit ids and login-related values such as accountId and pntoken.
 */
package com.solvelin.superbaby;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.solvelin.gigcasa.GigApplication;

public class SuperBabyApp extends GigApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed in attachBaseContext, before onCreate, so classes outside
        // the main dex file can be loaded early.
        MultiDex.install(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // The locale string has the form language_COUNTRY, for example "zh_CN" or "en_US".
        String localeStr = getResources().getConfiguration().locale.toString();

        isPushEnabled = true;
        isOfflineEnabled = true;

        rootCategoryId = "1";
        // Only "zh_CN" gets the /cn/ article path; "zh_TW" or "en_US" use the default one.
        if (localeStr.equals("zh_CN")) {
            // The %s in the article format is filled in later with a value from the caller.
            articleUrlFormat = "http://www.parenting.example/cn/articles/%s";
        } else {
            articleUrlFormat = "http://www.parenting.example/articles/%s";
        }
        authorAdUnitId = "ca-app-pub-0000000000000000/0000000000";

        isDebugBuild = false;

        launcherIconRes = R.drawable.ic_launcher;
        homeLabelRes = R.string.home_label;

        loginUrl = "http://api.parenting.example/user/login";
        checkLoginUrl = "http://api.parenting.example/user/checklogin";
        logoutUrl = "http://api.parenting.example/user/logout";
        registerUrl = "http://api.parenting.example/user/register";
        facebookUrl = "http://api.parenting.example/oauth/facebook";
        showRegister = true;
        showFacebook = true;
        accountId = "userid";
        accountName = "username";
        password = "unum";
        servertime = "servertime";
        pntoken = "pntoken";


        testMode = false;

        tabLimit = 3;
        moreTabEnabled = true;
        homeTabEnabled = true;
        adsEnabled = true;
        logEnabled = true;
        adUnitId = "ca-app-pub-0000000000000000/1111111111";
        // The three %s placeholders are filled in order: a path segment, then the version and
        // source_device query values.
        secondaryUrl = "http://api.parenting.example/article/read/%s?version=%s&source_device=%s";
        tertiaryUrl = "http://api.parenting.example/bookmark/add/%s";
        extraUrl = "http://api.parenting.example/bookmark/remove/%s";


        trackingEnabled = false;

    }
}
