package com.solvelin.forum.ui;

/**
 * onDialogChoice gets a non-empty result_code along with the reply type and floor of the reply.
 */
public interface PostCallback {
	void onDialogChoice(int replyType, String resultCode, int floor);
	void onDialogInput(int position, String tag, String subject, String comment);
}
