/*
 * Uploads a list of images one at a time in the background, posting each to the same URL with its
 * own form fields and collecting the image URLs returned. Progress and per-image errors reach the
 * host dialog through publishProgress only when more than one image is sent; the collected URLs go
 * to the host's listener at the end. The two parameters are the upload URL and the value passed to
 * NetworkUtils as fieldMime.
 */
package com.solvelin.localimage;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class MultiUploadTask extends AsyncTask<String, String, ArrayList<String>>{
	final UploadingDialogFragment host;
	private ArrayList<LocalImageData> images = new ArrayList<>();
	private int imageCount;

	private int processedCount;
	private String[] fieldValues;

	/**
	 * Copies the list and the field values so later changes by the caller cannot affect a running
	 * upload. fieldValues[i] holds the comma-separated field values for images[i], so it needs at
	 * least as many entries as there are images.
	 */
	public MultiUploadTask(UploadingDialogFragment host, ArrayList<LocalImageData> images, String[] fieldValues){
		this.host = host;
		this.images.addAll(images);
		this.imageCount = images.size();
		this.fieldValues = new String[fieldValues.length];
		System.arraycopy(fieldValues, 0, this.fieldValues, 0, fieldValues.length);
	}

	protected ArrayList<String> uploadImages(String... params) {
		ArrayList<String> paths = new ArrayList<>();
		String urlString = params[0];
		String fieldMime = params[1];
		int count = 0;
		int total = images.size();
		for (int i = 0; i < total; i++){
			if (!isCancelled()){
				LocalImageData imageData = images.get(i);
				String path = imageData.getPath();
				String filename = path.replaceAll(".*\\/(.*)", "$1");
				HashMap<String, String> fields = new HashMap<>();
				// Values pair by position with host.keys: "a,b" sets keys[0] to a and keys[1] to
				// b, so keys needs at least as many entries as there are values; split drops
				// trailing empty values.
				String[] values = fieldValues[i].split(",");
				for (int j = 0; j < values.length; j++){
					fields.put(host.keys[j], values[j]);
				}
				String ret = NetworkUtils.uploadFileWithParams(urlString, fieldMime, filename, path, fields);
				count++;
				Log.e("UploadingDialog", "multiple upload, ret = " + ret);
				String errorString = "";
				JSONObject json = LibUtils.parseJsonObject(ret);
				// A reply that is not JSON adds neither a URL nor an error message. Only
				// result_code 1 counts as success, so the returned list can be shorter than the
				// input.
				if (json != null){
					int resultCode = LibUtils.getJsonInt(json, "result_code");
					if (resultCode == 1){
						String imageUrl = LibUtils.getJsonString(json, "result");
						paths.add(imageUrl);
					}else {
						String errors = LibUtils.getJsonString(json, "errors");
						String uploadError = LibUtils.joinFirstArray(errors);
						// count is 1-based here and names which image failed.
						errorString = String.format(host.getString(R.string.warning_uploade_image_error), count, uploadError);
					}
				}
				// A single upload reports no progress while running.
				if (total > 1){
					publishProgress(count+"", errorString);
				}
			}
		}
		// Stays below total when the task was cancelled midway.
		this.processedCount = count;
		if (total > 1) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return paths;
	}

	protected void deliverResults(ArrayList<String> paths){
		super.onPostExecute(paths);
		if (host.listener != null) {
			host.listener.onUploadsComplete(paths);
		}
	}

	/**
	 * values[0] is the 1-based number of images processed and values[1] an error message or empty;
	 * the dialog shows that number against the total captured at construction.
	 */
	protected void updateProgress(String... values) {
		super.onProgressUpdate(values);
		int progress = Integer.parseInt(values[0]);
		String error = values[1];
		host.messageView.setText(host.formatCountMessage(progress, imageCount));
		if (!TextUtils.isEmpty(error) && host.getContext() != null){
			Toast.makeText(host.getContext(), error, Toast.LENGTH_SHORT).show();
		}
	}

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        return uploadImages(params);
    }

    @Override
    protected void onPostExecute(ArrayList<String> strings) {
        deliverResults(strings);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateProgress(values);
    }
}
