/*
 * Turns the JSON reply to a friend-request action from NotificationFragment into a toast. The
 * result_code string picks the message: 1 names the added friend from the notification at the
 * owner's selectedPosition, 2, 4, 5 and 6 show fixed texts, and any other code shows nothing. An
 * empty or unparseable reply keeps the default code 2 and so shows the send-failed toast. Toasts
 * are skipped while the fragment has no activity.
 */
package com.solvelin.forum.notification;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.forum.R;

import org.json.JSONException;
import org.json.JSONObject;

class FriendRequestResponseListener implements com.android.volley.Response.Listener<String>
{
	final NotificationFragment	owner;

	FriendRequestResponseListener(final NotificationFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResponse(final String response)
	{
		JSONObject result = null;
		String code = "2"; // send request failed
		if (!TextUtils.isEmpty(response))
		{
			try
			{
				result = new JSONObject(response);
			}
			catch (final JSONException e)
			{
				e.printStackTrace();
			}

			if (result != null)
			{
				code = LibUtils.getJsonString(result, "result_code");
			}
		}
		int msg = 0;
		if (code.equals("2")) // send request failed
		{
			msg = R.string.text_toast_send_req_failed;
		}
		else if (code.equals("4")) // approve(no request)
		{
			msg = R.string.text_toast_approve_no_request;
		}
		else if (code.equals("5")) // approve(being friend)
		{
			msg = R.string.text_toast_being_friend;
		}
		else if (code.equals("6")) // approve(blacklisted)
		{
			msg = R.string.text_toast_blacklisted;
		}
		if (code.equals("1") && this.owner.getActivity() != null) // friend added
		{
			// selectedPosition must still index the tapped notification when the reply arrives.
			final String name = this.owner.notifications.get(this.owner.selectedPosition).getUserName();
			final String toast = String.format(this.owner.getString(R.string.text_toast_friend_added), name);
			if (this.owner.getActivity() != null)
			{
				Toast.makeText(this.owner.getActivity(), toast, Toast.LENGTH_SHORT).show();
			}
		}
		if (msg != 0)
		{
			if (this.owner.getActivity() != null)
			{
				Toast.makeText(this.owner.getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
