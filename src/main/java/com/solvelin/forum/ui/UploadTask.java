/*
 * Uploads one image file for AttachmentUploader. Off the main thread it decodes the file into a
 * bitmap and sends it through NetworkUtils under the field name "file". Back on the main thread it
 * reads result_code from the JSON reply, shows a toast, recycles the bitmap and reports the code
 * to the uploader's current listener.
 */
package com.solvelin.forum.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.net.NetworkUtils;
import com.solvelin.forum.R;
import com.solvelin.forum.util.BitmapUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTask extends AsyncTask<String, Void, String> {

	private Context context;
	private String resultCode;
	private String fileName;
	private Bitmap bitmap;
	final AttachmentUploader uploader;
	
	public UploadTask(AttachmentUploader uploader, Context context) {
		this.uploader = uploader;
		this.context = context;
		this.resultCode = "";
	}

	/**
	 * params[0] is the URL and params[1] is the file path, in the order uploadAttachment passes
	 * them.
	 */
	protected String upload(String... params) {
		String url = params[0];
		String path = params[1];
		// The greedy match keeps the text after the last slash, so "/sdcard/a/b.jpg" gives
		// "b.jpg". A path with no slash does not match and is kept whole.
		fileName = path.replaceAll(".*\\/(.*)", "$1");
		String result = "";
		// Cancellation is checked before each slow step, so a cancelled task can skip the decode
		// or the upload.
		if(!isCancelled()){
			bitmap = BitmapUtil.decodeFileByRatio(path, 2160);
		}
		if(!isCancelled()){
			result = NetworkUtils.uploadBitmap(url, "file", fileName, bitmap);
		}
		return result;
	}
	
	protected void handleResult(String result){
		super.onPostExecute(result);
		LogHelper.log("upload attach result = " + result);
		JSONObject jsonObj = null;
		String resultCode = "";
		try {
			jsonObj = new JSONObject(result);
			resultCode = LibUtils.getJsonString(jsonObj, "result_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(resultCode)){
			LogHelper.log("upload result = " + resultCode);
			try {
				int res = Integer.parseInt(resultCode);
				String msg = "";
				// A code of 1 or more counts as success and is kept for the listener. "-2", "-3"
				// and "-4" pick specific failure texts, and any other code leaves the message
				// empty.
				if(res >= 1){
					this.resultCode = resultCode;
					msg = context.getString(R.string.text_toast_uploadattach_success);
				} else{
					if(resultCode.equals("-2")){
						msg = String.format(context.getString(R.string.text_toast_uploadattach_failed), fileName);
					} else if(resultCode.equals("-3")){
						msg = context.getString(R.string.text_toast_uploadattach_sizeexceed);
					} else if(resultCode.equals("-4")){
						msg = context.getString(R.string.text_toast_uploadattach_notsupport);
					}
				}
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// The bitmap is only needed for the upload, so it is recycled here to free its pixels.
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		
		if(uploader.listener != null){
			uploader.listener.onUploaded(this.resultCode);
		}
	}

	@Override
	protected String doInBackground(String... args) {
		return upload(args);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
	
}
