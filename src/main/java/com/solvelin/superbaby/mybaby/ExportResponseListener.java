package com.solvelin.superbaby.mybaby;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.service.LoadDataService;

import org.json.JSONObject;

/**
 * Handles the export reply for babyId. On success it passes the export URL to LoadDataService for
 * download.
 */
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
        JSONObject localJsonObject1 = LibUtils.parseJsonObject(result);
        if (localJsonObject1 != null) {
            // 1 is success and 403 shows the first listed server error. Any other code, or an
            // unparsable reply, shows nothing.
            int resultCode = LibUtils.getJsonInt(localJsonObject1, "result_code");
            if (resultCode == 1) {
                // "result" arrives as a JSON string inside the reply, so it is parsed a second
                // time.
                JSONObject localJsonObject2 = LibUtils.parseJsonObject(LibUtils.getJsonString(localJsonObject1, "result"));
                if (localJsonObject2 != null) {
                    // Duration 1 is the long toast.
                    Toast.makeText(activity, R.string.export_success, 1).show();
                    String exportUrl = LibUtils.getJsonString(localJsonObject2, "export_url");
                    Log.e("MyBabyActivity", "export url = " + exportUrl);
                    Intent localIntent1 = new Intent(activity, LoadDataService.class);
                    localIntent1.setAction("download_export_data");
                    localIntent1.putExtra("intent_baby_id", babyId);
                    localIntent1.putExtra("intent_export_url", exportUrl);
                    activity.startService(localIntent1);
                }
            } else if (resultCode == 403) {
                String mess = LibUtils.joinFirstArray(LibUtils.getJsonString(localJsonObject1, "errors"));
                Toast.makeText(activity, mess, 0).show();
            }

        }
    }
}
