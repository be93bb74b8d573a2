package com.solvelin.superbaby;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;

/**
 * Shows an error when the article grid fails to load and notifies the host.
 */
class ArticleGridErrorListener implements Response.ErrorListener{

	final HomeArticleFragment fragment;

	ArticleGridErrorListener(HomeArticleFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onErrorResponse(VolleyError error) {

		fragment.progressBar.setVisibility(View.INVISIBLE);

		int errorStringId = R.string.error_server;

		// Errors of type NoConnectionError show the no-connection message. All others show the server message.
		if(error instanceof NoConnectionError){
			errorStringId = R.string.error_no_connection;
		}
		// No toast once the fragment is detached.
		if(fragment.getActivity() != null){
			Toast.makeText(fragment.getActivity(), errorStringId, Toast.LENGTH_SHORT).show();	
		}

		// The host, if any, is told with this fragment's container id.
		if(fragment.host != null){
			fragment.host.onArticlesFailed(fragment.getId());
		}

	}

}
