/*
 * Fills ReplyFragment's editor with an existing post returned by the server. result_code "4"
 * closes the editor by popping the back stack; "1" parses the JSON string inside result into a
 * PostData and copies its subject, quote, message and image attachments into the fragment; any
 * other code is ignored. The fields written here (subject, quote, message, attachIds, imagePaths)
 * are the same ones ReplyRequest later sends.
 */
package com.solvelin.forum.ui;

import android.text.TextUtils;
import android.view.View;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.forum.data.AttachmentData;
import com.solvelin.forum.data.DataParser;
import com.solvelin.forum.data.PostData;
import com.solvelin.forum.data.PostMetaData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyResponseListener implements com.android.volley.Response.Listener<JSONObject> {

	final ReplyFragment replyFragment;

	ReplyResponseListener(ReplyFragment replyFragment) {
		this.replyFragment = replyFragment;
	}

	@Override
	public void onResponse(JSONObject response) {

		String retCode = LibUtils.getJsonString(response,
				"result_code");
		String result = LibUtils.getJsonString(response, "result");

		if (retCode.equals("4")) {
			replyFragment.getFragmentManager().popBackStack();
		} else if (retCode.equals("1")) {
			JSONObject jo = null;
			try {
				// result holds JSON nested as a string; if parsing fails, jo stays null and the
				// editor is left unfilled.
				jo = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PostData post = null;
			if (jo != null) {
				post = DataParser.parsePost(jo);
			}

			if (post != null) {
				// Only floor 1 copies the subject into the title field.
				if (replyFragment.floor == 1) {
					replyFragment.subject = post.getSubject();
					replyFragment.titleEditText.setText(replyFragment.subject);
				}

				ArrayList<PostMetaData> metas = post.getMetas();

				if (metas != null && metas.size() > 0) {
					for (int i = 0; i < metas.size(); i++) {
						PostMetaData meta = metas.get(i);
						// The first meta of type 1 becomes the quote; any later ones are ignored.
						if (meta.getType() == 1) {
							replyFragment.quote = meta.getBody();
							break;
						}
					}
				}

				if (!TextUtils.isEmpty(replyFragment.quote)) {
					replyFragment.quoteTextView
							.setVisibility(View.VISIBLE);
					replyFragment.quoteTextView
							.setText(replyFragment.quote);
				}

				replyFragment.message = post.getMessage();
				// The cursor is placed after the last character, and the keyboard is opened on the
				// content field.
				if (!TextUtils.isEmpty(replyFragment.message)) {
					replyFragment.contentEditText
							.setText(replyFragment.message);
					replyFragment.contentEditText
							.setSelection(replyFragment.message.length());

					replyFragment.contentEditText
							.requestFocus();
					replyFragment
							.showKeyboard(replyFragment.contentEditText);
				}

				ArrayList<AttachmentData> attaches = post
						.getAttachments();
				int attachSize = attaches.size();
				LogHelper.log("attach list size = " + attachSize);
				if (attachSize > 0) {

					for (int i = 0; i < attachSize; i++) {
						AttachmentData attach = attaches.get(i);
						// Only type "1" attachments are kept, keyed by their index in the full
						// list, so keys can have gaps: types [1, 2, 1] give keys 0 and 2.
						// attachIds and imagePaths share these keys, so the same key refers to the
						// same attachment in both.
						if (attach.getType().equals("1")) {
							replyFragment.attachIds.append(i,
									attach.getId());

							replyFragment.imagePaths.append(i,
									attach.getUrl());

							replyFragment.addAttachmentView(attach.getUrl());
						}
					}
				}
			}
		}
	}
}
