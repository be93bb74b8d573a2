package com.solvelin.forum.notification;

import com.solvelin.net.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the fuid of the friend request being approved; n() returns it as the only parameter, under
 * "fuid".
 */
class ApproveRequest extends com.a.a.a.x
{
	final NotificationFragment	owner;
	final String				fuid;

	ApproveRequest(final NotificationFragment owner, final int method, final String url,
			final com.a.a.y<String> listener, final com.a.a.x errorListener, final String fuid)
	{
		super(method, url, listener, errorListener);

		this.owner = owner;
		this.fuid = fuid;
	}

	@Override
	protected Map<String, String> n()
	{
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("fuid", this.fuid);
		LogHelper.log("approve, fuid = " + this.fuid);
		return params;
	}

}
