package com.solvelin.forum.pm;

import com.a.a.a.x;
import com.a.a.y;

import java.util.HashMap;
import java.util.Map;

class BlacklistRequest extends x {

	final PmMessageFragment fragment;
	
	BlacklistRequest(PmMessageFragment fragment, int method, String url, 
			y<String> resListener, com.a.a.x errListener) {
		super(method, url, resListener, errListener);
		this.fragment = fragment;
	}
	
	/**
	 * Sends only fuid, read from the fragment when the map is built.
	 */
	@Override
    protected Map<String, String> n() {
        Map<String, String> params = new HashMap<>();
        params.put("fuid", fragment.toUid);
        return params;
    }

}
