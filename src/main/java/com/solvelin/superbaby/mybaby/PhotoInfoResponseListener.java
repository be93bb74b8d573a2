/*
 * Applies the photo-info update reply to the fragment's photo object and hands that object back
 * through the fragment's listener.
 */
package com.solvelin.superbaby.mybaby;

import android.os.Bundle;
import android.widget.Toast;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class PhotoInfoResponseListener implements com.android.volley.Response.Listener<String> {
    final EditPhotoInfoFragment owner;

    PhotoInfoResponseListener(EditPhotoInfoFragment fragment) {
        owner = fragment;
    }

    /**
     * On result_code 1, copies the fields returned in "result" into owner.photo. Otherwise shows
     * the first of the "errors" as a toast. Replies that do not parse only re-enable the save button.
     */
    public void onResponse(String response) {
        JSONObject json = LibUtils.parseJsonObject(response);
        // Enabled before any parsing, so every path, including a reply that does not parse, leaves
        // save usable again.
        this.owner.saveButton.setEnabled(true);
        if (json != null)
            if (LibUtils.getJsonInt(json, "result_code") == 1) {
                // The result field is read as a string and parsed a second time as its own JSON
                // object; if that fails, nothing is copied and the listener is not called.
                JSONObject resultJson = LibUtils.parseJsonObject(LibUtils
                        .getJsonString(json, "result"));
                if (resultJson != null) {
                    String str1 = LibUtils.getJsonString(resultJson, "EventAt");
                    String str2 = LibUtils.getJsonString(resultJson,
                            "when_label");
                    String str3 = LibUtils
                            .getJsonString(resultJson, "Title");
                    // Permission is read as an int and the other three fields as strings, all
                    // stored on photo as they arrive.
                    int i = LibUtils.getJsonInt(resultJson, "Permission");
                    this.owner.photo.setTitle(str3);
                    this.owner.photo.setWhenLabel(str2);
                    this.owner.photo.setEventAt(str1);
                    this.owner.photo.setPermission(i);
                    if (this.owner.listener != null) {
                        // The updated photo goes back as a Parcelable under bd_photo_data, so the
                        // receiver sees the new title, label, time and permission.
                        Bundle result = new Bundle();
                        result.putParcelable("bd_photo_data",
                                this.owner.photo);
                        this.owner.listener.onTaskResultBundle(result);
                    }
                    this.owner.saveButton.setEnabled(true);
                }
            } else {
                CharSequence message = LibUtils.joinFirstArray(LibUtils
                        .getJsonString(json, "errors"));
                if (this.owner.getContext() != null)
                    Toast.makeText(this.owner.getContext(), message, 0)
                            .show();
                this.owner.saveButton.setEnabled(true);
            }
    }
}
