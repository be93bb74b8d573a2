/*
 * Applies a successful photo edit reply to the activity's cached photo at position and to its info
 * panel, then shows a success toast. Any other result_code shows the server's first error instead;
 * an unparsable reply does nothing.
 */
package com.solvelin.superbaby;

import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.PhotoData;

import org.json.JSONObject;

class PhotoUpdateListener implements com.android.volley.Response.Listener<String> {

    final PhotoActivity activity;
    final int position;
    final String photoId;

    PhotoUpdateListener(PhotoActivity activity, int position, String photoId) {
        this.activity = activity;
        this.position = position;
        this.photoId = photoId;
    }

    @Override
    public void onResponse(String response) {
        JSONObject json = LibUtils.parseJsonObject(response);
        if (json != null) {
            int resCode = LibUtils.getJsonInt(json, "result_code");
            if (resCode == 1) {
                // position must still index the same photo in activity.photos when this reply
                // arrives.
                PhotoData data = activity.photos.get(position);
                if (data != null) {
                    // The name becomes the photoId string passed to the constructor.
                    data.setName(photoId);
                }
                if (data != null && activity.infoPanel != null) {
                    activity.infoPanel.updateTitle(data.getPath(), photoId);
                }

                Toast.makeText(activity, R.string.share_modify_success, Toast.LENGTH_SHORT)
                        .show();
            } else {
                String error = LibUtils.getJsonString(json, "errors");
                // errors arrives as a string, and joinFirstArray turns it into the toast text.
                error = LibUtils.joinFirstArray(error);
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
