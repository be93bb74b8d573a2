/*
 * Volley string request that posts the fragment's thread id as "id" together with idtype "tid".
 * The method, URL and listeners come from the caller.
 */
package com.solvelin.forum.ui;

import java.util.HashMap;
import java.util.Map;

class ThreadRequest extends com.android.volley.toolbox.StringRequest {

	final PostsFragment fragment;
	
	ThreadRequest(PostsFragment fragment, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener){
		super(method, url, listener, errorListener);
		this.fragment = fragment;
	}
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		// threadId is read when getParams() runs. idtype is always "tid".
		map.put("id", fragment.threadId);
		map.put("idtype", "tid");
		return map;
	}

}
