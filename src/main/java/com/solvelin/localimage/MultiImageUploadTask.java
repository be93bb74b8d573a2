/*
 * Uploads a batch of local images one at a time on a background thread and reports through a
 * single notification. The constructor copies the images and the parallel key and value arrays.
 * onPreExecute posts an indeterminate notification. uploadImages sends each image with its own
 * parameters, records each success through the service, and publishes a counter plus any error,
 * which updateUploadProgress turns into new notification text and a toast. showUploadResult then
 * sets a final count and a tap action that opens MyBabyActivity, reusing the same builder and
 * notification id.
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
import android.widget.Toast;

import com.solvelin.net.NetworkUtils;
import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.BabyUtils;
import com.solvelin.superbaby.mybaby.MyBabyActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class MultiImageUploadTask extends AsyncTask<String, String, ArrayList<String>> {

    private int imageCount;
    private int uploadedCount;
    private String babyId;

    private Context context;
    private ArrayList<LocalImageData> images;
    /**
     * paramKeys names the fields by position; paramValues holds one comma-joined string per image,
     * in the same order as images.
     */
    private String[] paramKeys;
    private String[] paramValues;
    private int notificationId;
    private NotificationManager notificationManager;
    private final NotificationCompat.Builder notificationBuilder;
    final UploadImageService service;

    public MultiImageUploadTask(UploadImageService service, Context context, ArrayList<LocalImageData> images, String[] paramKeys, String[] paramValues) {
        this.service = service;

        this.context = context;
        this.images = new ArrayList<>();
        this.images.clear();

        this.images.addAll(images);
        imageCount = images.size();
        this.paramKeys = new String[paramKeys.length];
        System.arraycopy(paramKeys, 0, this.paramKeys, 0, paramKeys.length);

        this.paramValues = new String[paramValues.length];
        System.arraycopy(paramValues, 0, this.paramValues, 0, paramValues.length);

        notificationBuilder = new NotificationCompat.Builder(this.context);
        HashMap<String, String> param = new HashMap<>();
        // babyId comes from the first image's values, split on commas and paired with keys by
        // index: keys {"BabyId","AlbumId"} with "12,3" give BabyId 12. A value that contains a
        // comma shifts every later pairing, and more values than keys throws.
        String[] values = this.paramValues[0].split(",");
        for (int i = 0; i < values.length; i++) {
            param.put(this.paramKeys[i], values[i]);
        }
        babyId = param.get("BabyId");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        String title = context.getString(R.string.app_name) + " " + context.getString(R.string.upload);
        notificationBuilder.setContentTitle(title);
        if (images.size() > 1) {
            notificationBuilder.setContentText(service.formatMessage(0, imageCount));
        } else {
            notificationBuilder.setContentText(context.getString(R.string.upload_single_image_progress));
        }
        notificationBuilder.setSmallIcon(R.drawable.ic_upload_image_white_24dp);
        // The bar stays indeterminate until showUploadResult turns it off.
        notificationBuilder.setProgress(0, 0, true);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is the hash of the current time in milliseconds, so two tasks started in the same
        // millisecond share one notification.
        String idStr = "" + System.currentTimeMillis();
        int id = new String(idStr).hashCode();
        notificationId = id;
        notificationManager.notify(id, notificationBuilder.build());
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        return uploadImages(params);
    }

    protected ArrayList<String> uploadImages(String... params) {
        ArrayList<String> result = new ArrayList<>();

        String url = params[0];
        String img_key = params[1];

        int count = 0;

        int imageCount = images.size();
        for (int i = 0; i < imageCount; i++) {
            if (isCancelled()) break;

            LocalImageData data = images.get(i);
            // Keeps only the text after the last slash: "/sdcard/DCIM/a.jpg" becomes "a.jpg", and
            // a path with no slash is left whole.
            String fileName = data.getImagePath().replaceAll(".*\\/(.*)", "$1");

            HashMap<String, String> param = new HashMap<>();
            // Each image uses its own value string, split and matched to paramKeys the same way as
            // in the constructor.
            String[] values = paramValues[i].split(",");

            for (int j = 0; j < values.length; j++) {
                param.put(paramKeys[j], values[j]);
            }

            String resultStr = NetworkUtils.uploadFileWithParams(url, img_key, fileName, data.getImagePath(), param);

            // count advances for every attempt, success or not, so progress reads 2 of 3 after the
            // second image even if it failed; result grows only on success.
            count++;
            String countText = ""+ count;
            String errorMsg = "";

            JSONObject jsonObject = LibUtils.parseJsonObject(resultStr);
            // A response that does not parse as JSON adds nothing to result and produces no error
            // text.
            if (jsonObject != null) {
                int rCode = LibUtils.getJsonInt(jsonObject, "result_code");

                // result_code 1 marks success. The raw result string is kept, and its UpostId,
                // passed through trimToTwoParts, becomes the record's upload_id; it stays empty
                // when result is not an object.
                if (rCode == 1) {
                    result.add(LibUtils.getJsonString(jsonObject, "result"));
                    String upostId = "";

                    JSONObject obj = LibUtils.parseJsonObject(LibUtils.getJsonString(jsonObject, "result"));
                    if (obj != null) {
                        upostId = BabyUtils.trimToTwoParts(LibUtils.getJsonString(obj, "UpostId"));
                    }

                    service.insertUploadRecord(data, upostId);
                } else {
                    String errors = LibUtils.joinFirstArray(LibUtils.getJsonString(jsonObject, "errors"));
                    // The error names the failed image by its 1-based position, count.
                    errorMsg = String.format(service.getString(R.string.upload_images_error), count, errors);
                }
            }

            // A single upload publishes no progress, leaving the fixed single-image text from
            // onPreExecute in place.
            if (imageCount > 1) {
                publishProgress(countText, errorMsg);
            }
        }

        uploadedCount = count;

        if (imageCount > 1) {
            try {
                // A multi-image batch waits 300 ms before onPostExecute replaces the last progress
                // text with the final message.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<String> strings) {
        showUploadResult(strings);
    }

    protected void showUploadResult(ArrayList<String> strings) {
        super.onPostExecute(strings);

        int uploadSize = strings.size();

        String defaultMessage = context.getString(R.string.upload_images_done);
        String message;

        if (imageCount > 1) {
            // The plural text counts successful uploads only: 3 images with 1 failure use the form
            // for 2.
            message = context.getResources().getQuantityString(R.plurals.upload_images_done, uploadSize, uploadSize);
        } else {
            // A single image shows upload_images_done whether or not it succeeded.
            message = defaultMessage;
        }

        notificationBuilder.setProgress(0, 0, false);
        // Auto-cancel removes the notification once it is tapped.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentText(message);

        Intent intent = new Intent(context, MyBabyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_baby_id", babyId);
        intent.putExtra("intent_type", "upload_images");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);
        // Puts the manifest parent activities of MyBabyActivity beneath it, so back navigation
        // after the tap goes through them.
        stackBuilder.addParentStack(MyBabyActivity.class);
        stackBuilder.addNextIntent(intent);

        // The request code is the notification id, so each task gets its own pending intent.
        // FLAG_UPDATE_CURRENT loads this baby id's extras into it, and FLAG_ONE_SHOT lets it fire
        // only once.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateUploadProgress(values);
    }

    protected void updateUploadProgress(String... values) {
        super.onProgressUpdate(values);
        // values[0] is the count string from uploadImages and values[1] is the error text, which
        // is empty when that image succeeded.
        int currentCount = Integer.parseInt(values[0]);
        String errorMsg = values[1];

        notificationBuilder.setContentText(service.formatMessage(currentCount, imageCount));
        notificationManager.notify(notificationId, notificationBuilder.build());

        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(service, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

}
