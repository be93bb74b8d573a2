/*
 * Handles the OK button. It copies the typed title only when the title field is visible, then
 * starts a batch upload or a single-path upload.
 */
package com.solvelin.localimage;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
	final UploadImageConfigDialog dialog;
	
	PositiveClickListener(UploadImageConfigDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dlg, int which) {
		if (dialog.titleLayout.isShown()) {
			dialog.photoTitle = dialog.titleEdit.getText().toString();
		}
		if (dialog.localImages != null && dialog.localImages.size() > 0) {
			// 批次上傳本機照片
			dialog.uploadLocalImages();
		} else {
			// 上傳指定路徑單張照片
			dialog.uploadSinglePhoto();
		}
	}
	
}
