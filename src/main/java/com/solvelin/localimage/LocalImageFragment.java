/*
 * Grid screen listing local images, letting the user tick images and tag the ticked ones with a
 * lock state. Arguments give a selection limit and an optional folder; onCreate restores saved
 * state or starts empty, onViewCreated sets up a three-column grid and starts an ImageLoadTask
 * only when the list is empty, and the task later appends its results and calls updateEmptyState.
 * The images list is shared by reference with the adapter and the task, and ticks and lock states
 * live on each LocalImageData, so every change is followed by notifyDataSetChanged.
 */
package com.solvelin.localimage;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.solvelin.baselib.BaseRecyclerFragment;
import com.solvelin.baselib.OnItemChangeListener;
import com.solvelin.baselib.SpaceItemDecoration;

import java.util.ArrayList;

public class LocalImageFragment extends BaseRecyclerFragment implements OnItemChangeListener {


	/**
	 * Columns ImageLoadTask reads by name from each MediaStore row.
	 */
	static final String[] PROJECTION = new String[]{
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.MIME_TYPE,
			MediaStore.Images.Media.DATE_ADDED,
			MediaStore.Images.Media.SIZE
	};

	/**
	 * Provider of images already uploaded; ImageLoadTask reads row_id and image_path from it to
	 * mark matching images.
	 */
	static final Uri UPLOADED_IMAGES_URI = Uri.parse("content://com.solvelin.localimage.ImageUploadedProvider/uploaded_images");

	private ImageLoadTask loadTask;
	ArrayList<LocalImageData> images;
	/**
	 * Folder chosen for filtering; null or empty means all folders, and the localized all-folders
	 * label is turned into empty in onCreate.
	 */
	String selectedPath;
	
	ImageGridAdapter adapter;
	
	ImageLoader imageLoader;

	private int maxSelectNum;

	BucketCallback bucketListener;

	/**
	 * Lock state given to each image when it is ticked, and to every ticked image when it changes.
	 */
	private int lockState = 0;

	/**
	 * The path travels in the arguments and is read back by setArguments, so the scan keeps only
	 * images whose parent folder has that name.
	 */
	public static LocalImageFragment newInstanceWithPath(int maxSelectNum, String path){
		LocalImageFragment fragment = new LocalImageFragment();
		Bundle args = new Bundle();
		args.putInt("max_select_num", maxSelectNum);
		args.putString("selected_path", path);
		fragment.setArguments(args);
		return fragment;
	}

	
	public static LocalImageFragment newInstance(int maxSelectNum){
		LocalImageFragment fragment = new LocalImageFragment();
		Bundle args = new Bundle();
		args.putInt("max_select_num", maxSelectNum);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * An empty string rather than null is passed so the task sees no folder and scans everything.
	 */
	private void startLoading(){
		loadTask = new ImageLoadTask(this);
		loadTask.execute(TextUtils.isEmpty(selectedPath) ? "" : selectedPath);
	}

	/**
	 * Called by ImageLoadTask after appending results: with any images it shows the grid and
	 * rebinds it, otherwise it shows the not-found message.
	 */
	final void updateEmptyState(){
		if (images.size() > 0){
			updateVisibility(false, false, true);
			adapter.notifyDataSetChanged();
		}else {
			infoText.setText(R.string.warning_not_found_local_image);
			updateVisibility(true, false, true);
		}
	}

	public int countSelected(){
		int total = images.size();
		int selected = 0;
		for (int i = 0; i < total; i++){
			LocalImageData imageData = images.get(i);
			if (imageData.isSelected()){
				selected++;
			}
		}
		return selected;
	}

	@Override
	public void onItemChanged(int position, int oldPosition) {

	}

	/**
	 * Toggles the tapped image; a newly ticked image takes the current lock state, while unticking
	 * leaves its stored lock state as it was. The options menu is invalidated so it is rebuilt for
	 * the new selection.
	 */
	@Override
	public void onItemClick(int position, View itemView) {
		super.onItemClick(position, itemView);

		LocalImageData imageData = images.get(position);
		boolean isSelected = imageData.isSelected();
		imageData.setSelected(!isSelected);
		if (!isSelected){
			imageData.setLockState(lockState);
		}
		adapter.notifyDataSetChanged();
		ActivityCompat.invalidateOptionsMenu(getActivity());
	}


	public int getLockState() {
		return lockState;
	}

	public ArrayList<LocalImageData> getSelectedImages(){
		ArrayList<LocalImageData> selectedImages = new ArrayList<>();
		int total = images.size();
		for (int i = 0; i < total; i++){
			LocalImageData data = images.get(i);
			if (data.isSelected()){
				selectedImages.add(data);
			}
		}
		return selectedImages;
	}

	/**
	 * Example: with images 1 and 3 ticked, setLockState(2) sets both to 2 and leaves the rest
	 * alone; images ticked later also get 2.
	 */
	public void setLockState(int lockState) {
		this.lockState = lockState;
		int total = images.size();
		for (int i = 0; i < total; i++){
			LocalImageData imageData = images.get(i);
			if (imageData.isSelected()){
				imageData.setLockState(lockState);
			}
		}
		adapter.notifyDataSetChanged();
		ActivityCompat.invalidateOptionsMenu(getActivity());
	}

	/**
	 * Lock states stay on unticked images; ticking one again overwrites its lock state with the
	 * current one.
	 */
	public void clearSelection(){
		int total = images.size();
		for (int i = 0; i < total; i++) {
			LocalImageData imageData = images.get(i);
			if (imageData.isSelected()) {
				imageData.setSelected(false);
			}
		}
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state overrides the arguments: the saved list keeps ticks and lock states, so
		// onViewCreated only rescans if it was empty.
		if (savedInstanceState != null){
			maxSelectNum = savedInstanceState.getInt("max_select_num");
			images = savedInstanceState.getParcelableArrayList("image_list");
			selectedPath = savedInstanceState.getString("selected_path");
			lockState = savedInstanceState.getInt("lock_state");
		} else if (images == null) {
			images = new ArrayList<>();
		}

		// The spinner's first entry is the localized all-folders label; mapping it to empty makes
		// the task scan every folder instead of one named after the label.
		if (!TextUtils.isEmpty(selectedPath) && selectedPath.equals(getString(R.string.text_all_folder))){
			selectedPath = "";
		}

		hasNextPage = false;

		if (adapter == null){
			adapter = new ImageGridAdapter(this, getContext());
		}

		adapter.setOnItemClickListener(this);
		adapter.setOnItemChangeListener(this);

		if (imageLoader == null){
			imageLoader = new ImageLoader(getContext());
		}
		imageLoader.initCache(getActivity(), "tag_image_thumb", 20480);
		imageLoader.setPlaceholder(R.drawable.tag_image_placeholder);

		// The activity gets the folder list only if it implements BucketCallback; otherwise the
		// names are dropped.
		if (getActivity() instanceof BucketCallback){
			bucketListener = (BucketCallback) getActivity();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// A running scan is cancelled so it stops between rows and never delivers results to a
		// destroyed fragment.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("max_select_num", maxSelectNum);
		// The whole list is saved, ticks and lock states included, so restoring needs no rescan.
		outState.putParcelableArrayList("image_list", images);
		outState.putString("selected_path", selectedPath);
		outState.putInt("lock_state", lockState);
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		int spaceSize = getResources().getDimensionPixelSize(R.dimen.gallery_thumb_space);
		swipeRefreshLayout.setEnabled(false);
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
		SpaceItemDecoration decoration = new SpaceItemDecoration(spaceSize);
		recyclerView.addItemDecoration(decoration);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// The listener sets the cell height once the grid has a width; until then cells bind with
		// height 0.
		recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this, spaceSize));
		
		// An empty list, on first start or after a scan that found nothing, starts a new scan; a
		// non-empty list, such as one restored, is shown directly.
		if (images.size() == 0){
			updateVisibility(false, true, false);
			startLoading();
		}else {
			updateVisibility(false, false, true);
			adapter.notifyDataSetChanged();
		}
		ActivityCompat.invalidateOptionsMenu(getActivity());
	}


	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		maxSelectNum = args.getInt("max_select_num", 0);
		selectedPath = args.getString("selected_path");
	}

}
