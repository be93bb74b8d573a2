package com.solvelin.superbaby;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;

/**
 * Shows an error when the recommended articles fail to load.
 */
class RecommendErrorListener implements Response.ErrorListener{

	final HomeArticleFragment fragment;

	RecommendErrorListener(HomeArticleFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onErrorResponse(VolleyError error) {

		// Like ArticleGridErrorListener, but the host is not notified.
		fragment.progressBar.setVisibility(View.INVISIBLE);

		int errorStringId = R.string.error_server;

		// Errors of type NoConnectionError show the no-connection message. Others show the server message.
		if(error instanceof NoConnectionError){
			errorStringId = R.string.error_no_connection;
		}
		if(fragment.getActivity() != null){
			Toast.makeText(fragment.getActivity(), errorStringId, Toast.LENGTH_SHORT).show();	
		}

	}

}
