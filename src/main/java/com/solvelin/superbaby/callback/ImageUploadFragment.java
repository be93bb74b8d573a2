/*
 * Retained fragment that picks an image from the camera or the gallery, uploads it with form
 * fields and reports the result to an UploadListener. The picker opens once from
 * onActivityCreated, or again when setFrom is called, and the chosen file's path is stored in
 * imagePath. onActivityResult then shows the uploading dialog and starts an ImageUploadTask with
 * the url, the bitmap field name and that path. When it finishes, the task reads listener directly
 * and closes the dialog through dismissUploadingDialog.
 */
package com.solvelin.superbaby.callback;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.superbaby.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ImageUploadFragment extends Fragment {

    /**
     * Package-level so that ImageUploadTask can report to it. It is set only through
     * setUploadListener and is not restored from saved state.
     */
    UploadListener listener;
    /**
     * Form fields, built in onCreate from the parallel key and value arrays and copied by each
     * upload task.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    private String url;

    /** key-value of params */
    private String[] keyArray;
    private String[] valueArray;
    /**
     * Absolute path of the image to upload: either the camera's temporary file or the data column
     * of the gallery row.
     */
    private String imagePath;
    private String bmpKey;
    private int from;
    /**
     * Records that the picker has already opened. Because the instance is retained, the flag
     * survives recreation.
     */
    private boolean sourceChosen;

    public static ImageUploadFragment newInstance(String url, String bmpKey,
                                                  String[] keys, String[] values, int from) {
        ImageUploadFragment fragment = new ImageUploadFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("bmp_key", bmpKey);
        args.putStringArray("key_array", keys);
        args.putStringArray("val_array", values);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 选择图片来源：1 为摄像机，其他为相册。
     */
    private void chooseImageSource() {

        if (from == 1) {
            Log.e("UploadImageFragment", "start camera, mFrom = " + from);
            startCamera();
        } else {
            Log.e("UploadImageFragment", "start gallery, mFrom = " + from);
            startGallery();
        }
    }

    /**
     * Broadcasts a media scan of the camera file, which adds the new photo to the media store.
     */
    private void scanMediaFile() {
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * Names the file the same way as PhotoUtils.createImageFile, but also stores the path in
     * imagePath. If creation fails it returns null and leaves imagePath as it was.
     */
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = null;
        try {
            File storageDir = Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);
            storageDir.mkdirs();
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (image != null) {
            // Save a file: path for use with ACTION_VIEW intents
            imagePath = image.getAbsolutePath();
        }

        return image;
    }

    private void startCamera() {
        File photoFile = null;
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        photoFile = createImageFile();
        if (photoFile == null) {
            Toast.makeText(getActivity(), R.string.forum_hint_create_file_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            // With EXTRA_OUTPUT the camera writes the image into this file, so onActivityResult
            // reads it through imagePath and not from the returned intent. Request code 1 marks
            // the camera result.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));
            startActivityForResult(takePictureIntent,
                    1);
        }
    }

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 marks the gallery result.
        startActivityForResult(intent, 2);
    }

    private void startUpload() {
        ImageUploadTask task = new ImageUploadTask(this,
                params);
        // The order url, bitmap field name, file path must match the way ImageUploadTask reads its
        // array.
        task.execute(url, bmpKey, imagePath);
    }

    public void showUploadingDialog() {
        // Looks the dialog up by its tag first, so calling this again does not stack a second
        // dialog.
        CommonDialogFragment loading = (CommonDialogFragment) getFragmentManager()
                .findFragmentByTag("dlg_tag_uploading");
        if (loading == null) {
            loading = CommonDialogFragment.newInstance(
                    "dlg_tag_uploading",
                    getString(R.string.baby_hint_image_upload_waiting), false);
            loading.show(getFragmentManager(), "dlg_tag_uploading");
        }
    }

    public void setFrom(int from) {

        // Opens the chosen picker at once, so the fragment must already be attached in order to
        // start an activity.
        this.from = from;
        chooseImageSource();
    }

    public void setUploadListener(UploadListener listener) {
        Log.e("UploadImageFragment", "setOnHandleUploadImageListener");
        this.listener = listener;
    }

    /**
     * 关闭上传等待进度对话框
     */
    public void dismissUploadingDialog() {
        CommonDialogFragment loading = (CommonDialogFragment) getFragmentManager()
                .findFragmentByTag("dlg_tag_uploading");
        if (loading != null) {
            loading.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A retained fragment still gets this call after the activity is recreated, so the picker
        // opens only on the first call.
        if (savedInstanceState == null && !sourceChosen) {
            sourceChosen = true;
            chooseImageSource();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the camera succeeds, the file is scanned and uploaded. If it is cancelled or fails,
        // the temporary file made in startCamera is deleted.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                scanMediaFile();

                showUploadingDialog();
                startUpload();
            } else {
                // Delete the temporary image file
                if (!TextUtils.isEmpty(imagePath)) {
                    File imageFile = new File(imagePath);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contentUri = data.getData();

                // 图库中选择图片获得路径
                Cursor cursor = getActivity().getContentResolver().query(
                        contentUri, new String[]{MediaStore.Images.Media.DATA},
                        null, null, null);
                if (cursor != null) {
                    // If several rows come back, the last one's path is kept. If no row comes
                    // back, imagePath stays as it was.
                    while (cursor.moveToNext()) {
                        imagePath = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                    cursor.close();

                    long fileSize = 0;
                    if (!TextUtils.isEmpty(imagePath)) {
                        File imageFile = new File(imagePath);
                        if (imageFile.exists()) {
                            fileSize = imageFile.length();
                        }
                    }

                    // Uploads only when the file exists and has a size above zero. Otherwise
                    // nothing happens and no dialog appears.
                    if (fileSize > 0) {
                        showUploadingDialog();

                        startUpload();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("UploadImageFragment", "onCreate, mFrom = " + from);

        setRetainInstance(true);

        // Keys and values are paired by index, so valueArray must be at least as long as keyArray.
        // A repeated key keeps the later value.
        int count = keyArray.length;
        for (int i = 0; i < count; ++i) {
            params.put(keyArray[i], valueArray[i]);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("url", url);
        outState.putStringArray("key_array", keyArray);
        outState.putStringArray("val_array", valueArray);
        outState.putString("bmp_key", bmpKey);
        outState.putInt("from", from);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // Filled as soon as arguments are attached, so that onCreate can read the key and value
        // arrays.
        url = args.getString("url");
        keyArray = args.getStringArray("key_array");
        valueArray = args.getStringArray("val_array");
        bmpKey = args.getString("bmp_key");
        from = args.getInt("from");
    }
}
