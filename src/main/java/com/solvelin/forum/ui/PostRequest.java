/*
 * Supplies the form fields for a post from ReplyFragment, read from the fragment when Volley
 * builds the request body. subject is sent only when non-empty and message always. The added and
 * deleted attachment ids are joined with commas into new_aid and delete_aid, and each field is
 * left out when its collection is empty.
 */
package com.solvelin.forum.ui;

import android.text.TextUtils;

import com.solvelin.net.LogHelper;

import java.util.HashMap;
import java.util.Map;

class PostRequest extends com.android.volley.toolbox.StringRequest
{
	final ReplyFragment	owner;

	PostRequest(final ReplyFragment owner, final int method, final String url,
			final com.android.volley.Response.Listener<String> listener, final com.android.volley.Response.ErrorListener errorListener)
	{
		super(method, url, listener, errorListener);

		this.owner = owner;
	}

	@Override
	protected Map<String, String> getParams()
	{
		final HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(this.owner.subject))
		{
			params.put("subject", this.owner.subject);
		}
		params.put("message", this.owner.message);
		final int addSize = this.owner.addedAttachIds.size();
		LogHelper.log("add id size = " + addSize);
		if (addSize > 0)
		{
			String addId = "";
			// Example: values 12 and 15 give "12,15"; no comma follows the last value.
			for (int i = 0; i < addSize; i++)
			{
				addId = addId + this.owner.addedAttachIds.valueAt(i);
				if (i != addSize - 1)
				{
					addId = addId + ",";
				}
			}
			params.put("new_aid", addId);
		}
		final int delSize = this.owner.deletedAttachIds.size();
		LogHelper.log("del id size = " + delSize);
		if (delSize > 0)
		{
			String delId = "";
			for (int i = 0; i < delSize; i++)
			{
				delId = delId + this.owner.deletedAttachIds.valueAt(i);
				if (i != delSize - 1)
				{
					delId = delId + ",";
				}
			}
			params.put("delete_aid", delId);
		}
		return params;
	}

}
