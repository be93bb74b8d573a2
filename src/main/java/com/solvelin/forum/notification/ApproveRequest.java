package com.solvelin.forum.notification;

import com.solvelin.net.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the fuid of the friend request being approved; getParams() returns it as the only parameter, under
 * "fuid".
 */
class ApproveRequest extends com.android.volley.toolbox.StringRequest
{
	final NotificationFragment	owner;
	final String				fuid;

	ApproveRequest(final NotificationFragment owner, final int method, final String url,
			final com.android.volley.Response.Listener<String> listener, final com.android.volley.Response.ErrorListener errorListener, final String fuid)
	{
		super(method, url, listener, errorListener);

		this.owner = owner;
		this.fuid = fuid;
	}

	@Override
	protected Map<String, String> getParams()
	{
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("fuid", this.fuid);
		LogHelper.log("approve, fuid = " + this.fuid);
		return params;
	}

}
