/*
 * Runs upload and record-cleanup requests that arrive as intents. onStartCommand copies the
 * intent's extras into a Bundle tagged with the action and posts it to an UploadHandler. The
 * handler calls back into startSingleUpload, startMultiUpload or deleteUploadRecords, and the
 * upload tasks call insertUploadRecord, queryImageId and formatMessage here while they run. Upload
 * records are kept behind the CONTENT_URI provider as row_id, image_path and upload_id.
 */
package com.solvelin.localimage;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 為實現上傳相片的功能會用到此service<br>
 * 主要上傳兩種: 1.拍照後上傳 2.由相本選取多張相片上傳
 * */
public class UploadImageService extends Service {

    /**
     * The provider address for upload records; every insert and delete in this class goes to it.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.solvelin.localimage.ImageUploadedProvider/uploaded_images");
    /**
     * Of these columns, queryImageId reads only _ID.
     */
    private static final String[] PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE };

    private UploadHandler handler;

    public UploadImageService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, which runs on the main thread, so handled messages and the
        // AsyncTask executions they start run there.
        handler = new UploadHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action starts nothing and asks not to be restarted.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        if (action == null) {
            return START_NOT_STICKY;
        }

        // url, img_key and key_array are copied for every action; the branches below add each
        // action's own extras.
        Bundle b = new Bundle();
        Message m = handler.obtainMessage();
        m.arg1 = startId;

        String url = intent.getStringExtra("url");
        String imgKey = intent.getStringExtra("img_key");
        String[] keyArray = intent.getStringArrayExtra("key_array");

        b.putString("url", url);
        b.putString("img_key", imgKey);
        b.putStringArray("key_array", keyArray);

        if (action.equals("upload_one_image")) {
            String[] valArray = intent.getStringArrayExtra("val_array");
            String fullPath = intent.getStringExtra("full_path");

            b.putStringArray("val_array", valArray);
            b.putString("full_path", fullPath);

        } else if (action.equals("upload_multiple_images")) {
            ArrayList<LocalImageData> images = intent.getParcelableArrayListExtra("image_list");
            String[] values = intent.getStringArrayExtra("multi_val_string_array");

            b.putParcelableArrayList("image_list", images);
            b.putStringArray("multi_val_string_array", values);

        } else if (action.equals("del_upload_records")) {
            String[] uploadId = intent.getStringArrayExtra("upload_id");
            b.putStringArray("upload_id", uploadId);
        }

        b.putString("action", action);
        m.setData(b);
        // The work happens when the handler processes the message, after this method has returned.
        handler.sendMessage(m);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Pairs key_array with val_array by index into a map, so valArray must be at least as long as
     * keyArray. The task gets this service both as its service and as its context.
     */
    void startSingleUpload(Bundle b) {
        String url = b.getString("url");
        String imgKey = b.getString("img_key");
        String fullPath = b.getString("full_path");
        String[] keyArray = b.getStringArray("key_array");
        String[] valArray = b.getStringArray("val_array");

        HashMap<String, String> param = new HashMap<>();
        for (int i = 0; i < keyArray.length; i++) {
            param.put(keyArray[i], valArray[i]);
        }

        new SingleImageUploadTask(this, this, param).execute(url, imgKey, fullPath);
    }

    /**
     * Called by the multi-image task, which takes row_id from the image data itself.
     */
    void insertUploadRecord(LocalImageData data, String uploadId) {
        ContentValues values = new ContentValues();
        values.put("row_id", data.getRowId());
        values.put("image_path", data.getImagePath());
        values.put("upload_id", uploadId);

        ContentResolver resolver = getContentResolver();
        resolver.insert(CONTENT_URI, values);
    }

    /**
     * Returns the MediaStore _id whose DATA equals the path, or an empty string when no row
     * matches. Rows come newest first and the loop overwrites imageId on each one, so the last and
     * oldest row wins: ids 40 (newer) and 17 (older) return 17.
     */
    String queryImageId(String fullPath) {
        String imageId = "";

        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, MediaStore.Images.Media.DATA +"=?", new String[] { fullPath }, MediaStore.Images.Media.DATE_ADDED + " DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return imageId;
    }

    /**
     * Called by the single-image task, which supplies the MediaStore id found by queryImageId.
     */
    final void insertUploadRecord(String rowId, String fullPath, String uploadId) {
        ContentValues values = new ContentValues();
        values.put("row_id", rowId);
        values.put("image_path", fullPath);
        values.put("upload_id", uploadId);

        ContentResolver resolver = getContentResolver();
        resolver.insert(CONTENT_URI, values);
    }

    /**
     * multi_val_string_array carries one comma-joined value string per image, matched by index
     * inside MultiImageUploadTask.
     */
    final void startMultiUpload(Bundle b) {
        String url = b.getString("url");
        String imgKey = b.getString("img_key");
        ArrayList<LocalImageData> images = b.getParcelableArrayList("image_list");
        String[] keyArray = b.getStringArray("key_array");
        String[] valArray = b.getStringArray("multi_val_string_array");

        new MultiImageUploadTask(this, this, images, keyArray, valArray).execute(url, imgKey);
    }

    /**
     * Deletes the records whose upload_id equals each id, with one delete call per id; the array
     * must not be null.
     */
    void deleteUploadRecords(String[] uploadIds) {
        ContentResolver resolver = getContentResolver();

        for (String id : uploadIds) {
            resolver.delete(CONTENT_URI, "upload_id=?", new String[] { id });
        }
    }

    /**
     * Fills upload_images_progress with the done and total counts, such as 2 and 5.
     */
    String formatMessage(int uploadedCount, int totalCount) {
        String message = String.format(getString(R.string.upload_images_progress), uploadedCount, totalCount);
        return message;
    }

}
