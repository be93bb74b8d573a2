/*
 * Crops, shrinks and uploads an avatar bitmap off the main thread, then applies the server's
 * answer to the owning avatar editor fragment. doInBackground passes its six string params to
 * uploadAvatar, and the response text then reaches onUploadResult on the main thread through
 * onPostExecute. The owner's fromWhich value picks both the upload call and where the new avatar
 * is recorded. Both bitmaps are recycled when the result is handled, so one instance serves a
 * single upload.
 */
package com.solvelin.forum;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadTask extends AsyncTask<String, Void, String> {
    private Bitmap sourceBitmap;
    private Bitmap scaledBitmap;

    final AvatarEditFragment owner;

    public AvatarUploadTask(AvatarEditFragment owner, Bitmap sourceBmp) {
        this.owner = owner;
        this.sourceBitmap = sourceBmp;
    }

    /**
     * Params, in order: url, x, y, width, height, file name; the four numbers must parse as ints
     * or parseInt throws. With an already recycled source nothing is cropped, and a null
     * scaledBitmap is passed to the upload call.
     */
    protected String uploadAvatar(String... params) {
        String response;
        String url = params[0];
        int x = Integer.parseInt(params[1]);
        int y = Integer.parseInt(params[2]);
        int width = Integer.parseInt(params[3]);
        int height = Integer.parseInt(params[4]);
        String fileName = params[5];

        Bitmap croppedBitmap = null;
        if (!sourceBitmap.isRecycled()) {
            LogHelper.log("ori bmp w = " + sourceBitmap.getWidth() + ", h = " + sourceBitmap.getHeight());
            // Clamps the crop to the bitmap's far edges: a bitmap 800 pixels wide with x = 600 and
            // width = 300 gives width 200.
            if (y + height > sourceBitmap.getHeight()) {
                height = sourceBitmap.getHeight() - y;
            }
            if (x + width > sourceBitmap.getWidth()) {
                width = sourceBitmap.getWidth() - x;
            }
            croppedBitmap = Bitmap.createBitmap(sourceBitmap, x, y, width, height);
        }

        // Only the clamped width is tested: a crop wider than 300 becomes exactly 300 by 300
        // without filtering, and a narrower one is uploaded at its cropped size.
        if (width > 300) {
            if (croppedBitmap != null) {
                scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, 300, 300, false);
            }
        } else {
            scaledBitmap = croppedBitmap;
        }

        if (owner.fromWhich == 3) {
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("id", owner.babyId);
            // The file name sent is the decimal hash code of the given name, and the extra id
            // field carries the owner's babyId.
            response = NetworkUtils.uploadBitmapWithParams(url, "avatar", "" + fileName.hashCode(), scaledBitmap, params2);
        } else {
            LogHelper.log("url = " + url);
            response = NetworkUtils.uploadBitmap(url, "avatar", "" + fileName.hashCode(), scaledBitmap);
        }

        return response;
    }

    /**
     * An unparseable response or an empty result_code shows the connection-error toast; code "1"
     * counts as success; any other code shows the update-failed toast.
     */
    protected void onUploadResult(String response) {
        super.onPostExecute(response);

        LogHelper.log(response);
        String resultCode = "";
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(response);
            resultCode = LibUtils.getJsonString(jsonObj, "result_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(resultCode)) {
            LogHelper.log(resultCode);
            if (resultCode.equals("1")) {
                owner.enableSkip = false;
                owner.skipButton.setEnabled(false);
                owner.nextButton.setEnabled(true);
                if (owner.fromWhich == 3) {
                    // The avatar URL sits in a JSON string nested under result; if that string
                    // fails to parse, an empty URL is stored.
                    String bodyString = LibUtils.getJsonString(jsonObj, "result");
                    JSONObject bodyObj = null;
                    try {
                        bodyObj = new JSONObject(bodyString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String avatarUrl = "";
                    if (bodyObj != null) {
                        avatarUrl = LibUtils.getJsonString(bodyObj, "avatar");
                    }
                    LogHelper.log("avatarUrl = " + avatarUrl);
                    owner.avatarUrl = avatarUrl;
                } else {
                    PreferenceManager.getDefaultSharedPreferences(owner.getActivity()).edit()
                            .putBoolean("need_update_avatar", true).commit();
                }

                owner.loadAvatar();

                if (owner.listener != null) {
                    owner.listener.onEditFinished();
                }

            } else {
                Toast.makeText(owner.getActivity(), R.string.text_toast_update_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.getActivity(), R.string.toast_connect_error, Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, after loadAvatar and the listener, so the bitmaps are freed only
        // once that UI work is done.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return uploadAvatar(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onUploadResult(result);
    }

}
