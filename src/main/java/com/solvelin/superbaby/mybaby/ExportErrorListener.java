package com.solvelin.superbaby.mybaby;

import android.content.Context;
import android.widget.Toast;

import com.solvelin.superbaby.R;

/**
 * Error side of the export request (MyBabyActivity and AssistantActivity). NoConnectionError shows
 * the no-network toast; every other error the generic network label.
 */
public class ExportErrorListener implements com.android.volley.Response.ErrorListener {
    final Context activity;

    public ExportErrorListener(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int stringId = R.string.label_network_error;
        if (error instanceof com.android.volley.NoConnectionError) {
            stringId = R.string.toast_no_network;
        }
        Toast.makeText(activity, stringId, Toast.LENGTH_SHORT).show();
    }
}
