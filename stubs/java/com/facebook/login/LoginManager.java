/*
 * Stand-in for the Facebook SDK's LoginManager: a login that asks nobody. logInWithReadPermissions
 * hands back, from the main looper, onSuccess(LoginResult) with a stand-in AccessToken to the
 * callback registered for the caller (the activity or fragment itself, or the fragment's activity;
 * otherwise the latest registered callback). The token string is new for each login after logOut;
 * its user id is one random id for the life of the process (one Facebook account on this device),
 * and the token string carries it ("standin-fb-<user id>-<random>"), so the server the app sends
 * the token to knows which Facebook account it stands for, as Facebook would tell a real one.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class LoginManager {

    private static final String USER_ID = Long.toString(1000000000L + (new Random().nextLong() & 0xFFFFFFFFFFFFL));
    private static LoginManager instance;

    private static final class Registration {
        final WeakReference<CallbackManager> callbackManager;
        final WeakReference<FacebookCallback<LoginResult>> callback;

        Registration(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
            this.callbackManager = new WeakReference<CallbackManager>(callbackManager);
            this.callback = new WeakReference<FacebookCallback<LoginResult>>(callback);
        }
    }

    private final List<Registration> registrations = new ArrayList<Registration>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccessToken currentToken;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** One callback per CallbackManager: a new registration replaces the earlier one. */
    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            CallbackManager cm = r.callbackManager.get();
            if (cm == null || cm == callbackManager || r.callback.get() == null) {
                registrations.remove(i);
            }
        }
        registrations.add(new Registration(callbackManager, callback));
    }

    /** The permissions are taken as granted; they add nothing to the stand-in token. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, activity);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn(fragment, fragment.getActivity());
    }

    public synchronized void logOut() {
        currentToken = null;
    }

    private synchronized void logIn(Object caller, Activity callerActivity) {
        final FacebookCallback<LoginResult> callback = findCallback(caller, callerActivity);
        if (currentToken == null) {
            currentToken = new AccessToken("standin-fb-" + USER_ID + "-" + UUID.randomUUID().toString(), USER_ID);
        }
        final LoginResult result = new LoginResult(currentToken);
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private FacebookCallback<LoginResult> findCallback(Object caller, Activity callerActivity) {
        FacebookCallback<LoginResult> latest = null;
        for (int i = registrations.size() - 1; i >= 0; i--) {
            FacebookCallback<LoginResult> cb = registrations.get(i).callback.get();
            if (cb == null) {
                continue;
            }
            if (cb == caller || (callerActivity != null && cb == callerActivity)) {
                return cb;
            }
            if (latest == null) {
                latest = cb;
            }
        }
        return latest;
    }
}
