/*
 * Click handler that forwards a submit tap to ReplyFragment's listener with a null bundle, and
 * does nothing when no listener is set.
 */
package com.solvelin.forum.ui;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
	final ReplyFragment	owner;

	SubmitClickListener(final ReplyFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final View v)
	{
		if (this.owner.listener != null)
		{
			this.owner.listener.onTaskResultBundle(null);
		}
	}

}
