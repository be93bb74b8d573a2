package com.solvelin.forum.pm;

import android.widget.Toast;

import com.a.a.ad;
import com.a.a.x;
import com.solvelin.forum.R;

class SendMessageErrorListener implements x {
	
	final PmMessageFragment fragment;
	
	SendMessageErrorListener(PmMessageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The local entry keeps its empty sender, and only a toast is shown. Errors of type n show
	 * toast_no_network.
	 */
	@Override
	public void a(ad error) {
		int res = R.string.toast_connect_error;
        if (error instanceof com.a.a.n)
        	res = R.string.toast_no_network;
        if (fragment.getActivity() != null)
        	Toast.makeText(fragment.getActivity(), res, Toast.LENGTH_SHORT).show();
	}

}
