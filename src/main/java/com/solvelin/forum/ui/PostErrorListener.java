/*
 * Handles a failed post from ReplyFragment: makes the send button clickable again so the user can
 * retry, then toasts no-network for a NoConnectionError or the connection error otherwise, while
 * an activity is attached.
 */
package com.solvelin.forum.ui;

import android.widget.Toast;

import com.solvelin.forum.R;

class PostErrorListener implements com.android.volley.Response.ErrorListener
{
	final ReplyFragment	owner;

	PostErrorListener(final ReplyFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(final com.android.volley.VolleyError error)
	{
		this.owner.sendButton.setClickable(true);

		int msg = R.string.toast_connect_error;
		// Errors of type NoConnectionError show the no-network toast instead.
		if (error instanceof com.android.volley.NoConnectionError)
		{
			msg = R.string.toast_no_network;
		}
		if (this.owner.getActivity() != null)
		{
			Toast.makeText(this.owner.getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

}
