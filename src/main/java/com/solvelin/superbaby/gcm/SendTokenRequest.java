/*
 * Volley string request that carries the registration token as the form parameter "token". Volley
 * calls getParams to build the body of POST and PUT requests.
 */
package com.solvelin.superbaby.gcm;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SendTokenRequest extends StringRequest {
    final RegistrationGCMService service;
    final String token;

    SendTokenRequest(RegistrationGCMService service, int method, String url, Response.Listener responseListener,
                     Response.ErrorListener errorListener, String token) {
        super(method, url, responseListener, errorListener);
        this.service = service;
        this.token = token;
    }


    @Override
    protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        return params;
    }
}
