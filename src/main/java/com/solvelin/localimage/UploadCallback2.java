/*
 * Reports upload outcomes: all collected URLs, one uploaded URL, or an error message.
 */
package com.solvelin.localimage;

import java.util.ArrayList;

public interface UploadCallback2 {

	void onUploadsComplete(ArrayList<String> list);

	void onUploadSuccess(String url);

	void onUploadError(String message);

}
