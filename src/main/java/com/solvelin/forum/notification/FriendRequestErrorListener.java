/*
 * Shows a short toast when a friend-request call from NotificationFragment fails: the no-network
 * text for a NoConnectionError and the connection-error text for any other error. No toast is
 * shown when the fragment has no activity.
 */
package com.solvelin.forum.notification;

import android.widget.Toast;

import com.solvelin.forum.R;

class FriendRequestErrorListener implements com.android.volley.Response.ErrorListener
{
	final NotificationFragment	owner;

	FriendRequestErrorListener(final NotificationFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(final com.android.volley.VolleyError error)
	{
		// Errors of type NoConnectionError get the no-network text; all others the connection error.
		int msg = R.string.toast_connect_error;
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
