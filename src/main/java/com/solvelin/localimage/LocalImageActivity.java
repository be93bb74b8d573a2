package com.solvelin.localimage;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.solvelin.account.ui.LoginActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks photos from the phone, folder by folder, and hands them to the upload flow. The action bar
 * lists the folders (BucketSpinnerAdapter) while the grid is shown; the upload form
 * (UploadImageFragment) goes on the back stack on top of the grid. Without a baby id, the selection
 * is returned to the caller under "intent_selected_image_list" instead.
 */
public class LocalImageActivity extends LoginActivity implements BucketCallback {

	static final String TAG_IMAGE_GRID = "fmtag_local_image";
	static final String TAG_UPLOAD = "fmtag_upload_image";
	static final int MAX_SELECT_NUM = 100;

	LocalImageFragment imageFragment;
	BucketSpinnerAdapter bucketAdapter;
	ArrayList<String> bucketNames = new ArrayList<>();
	int selectedBucketIndex;

	private int userPermission;
	private String babyId;
	/**
	 * Folder to open once the folder list is known; "" opens all folders.
	 */
	private String startFolder;

	/**
	 * Opens the picker on the folder at path (for example the public Pictures folder).
	 */
	public static void start(FragmentActivity activity, String path) {
		Intent intent = new Intent(activity, LocalImageActivity.class);
		intent.putExtra("intent_folder", new File(path).getName());
		activity.startActivity(intent);
	}

	/**
	 * Adds a photo just written to storage to the media store, so the grid and the gallery list it.
	 */
	public static void scanNewPhoto(FragmentActivity activity, String path) {
		if (!TextUtils.isEmpty(path)) {
			MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, null, null);
		}
	}

	/**
	 * Called after a photo was saved to storage; it is scanned like a new camera photo.
	 */
	public static void scanSavedPhoto(FragmentActivity activity, String path) {
		scanNewPhoto(activity, path);
	}

	/**
	 * 0 shows the title (upload form on top), 1 shows the folder list (the grid).
	 */
	void toggleNavigation(int mode) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}
		if (mode == 1) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			actionBar.setListNavigationCallbacks(bucketAdapter, new NavigationListener(this));
			if (selectedBucketIndex < bucketNames.size()) {
				actionBar.setSelectedNavigationItem(selectedBucketIndex);
			}
		} else {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(R.string.upload);
		}
	}

	/**
	 * Replaces the grid with one showing only the named folder; the "all folders" label shows all.
	 */
	void switchBucket(LocalImageFragment oldFragment, String bucketName) {
		imageFragment = LocalImageFragment.newInstanceWithPath(MAX_SELECT_NUM, bucketName);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frag_container, imageFragment, TAG_IMAGE_GRID)
				.commit();
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onBucketsLoaded(ArrayList<String> names) {
		bucketNames.clear();
		bucketNames.addAll(names);
		bucketAdapter.notifyDataSetChanged();
		int index = TextUtils.isEmpty(startFolder) ? -1 : bucketNames.indexOf(startFolder);
		startFolder = "";
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			toggleNavigation(1);
			// Selecting another folder goes through NavigationListener, which switches the grid.
			if (index > 0 && getSupportActionBar() != null) {
				getSupportActionBar().setSelectedNavigationItem(index);
			}
		}
	}

	/**
	 * Hands the selected images to the upload form, or back to the caller when no baby is given.
	 */
	private void uploadSelected() {
		ArrayList<LocalImageData> images = imageFragment.getSelectedImages();
		if (images.size() == 0) {
			return;
		}
		if (TextUtils.isEmpty(babyId)) {
			Intent data = new Intent();
			data.putParcelableArrayListExtra("intent_selected_image_list", images);
			setResult(Activity.RESULT_OK, data);
			finish();
			return;
		}
		if (getSupportFragmentManager().findFragmentByTag(TAG_UPLOAD) == null) {
			UploadImageFragment fragment = UploadImageFragment.newInstanceWithList(userPermission, babyId, images);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.frag_container, fragment, TAG_UPLOAD);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	/**
	 * The upload form's cancel: back to the grid, clearing the selection when the form asks so.
	 */
	@Override
	public void onTaskResultBundle(Bundle extra) {
		super.onTaskResultBundle(extra);
		getSupportFragmentManager().popBackStack();
		if (extra != null && extra.getBoolean("clear_selected") && imageFragment != null) {
			imageFragment.clearSelection();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_container_layout);

		Intent intent = getIntent();
		userPermission = intent.getIntExtra("intent_user_permission", 0);
		babyId = intent.getStringExtra("intent_baby_id");
		startFolder = intent.getStringExtra("intent_folder");

		if (savedInstanceState != null) {
			bucketNames = savedInstanceState.getStringArrayList("bucket_names");
			selectedBucketIndex = savedInstanceState.getInt("bucket_index");
			startFolder = "";
		}
		if (bucketNames == null) {
			bucketNames = new ArrayList<>();
		}
		bucketAdapter = new BucketSpinnerAdapter(this);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		imageFragment = (LocalImageFragment) getSupportFragmentManager().findFragmentByTag(TAG_IMAGE_GRID);
		if (imageFragment == null) {
			imageFragment = LocalImageFragment.newInstance(MAX_SELECT_NUM);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frag_container, imageFragment, TAG_IMAGE_GRID)
					.commit();
		}
		getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
		toggleNavigation(getSupportFragmentManager().getBackStackEntryCount() > 0 ? 0 : 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_local_image, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem uploadItem = menu.findItem(R.id.action_upload_selected);
		if (uploadItem != null) {
			// Shown on the grid only, and usable once something is selected.
			boolean onGrid = getSupportFragmentManager().getBackStackEntryCount() == 0;
			uploadItem.setVisible(onGrid);
			uploadItem.setEnabled(onGrid && imageFragment != null && imageFragment.images != null
					&& imageFragment.countSelected() > 0);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			} else {
				finish();
			}
			return true;
		} else if (id == R.id.action_upload_selected) {
			uploadSelected();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("bucket_names", bucketNames);
		outState.putInt("bucket_index", selectedBucketIndex);
	}
}
