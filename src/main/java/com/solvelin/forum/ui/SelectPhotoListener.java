/*
 * Answers the photo-source dialog of ReplyFragment: row 0 calls captureImage and any other row
 * calls pickImage. Choices from dialogs with other tags are ignored.
 */
package com.solvelin.forum.ui;

class SelectPhotoListener extends EmptyPostCallback {

	final ReplyFragment replyFragment;
	
	SelectPhotoListener(final ReplyFragment replyFragment) {
		super(replyFragment);
		this.replyFragment = replyFragment;
	}

	@Override
	public void onItemSelected(final String tag, int id, String secret) {
		if (tag.equals("dlg_tag_select_photo")) {
			if (id == 0) {
				replyFragment.captureImage();
			} else {
				replyFragment.pickImage();
			}
		}
	}
}
