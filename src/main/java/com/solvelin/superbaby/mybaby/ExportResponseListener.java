/*
 * Handles the server reply to an export request for one baby. On result_code 1 it reads the nested
 * result object, shows a long success toast and hands export_url with the baby id to
 * LoadDataService for download. On 403 it shows the errors text as a short toast. Other codes and
 * unparseable replies do nothing.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.service.LoadDataService;

import org.json.JSONObject;

public class ExportResponseListener implements com.android.volley.Response.Listener<String> {
    final String babyId;
    final Context activity;

    public ExportResponseListener(Context activity, String babyId) {
        this.activity = activity;
        this.babyId = babyId;
    }

    @Override
    public void onResponse(String result) {
        Log.e("MyBabyActivity", "export result = " + result);
        JSONObject json = LibUtils.parseJsonObject(result);
        if (json != null) {
            int resultCode = LibUtils.getJsonInt(json, "result_code");
            if (resultCode == 1) {
                // The result field holds a JSON object as a string, so it is parsed a second time;
                // if that yields null, no toast or download follows.
                JSONObject resultJson = LibUtils.parseJsonObject(LibUtils.getJsonString(json, "result"));
                if (resultJson != null) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(activity, R.string.export_success, 1).show();
                    String exportUrl = LibUtils.getJsonString(resultJson, "export_url");
                    Log.e("MyBabyActivity", "export url = " + exportUrl);
                    Intent intent = new Intent(activity, LoadDataService.class);
                    intent.setAction("download_export_data");
                    intent.putExtra("intent_baby_id", babyId);
                    intent.putExtra("intent_export_url", exportUrl);
                    activity.startService(intent);
                }
            } else if (resultCode == 403) {
                String mess = LibUtils.joinFirstArray(LibUtils.getJsonString(json, "errors"));
                Toast.makeText(activity, mess, 0).show();
            }

        }
    }
}
