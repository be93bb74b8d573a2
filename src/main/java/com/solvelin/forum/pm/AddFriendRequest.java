package com.solvelin.forum.pm;

import android.text.TextUtils;

import com.a.a.a.x;
import com.a.a.y;

import java.util.HashMap;
import java.util.Map;

class AddFriendRequest extends x {
	
	final PmMessageFragment fragment;
	final String note;
	
	AddFriendRequest(PmMessageFragment fragment, int method, String url, 
			y<String> resListener, com.a.a.x errListener, String note) {
		super(method, url, resListener, errListener);
		this.fragment = fragment;
		this.note = note;
	}
	
	/**
	 * Builds the request fields. fuid is read from the fragment at that moment, and note is
	 * included only when non-empty.
	 */
	@Override
    protected Map<String, String> n() {
        Map<String, String> params = new HashMap<>();
        params.put("fuid", fragment.toUid);
        if (!TextUtils.isEmpty(note))
        	params.put("note", note);
        return params;
    }
	
}
