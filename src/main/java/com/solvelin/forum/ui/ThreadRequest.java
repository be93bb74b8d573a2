package com.solvelin.forum.ui;

import java.util.HashMap;
import java.util.Map;

class ThreadRequest extends com.a.a.a.x {

	final PostsFragment fragment;
	
	ThreadRequest(PostsFragment fragment, int method, String url, com.a.a.y<String> listener, com.a.a.x errorListener){
		super(method, url, listener, errorListener);
		this.fragment = fragment;
	}
	
	@Override
	protected Map<String, String> n() {
		Map<String, String> map = new HashMap<String, String>();
		// threadId is read when n() runs. idtype is always "tid".
		map.put("id", fragment.threadId);
		map.put("idtype", "tid");
		return map;
	}

}
