/*
 * Uploads one image file with a fixed parameter map on a background thread and reports through a
 * notification. onPreExecute posts an indeterminate notification. uploadImage sends the file and,
 * on success, looks up the image's MediaStore id through the service so it can store an upload
 * record. showUploadResult then parses the same response again to set the final text, toast any
 * errors and attach a tap action that opens MyBabyActivity.
 */
package com.solvelin.localimage;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solvelin.net.NetworkUtils;
import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.BabyUtils;
import com.solvelin.superbaby.mybaby.MyBabyActivity;

import java.util.HashMap;

import org.json.JSONObject;

class SingleImageUploadTask extends AsyncTask<String, String, String> {

    private HashMap<String, String> params;
    private String babyId;
    final UploadImageService service;
    private Context context;
    private int notificationId;
    private NotificationManager notificationManager;
    private final NotificationCompat.Builder notificationBuilder;

    public SingleImageUploadTask(UploadImageService service, Context context, HashMap<String, String> params) {
        this.service = service;

        this.context = context;
        // The map is copied, so changes the caller makes after construction do not reach the
        // upload; babyId is kept for the tap intent.
        this.params = new HashMap<>();
        this.params.putAll(params);

        babyId = params.get("BabyId");

        notificationBuilder = new NotificationCompat.Builder(service);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        String title = context.getString(R.string.app_name) + " " + context.getString(R.string.upload);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(context.getString(R.string.upload_single_image_progress));
        notificationBuilder.setSmallIcon(R.drawable.ic_upload_image_white_24dp);
        notificationBuilder.setProgress(0, 0, true);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String idStr = "" + System.currentTimeMillis();
        // The id is the hash of the current time in milliseconds, so tasks started in the same
        // millisecond share one notification.
        int id = new String(idStr).hashCode();
        notificationId = id;
        notificationManager.notify(id, notificationBuilder.build());
    }

    @Override
    protected String doInBackground(String... params) {
        return uploadImage(params);
    }

    /**
     * Expects params in this order: url, the image field key, then the full file path.
     */
    protected String uploadImage(String... params) {
        String resultStr = "";

        String url = params[0];
        String img_key = params[1];
        String fullPath = params[2];

        // Keeps the text after the last slash, so "/sdcard/DCIM/a.jpg" is sent as "a.jpg".
        String fileName = fullPath.replaceAll(".*\\/(.*)", "$1");

        // A task cancelled before this point skips the request and passes an empty resultStr
        // through the same parse.
        if (!isCancelled()) {
            resultStr = NetworkUtils.uploadFileWithParams(url, img_key, fileName, fullPath, this.params);
        }

        JSONObject jsonObject = LibUtils.parseJsonObject(resultStr);

        if (jsonObject != null) {
            int rCode = LibUtils.getJsonInt(jsonObject, "result_code");

            if (rCode == 1) {
                // The record's row_id is the MediaStore _id found for the path; if no row matches,
                // no record is written even though the upload succeeded.
                String resultId = service.queryImageId(fullPath);

                String upostId = "";

                JSONObject obj = LibUtils.parseJsonObject(LibUtils.getJsonString(jsonObject, "result"));
                if (obj != null) {
                    // UpostId, passed through trimToTwoParts, becomes upload_id; it stays empty
                    // when result is not a JSON object.
                    upostId = BabyUtils.trimToTwoParts(LibUtils.getJsonString(obj, "UpostId"));
                }

                Log.e("UploadImageService", "upload single image, id = "+ resultId);

                if (!TextUtils.isEmpty(resultId)) {
                    service.insertUploadRecord(resultId, fullPath, upostId);
                }

            }
        }

        // Returns the raw response so that showUploadResult can choose the message from it.
        return resultStr;
    }

    @Override
    protected void onPostExecute(String s) {
        showUploadResult(s);
    }

    protected void showUploadResult(String strResult) {
        super.onPostExecute(strResult);

        JSONObject jsonObject = LibUtils.parseJsonObject(strResult);
        // A response that is not JSON returns here, after removing the indeterminate progress
        // notification.
        if (jsonObject == null) {
            notificationManager.cancel(notificationId);
            return;
        }

        int rCode = LibUtils.getJsonInt(jsonObject, "result_code");
        String result;
        // result_code 1 gives the done text; any other code gives the failure text, plus a toast
        // of the joined errors when there are any.
        if (rCode == 1) {
            LibUtils.getJsonString(jsonObject, "result");
            result = context.getString(R.string.upload_images_done);
        } else {
            String errors = LibUtils.joinFirstArray(LibUtils.getJsonString(jsonObject, "errors"));
            result = context.getString(R.string.upload_images_failure);

            if (context != null && !TextUtils.isEmpty(errors)) {
                Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
            }
        }

        notificationBuilder.setContentText(result);
        notificationBuilder.setAutoCancel(true);
        // Ends the progress bar; auto-cancel dismisses the notification on tap.
        notificationBuilder.setProgress(0, 0, false);

        Intent intent = new Intent(context, MyBabyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_baby_id", babyId);
        intent.putExtra("intent_type", "upload_images");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);
        stackBuilder.addParentStack(MyBabyActivity.class);
        stackBuilder.addNextIntent(intent);

        // The request code is the notification id, so each task gets its own pending intent,
        // updated with this baby id and usable once.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

}
