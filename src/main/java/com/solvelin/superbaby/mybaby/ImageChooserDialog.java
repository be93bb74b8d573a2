/*
 * Shows a dialog with an optional title, message and info text above a grid of image names taken
 * from its arguments. Tapping a cell stores the position in selectedIndex and refreshes the grid.
 * ImageGridLayoutListener sizes the grid once its width is known, and ImageListAdapter reads the
 * package-visible fields imageList, imageLoader and selectedIndex. Title, message, info and the
 * image list are kept across recreation through the saved-state bundle. downloadImage starts a
 * DownloadFragment for one image and first removes any earlier one under the same tag.
 */
package com.solvelin.superbaby.mybaby;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.superbaby.BabyUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.DownloadFragment;

import java.util.ArrayList;

public class ImageChooserDialog extends AppCompatDialogFragment implements AdapterView.OnItemClickListener {
    private TextView messageView;
    private TextView infoView;
    private String info;
    private String title;
    
    /**
     * These package-visible fields are shared with the adapter and the layout listener in this
     * package, so they must be set up in onCreate before the dialog view is built.
     */
    ImageLoaderHelper imageLoader;
    ArrayList<String> imageList = new ArrayList<String>();
    GridView gridView;
    ImageListAdapter adapter;
    /**
     * Defaults to 0, so the first cell is the selection until the user taps another.
     */
    int selectedIndex;

    
    private String message;
    
    /**
     * Packs the texts and the raw image array into arguments; setArguments then copies them into
     * fields and drops empty names.
     */
    public static ImageChooserDialog newInstance(String title, String message, String info, String[] imageList) {
        ImageChooserDialog dialog = new ImageChooserDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("info", info);
        args.putStringArray("image_array", imageList);
        dialog.setArguments(args);
        return dialog;
    }
    
    /**
     * Builds a size-800 URL and a matching ".jpg" file name from the image name, and saves into
     * external storage under the cache folder resource plus "/MyBaby".
     */
    final void downloadImage(String imgName) {
        String url = BabyUtils.buildImageUrl(imgName, 800);
        String fileName = BabyUtils.joinWithSuffix(imgName, 800, ".jpg");
        
        String downloadRoot = Environment.getExternalStorageDirectory().getPath();
        StringBuilder builder = new StringBuilder();
        builder.append(downloadRoot)
        .append("/")
        .append(getString(R.string.cache_folder))
        .append("/MyBaby");

        // Removes any download fragment already under the tag before adding a new one, so at most
        // one is attached under "fmtag_download_image".
        DownloadFragment fragment = (DownloadFragment) getFragmentManager().findFragmentByTag("fmtag_download_image");
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
        }

        // The dialog's message is passed along with the URL, folder and file name.
        fragment = DownloadFragment.newInstance(2, url, builder.toString(), fileName, message);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(fragment, "fmtag_download_image");
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved bundle wins: its image list replaces whatever setArguments put
        // in the field.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            info = savedInstanceState.getString("info");
            imageList = savedInstanceState.getStringArrayList("image_list");
        }
        
        // The adapter and loader are built only if missing, so a retained instance keeps its
        // existing ones.
        if (adapter == null) {
            adapter = new ImageListAdapter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(), "milestone", 10240, R.drawable.bg_image_default, 0);
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        
        // Inflated with a null parent because the AlertDialog, not a container, hosts the view
        // through setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_image_list, null, false);
        messageView = (TextView) view.findViewById(R.id.message);
        infoView = (TextView) view.findViewById(R.id.info);
        gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        // The grid's final height depends on its measured width, so sizing waits for a layout
        // pass.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageGridLayoutListener(this));
        gridView.setOnItemClickListener(this);
        gridView.setDrawSelectorOnTop(true);
        
        // Each optional text view is hidden with GONE when empty, so it takes no space in the
        // dialog.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
        	messageView.setText(message);
        	messageView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(info)) {
            infoView.setVisibility(View.GONE);
        } else {
        	infoView.setText(info);
        	infoView.setVisibility(View.VISIBLE);
        }
        builder.setView(view);
        builder.setNegativeButton(android.R.string.cancel, new NoOpClickListener(this));
        builder.setPositiveButton(R.string.save, new DeleteClickListener(this));
        
        return builder.create();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is stored; notifyDataSetChanged makes the grid rebind every cell with
        // the new selectedIndex.
        selectedIndex = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("info", info);
        outState.putString("message", message);
        // selectedIndex is not part of the saved state.
        outState.putStringArrayList("image_list", imageList);
    }
    
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        title = args.getString("title");
        info = args.getString("info");
        message = args.getString("message");
        String[] array = args.getStringArray("image_array");
        
        if (imageList == null) {
            imageList = new ArrayList<String>();
        }
        // Null or empty names are skipped, so ["a", "", "b"] yields a list of two entries.
        for (String value : array) {
            if (!TextUtils.isEmpty(value)) {
                imageList.add(value);
            }
        }
    }
}
