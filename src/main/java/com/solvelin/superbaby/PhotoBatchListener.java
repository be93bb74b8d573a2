/*
 * Handles the reply to a photo request for one photo id. Nothing happens unless the JSON parses,
 * result_code is 1 and the nested result string also parses as an object. A non-empty
 * success_photo_ids deletes the photo's upload records and, when the ids parse to a non-empty
 * array, removes the photo from the activity; an empty one shows the upload failure toast.
 */
package com.solvelin.superbaby;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class PhotoBatchListener implements com.android.volley.Response.Listener<String> {

    final PhotoActivity activity;
    final String photoId;

    PhotoBatchListener(PhotoActivity activity, String photoId) {
        this.activity = activity;
        this.photoId = photoId;
    }

    @Override
    public void onResponse(String response) {
        JSONObject json = LibUtils.parseJsonObject(response);
        if (json != null) {
            int resCode = LibUtils.getJsonInt(json, "result_code");
            if (resCode == 1) {
                // result arrives as a JSON string, so it has to be parsed a second time here.
                JSONObject result = LibUtils.parseJsonObject(
                        LibUtils.getJsonString(json, "result"));
                if (result != null) {
                    String successIds = LibUtils.getJsonString(result, "success_photo_ids");
                    String failedIds = LibUtils.getJsonString(result, "failed_photo_ids");
                    String[] successArray = null;
                    if (!TextUtils.isEmpty(successIds)) {
                        // Upload records are deleted before the array is checked, so they are
                        // removed even if toStringArray yields nothing.
                        activity.deleteUploadRecords(photoId);

                        successArray = LibUtils.toStringArray(successIds);
                        if (successArray != null && successArray.length > 0) {
                            activity.removePhoto(photoId);
                        }
                    } else {
                        Toast.makeText(activity, R.string.upload_photo_failure, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
    }
}
