/*
 * Stand-in for the Facebook SDK's GraphRequest: no Graph API is called. A "me" request answers,
 * from the main looper, with a JSON object of the person the access token was issued for, built
 * from its user id: "id", "name", "email" and "link". Without a token the object is null.
 * Parameters (e.g. "fields") are kept but add no data.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                if (accessToken != null) {
                    me = new JSONObject();
                    try {
                        String id = accessToken.getUserId();
                        me.put("id", id);
                        me.put("name", "Facebook User " + id);
                        me.put("email", "fb" + id + "@facebook.example");
                        me.put("link", "https://www.facebook.com/" + id);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }
}
