/*
 * Handles the batch-delete reply. When result_code is 1, it reads the nested result object and
 * removes the deleted ids from the grid and from the upload records. In every case it closes the
 * wait dialog at the end.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;

import org.json.JSONObject;

class DeletePhotosResponseListener implements com.android.volley.Response.Listener<String> {

    final BabyPhotoFragment fragment;

    DeletePhotosResponseListener(BabyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Log.e("BabyPhotoFragment", "del ret = " + response);
        JSONObject responseJson = LibUtils.parseJsonObject(response);
        if (responseJson != null) {
            int resultCode = LibUtils.getJsonInt(responseJson, "result_code");
            if (resultCode == 1) {
                // 正常返回以后，需要解析返回结果
                JSONObject resultJson = LibUtils.parseJsonObject(LibUtils.getJsonString(responseJson, "result"));
                if (resultJson != null) {
                    String successIds = LibUtils.getJsonString(resultJson, "success_photo_ids");
                    String failedIds = LibUtils.getJsonString(resultJson, "failed_photo_ids");
                    // An empty success list means nothing was deleted, so a failure toast is shown
                    // instead. The toast is skipped when the fragment has no activity.
                    if (!TextUtils.isEmpty(successIds)) {
                        String[] deletedPhotoIds = LibUtils.toStringArray(successIds);
                        if (deletedPhotoIds != null) {
                            fragment.removeDeletedPhotos(deletedPhotoIds);
                            fragment.removeUploadRecords(deletedPhotoIds);
                        }
                    } else {
                        if (fragment.getActivity() != null) {
                            Toast.makeText(fragment.getActivity(), R.string.failed_del_photos, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
        // Reached on every return path, including unparseable replies, so the wait dialog closes
        // whatever the reply.
        fragment.dismissDeleteWaitDialog();
    }
}
