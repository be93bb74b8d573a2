/*
 * Stand-in for the Facebook SDK's LoginButton: a plain Button that keeps the callback, read
 * permissions and fragment it is given. A tap runs the stand-in LoginManager login (for the
 * fragment if one was set, otherwise for the button's activity) and then calls the click
 * listener the app set.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;
    private List<String> readPermissions = new ArrayList<String>();
    private Fragment fragment;
    private View.OnClickListener externalListener;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
                if (externalListener != null) {
                    externalListener.onClick(v);
                }
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    public void setReadPermissions(List<String> permissions) {
        this.readPermissions = new ArrayList<String>(permissions);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        externalListener = listener;
    }

    /**
     * Every tap here starts a login, even when a token is already held. The Facebook SDK's button
     * instead logs out then, asking first by default.
     */
    private void logIn() {
        if (fragment != null) {
            LoginManager.getInstance().logInWithReadPermissions(fragment, readPermissions);
            return;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // When no Activity is found among the wrapped contexts, the tap silently does nothing in
        // this stub. The Facebook SDK throws a FacebookException there instead.
        if (context instanceof Activity) {
            LoginManager.getInstance().logInWithReadPermissions((Activity) context, readPermissions);
        }
    }
}
