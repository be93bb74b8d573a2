/*
 * Callback that receives a download's action, file path, download flag and extra text.
 */
package com.solvelin.superbaby.callback;

public interface DownloadListener {
	void onDownloaded(int action, String path, boolean needsDownload, String extraText);
}
