/*
 * Callback that receives an upload's result code, which is empty unless the upload succeeded.
 */
package com.solvelin.forum.ui;

public interface UploadListener {

	void onUploaded(String resultCode);
}
