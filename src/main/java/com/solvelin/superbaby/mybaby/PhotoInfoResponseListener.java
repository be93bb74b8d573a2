package com.solvelin.superbaby.mybaby;

import android.os.Bundle;
import android.widget.Toast;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class PhotoInfoResponseListener implements com.android.volley.Response.Listener<String> {
    final EditPhotoInfoFragment owner;

    PhotoInfoResponseListener(EditPhotoInfoFragment paramEditPhotoInfoFragment) {
        owner = paramEditPhotoInfoFragment;
    }

    /**
     * On result_code 1, copies the fields returned in "result" into owner.photo. Otherwise shows
     * the first of the "errors" as a toast. Replies that do not parse only re-enable the save button.
     */
    public void onResponse(String paramString) {
        JSONObject localJSONObject = LibUtils.parseJsonObject(paramString);
        this.owner.saveButton.setEnabled(true);
        if (localJSONObject != null)
            if (LibUtils.getJsonInt(localJSONObject, "result_code") == 1) {
                JSONObject localJSONObject2 = LibUtils.parseJsonObject(LibUtils
                        .getJsonString(localJSONObject, "result"));
                if (localJSONObject2 != null) {
                    String str1 = LibUtils.getJsonString(localJSONObject2, "EventAt");
                    String str2 = LibUtils.getJsonString(localJSONObject2,
                            "when_label");
                    String str3 = LibUtils
                            .getJsonString(localJSONObject2, "Title");
                    int i = LibUtils.getJsonInt(localJSONObject2, "Permission");
                    // All four fields are set before the bundle is built, so the listener receives
                    // the updated photo.
                    this.owner.photo.setTitle(str3);
                    this.owner.photo.setWhenLabel(str2);
                    this.owner.photo.setEventAt(str1);
                    this.owner.photo.setPermission(i);
                    // The photo is handed back under "bd_photo_data". This step is skipped when no
                    // listener is set.
                    if (this.owner.listener != null) {
                        Bundle localBundle = new Bundle();
                        localBundle.putParcelable("bd_photo_data",
                                this.owner.photo);
                        this.owner.listener.onTaskResultBundle(localBundle);
                    }
                    this.owner.saveButton.setEnabled(true);
                }
            } else {
                CharSequence localCharSequence = LibUtils.joinFirstArray(LibUtils
                        .getJsonString(localJSONObject, "errors"));
                // Duration 0 is Toast.LENGTH_SHORT.
                if (this.owner.getContext() != null)
                    Toast.makeText(this.owner.getContext(), localCharSequence, 0)
                            .show();
                this.owner.saveButton.setEnabled(true);
            }
    }
}
