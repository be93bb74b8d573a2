package com.solvelin.forum.pm;

import android.view.View;
import android.widget.Toast;

import com.a.a.ad;
import com.a.a.x;
import com.solvelin.net.LogHelper;
import com.solvelin.forum.R;

class MessageListErrorListener implements x {
	
	final PmMessageFragment fragment;
	
	MessageListErrorListener(PmMessageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Clears loading and hides the header so a later scroll can retry. Errors of type o show no
	 * toast, and type n shows toast_no_network instead of toast_connect_error.
	 */
	@Override
	public void a(ad error) {
		LogHelper.log(error.getClass().getSimpleName());
		fragment.loading = false;
		fragment.headerView.setVisibility(View.GONE);
		fragment.setLoadingState(false, false);
        if (!(error instanceof com.a.a.o)) {
        	int res = R.string.toast_connect_error;
            if (error instanceof com.a.a.n)
            	res = R.string.toast_no_network;
            if (fragment.getActivity() != null)
            	Toast.makeText(fragment.getActivity(), res, Toast.LENGTH_SHORT).show();
        }
	}

}
