/*
 * Sends the blacklist request for the fragment's current partner. The body has only fuid, read
 * from fragment.toUid when Volley builds the params, so it follows a partner set by
 * openConversation before the request is dispatched.
 */
package com.solvelin.forum.pm;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

class BlacklistRequest extends StringRequest {

	final PmMessageFragment fragment;
	
	BlacklistRequest(PmMessageFragment fragment, int method, String url, 
			Response.Listener<String> resListener, com.android.volley.Response.ErrorListener errListener) {
		super(method, url, resListener, errListener);
		this.fragment = fragment;
	}
	
	@Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("fuid", fragment.toUid);
        return params;
    }

}
