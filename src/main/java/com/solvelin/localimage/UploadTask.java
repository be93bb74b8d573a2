/*
 * Uploads a single image in the background with a fixed set of form fields and turns the server's
 * JSON reply into either a success URL or an error message for the host's listener. The parameters
 * are the upload URL, the value passed as fieldMime, and the local file path.
 */
package com.solvelin.localimage;

import android.os.AsyncTask;
import android.util.Log;

import com.solvelin.json.LibUtils;
import com.solvelin.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

class UploadTask extends AsyncTask<String, Void, String>{

	private HashMap<String, String> fields = new HashMap<>();
	final UploadingDialogFragment host;
	public UploadTask(UploadingDialogFragment host, HashMap<String, String> fields){
		this.host = host;
		this.fields.putAll(fields);
	}

	protected String uploadImage(String... params){
		String urlString = params[0];
		String fieldMime = params[1];
		String path = params[2];
		// The file name is the last path segment: /sdcard/DCIM/a.jpg gives a.jpg.
		String filename = path.replaceAll(".*\\/(.*)", "$1");
		// A task cancelled before this point sends nothing and returns an empty string.
		return !isCancelled() ? NetworkUtils.uploadFileWithParams(urlString, fieldMime, filename, path, fields) : "";
	}

	protected void deliverResult(String ret){
		super.onPostExecute(ret);
		JSONObject obj = LibUtils.parseJsonObject(ret);
		// A reply that is not JSON is reported as an error with an empty message.
		if (obj != null){
			int resultCode = LibUtils.getJsonInt(obj, "result_code");
			// Only result_code 1 counts as success; any other code reads the errors field and
			// passes what LibUtils.joinFirstArray makes of it to the listener. With no listener
			// the outcome is only logged.
			if (resultCode == 1){
				Log.e("UploadingDialog", "upload image success");
				String imageUrl = LibUtils.getJsonString(obj, "result");
				if (host.listener != null) {
					host.listener.onUploadSuccess(imageUrl);
				}
			}else {
				Log.e("UploadingDialog", "upload image failed");
				String errors = LibUtils.getJsonString(obj, "errors");
				String error = LibUtils.joinFirstArray(errors);
				if (host.listener != null){
					host.listener.onUploadError(error);
				}
			}
		}else if (host.listener != null){
			Log.e("UploadingDialog", "upload image failed");
			host.listener.onUploadError("");
		}
	}

    @Override
    protected String doInBackground(String... params) {
        return uploadImage(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }
}
