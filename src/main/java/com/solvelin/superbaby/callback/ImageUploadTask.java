/*
 * Uploads one image off the main thread. It decodes the file into a Bitmap with BitmapUtil, then
 * posts it with the copied form fields through NetworkUtils. Back on the main thread it reads the
 * JSON reply and tells the fragment's listener. Once the task is cancelled, both background steps
 * are skipped and the result is empty.
 */
package com.solvelin.superbaby.callback;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import com.solvelin.forum.util.BitmapUtil;
import com.solvelin.json.LibUtils;
import com.solvelin.net.NetworkUtils;

class ImageUploadTask extends AsyncTask<String, Void, String> {
    private HashMap<String, String> params = new HashMap<String, String>();
    final ImageUploadFragment fragment;

    public ImageUploadTask(ImageUploadFragment fragment, HashMap<String, String> params) {
        this.fragment = fragment;
        // Copies the entries, so later changes to the fragment's map do not affect this upload.
        this.params.putAll(params);
    }

    protected String uploadImage(String... paths) {
        //上传网址，file的名字， imagePath
        String url = paths[0];
        String bmpKey = paths[1];
        String path = paths[2];
        String filePath = path;
        // The greedy .* runs up to the last slash, so only the text after it is kept: /a/b/c.jpg
        // becomes c.jpg. A path with no slash stays whole.
        String fileName = filePath.replaceAll(".*\\/(.*)", "$1");

        Bitmap bmp = null;
        if (!isCancelled()) {
            bmp = BitmapUtil.decodeFileByRatio(filePath, 2160);//把图片变成Bitmap格式
        }

        String ret = "";

        if (!isCancelled()) {
            ret = NetworkUtils.uploadBitmapWithParams(url, bmpKey, fileName, bmp,
                    params);
        }

        return ret;
    }

    protected void handleUploadResult(String ret) {

        super.onPostExecute(ret);

        Log.e("UploadImageFragment", "ret = " + ret);

        // If the response cannot be parsed, onUploadError receives the raw result, and the dialog still closes.
        JSONObject response = LibUtils.parseJsonObject(ret);

        if (response != null) {
            int resultCode = LibUtils.getJsonInt(response, "result_code");
            // A result_code of 1 means success. Any other code sends the errors field, joined by
            // LibUtils.joinFirstArray, to onUploadError.
            if (resultCode == 1) {
                String data = LibUtils.getJsonString(response, "result");

                // 上传成功
                if (fragment.listener != null) {
                    fragment.listener.onUploadSuccess(data);
                }
            } else {
                String errors = LibUtils.getJsonString(response, "errors");
                String err = LibUtils.joinFirstArray(errors);
                if (fragment.listener != null) {
                    fragment.listener.onUploadError(err);
                }
            }
        } else if (fragment.listener != null) {
            fragment.listener.onUploadError(ret);
        }

        fragment.dismissUploadingDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        return uploadImage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleUploadResult(result);
    }
}
