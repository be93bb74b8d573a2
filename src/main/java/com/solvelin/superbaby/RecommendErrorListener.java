package com.solvelin.superbaby;

import android.view.View;
import android.widget.Toast;

import com.a.a.ad;
import com.a.a.n;
import com.a.a.x;

/**
 * Shows an error when the recommended articles fail to load.
 */
class RecommendErrorListener implements x{

	final HomeArticleFragment fragment;

	RecommendErrorListener(HomeArticleFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void a(ad error) {

		// Like ArticleGridErrorListener, but the host is not notified.
		fragment.progressBar.setVisibility(View.INVISIBLE);

		int errorStringId = R.string.error_server;

		// Errors of type n show the no-connection message. Others show the server message.
		if(error instanceof n){
			errorStringId = R.string.error_no_connection;
		}
		if(fragment.getActivity() != null){
			Toast.makeText(fragment.getActivity(), errorStringId, Toast.LENGTH_SHORT).show();	
		}

	}

}
