/*
 * Shows a non-cancelable progress dialog and runs an upload for either one photo or a list of
 * gallery images. A newInstance factory packs the request into arguments, and the overridden
 * setArguments unpacks them into fields at once. When the fragment is recreated, onCreate restores
 * those fields from saved state; it also builds the key/value map for the single-photo form and
 * takes the activity as listener. startUpload chooses the task by whether images is null, and
 * onSaveInstanceState writes the same fields and the startUpload flag back.
 */
package com.solvelin.localimage;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class UploadingDialogFragment extends AppCompatDialogFragment {

    private ArrayList<LocalImageData> images;
    private String[] values;
    private String[] multiValues;
    private String fullPath;
    private String url;
    private String imgKey;
    private HashMap<String, String> keyValueMap;
    /**
     * Set from the activity in onCreate when it implements UploadCallback2, otherwise only through
     * setListener.
     */
    UploadCallback2 listener;
    boolean startUpload;
    TextView messageView;

    String[] keys;

    /**
     * Single-photo form: keys and values pair by index, and images stays null, which is what
     * selects this form elsewhere.
     */
    public static UploadingDialogFragment newInstance(String url, String imgKey, String[] keys, String[] values, String fullPath) {
        UploadingDialogFragment frag = new UploadingDialogFragment();

        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("img_key", imgKey);
        b.putStringArray("key_array", keys);
        b.putStringArray("val_array", values);
        b.putString("full_path", fullPath);

        frag.setArguments(b);

        return frag;
    }

    /**
     * Gallery form: multiValues holds one comma-joined value string per image.
     */
    public static UploadingDialogFragment newInstance(String url, String imgKey, String[] keys, String[] multiValues, ArrayList<LocalImageData> images) {
        UploadingDialogFragment frag = new UploadingDialogFragment();

        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("img_key", imgKey);
        b.putStringArray("key_array", keys);
        b.putParcelableArrayList("image_list", images);
        b.putStringArray("multi_val_string_array", multiValues);

        frag.setArguments(b);

        return frag;
    }

    final String formatCountMessage(int now, int total) {
        String msg = String.format(getString(R.string.upload_images_progress), now, total);
        return msg;
    }

    /**
     * A null images list means the single-photo form, which sends url, image key and file path;
     * otherwise url and image key go with the images and their value strings.
     */
    final void startUpload() {
        if (images == null) {
            Log.e("UploadingDialog", "upload image from camera");
            String[] params = { url, imgKey, fullPath };
            new UploadTask(this, keyValueMap).execute(params);
        } else {
            Log.e("UploadingDialog", "upload image from gallery");
            String[] params = { url, imgKey };
            new MultiUploadTask(this, images, multiValues).execute(params);
        }
    }

    public void setListener(UploadCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation, saved state replaces the fields; which keys are read depends on whether
        // image_list was saved.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            startUpload = savedInstanceState.getBoolean("start_upload");
            imgKey = savedInstanceState.getString("img_key");
            keys = savedInstanceState.getStringArray("key_array");

            images = savedInstanceState.getParcelableArrayList("image_list");
            if (images == null) {
                values = savedInstanceState.getStringArray("val_array");
                fullPath = savedInstanceState.getString("full_path");
            } else {
                multiValues = savedInstanceState.getStringArray("multi_val_string_array");
            }
        } else {
            // On first creation the fields already hold the arguments unpacked by setArguments.
            startUpload = false;
        }

        // In the single-photo form only, keyValueMap is rebuilt from keys and values by index, so
        // values must be at least as long as keys; a new map is made only when none exists yet.
        if (images == null) {
            if (keyValueMap == null) {
                keyValueMap = new HashMap<>();
            }

            keyValueMap.clear();
            for (int i = 0; i < keys.length; i++) {
                keyValueMap.put(keys[i], values[i]);
            }
        }

        // An activity that implements UploadCallback2 replaces any listener set earlier through
        // setListener.
        if (getActivity() instanceof UploadCallback2) {
            listener = (UploadCallback2) getActivity();
        }

        // The dialog cannot be dismissed with back or an outside touch.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_progress_loading, null);
        messageView = (TextView) v.findViewById(R.id.message_view);

        int imageCount = 0;
        if (images != null) {
            imageCount = images.size();
        }

        // A counter such as 0 of 5 shows only for more than one image; a single photo, or a list
        // of one image, shows the single-image message.
        if (imageCount > 1) {
            String msg = formatCountMessage(0, imageCount);
            messageView.setText(msg);
        } else {
            messageView.setText(R.string.upload_single_image_message);
        }

        builder.setView(v);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this));

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("url", url);
        // The startUpload flag is saved so it survives recreation.
        outState.putBoolean("start_upload", startUpload);
        outState.putString("img_key", imgKey);
        outState.putStringArray("key_array", keys);

        // Mirrors onCreate: only a null list is saved in the single-photo form.
        if (images == null) {
            outState.putStringArray("val_array", values);
            outState.putString("full_path", fullPath);
        } else {
            outState.putParcelableArrayList("image_list", images);
            outState.putStringArray("multi_val_string_array", multiValues);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        url = args.getString("url");
        imgKey = args.getString("img_key");
        keys = args.getStringArray("key_array");

        ArrayList<LocalImageData> arrayList = args.getParcelableArrayList("image_list");

        if (arrayList == null) {
            fullPath = args.getString("full_path");
            values = args.getStringArray("val_array");
        } else {
            // The list is created on first use and then appended to, so each setArguments call
            // that carries a list adds its images after any already held.
            if (images == null) {
                images = new ArrayList<>();
            }

            images.addAll(arrayList);
            multiValues = args.getStringArray("multi_val_string_array");
        }
    }

}
