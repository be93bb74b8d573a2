/*
 * Runs as an IntentService. It fetches the instance ID token for the app's sender id and POSTs it
 * to the registration endpoint when it differs from the previous token passed in the intent.
 * RegistrationResponseListener receives the reply and RegistrationErrorListener receives failures.
 */
package com.solvelin.superbaby.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;

import java.io.IOException;

public class RegistrationGCMService extends IntentService {
    private String previousToken;

    public RegistrationGCMService() {
        super("RegistrationGCMService");
    }

    private void sendToken(String token) {
        // The request goes onto the shared Volley queue and completes after onHandleIntent
        // returns. The "send_token" tag can be used to cancel it by tag.
        StringRequest request = new SendTokenRequest(this, Request.Method.POST, "http://api.example/pn/register",
                new RegistrationResponseListener(this), new RegistrationErrorListener(this), token);
        request.setTag("send_token");
        ImageLoaderManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An absent extra yields null, which counts as empty, so the token is sent.
        previousToken = intent.getStringExtra("intent_prev_gcm_token");

        InstanceID instanceID = InstanceID.getInstance(this);
        String token;
        try {
            // getToken does network I/O and blocks. onHandleIntent runs on the IntentService
            // worker thread, so the UI thread is not held.
            token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE,
                    null);
            if (!TextUtils.isEmpty(token)) {
                // only register with the server when the token changed
                if (TextUtils.isEmpty(previousToken) || !token.equals(previousToken)) {
                    sendToken(token);
                }
            }
        } catch (IOException e) {
            // On IOException no token is sent, and this class does not retry.
            e.printStackTrace();
        }

    }

}
