/*
 * Shows the photos passed in by the launching intent in a full-screen swipeable pager, with a
 * toolbar for editing, deleting, saving and sharing the photo on screen. onCreate takes the list
 * and start index from the saved bundle or the intent, then builds the pager. Each page change
 * calls updateEditMenuItem, so the edit item follows the shown photo. Edits and deletes are queued
 * as Volley requests for the current pager item. Downloads run in a headless DownloadFragment that
 * reports back through onDownloaded, and finish hands the current list back to the caller.
 */
package com.solvelin.superbaby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.solvelin.json.AnalyticsHelper;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.imagepager.HandleGestureListener;
import com.solvelin.imagepager.ImageViewPager;
import com.solvelin.localimage.LocalImageActivity;
import com.solvelin.localimage.UploadImageService;
import com.solvelin.superbaby.callback.DownloadFragment;
import com.solvelin.superbaby.callback.DownloadListener;
import com.solvelin.superbaby.data.PhotoData;
import com.solvelin.superbaby.mybaby.EditPhotoInfoFragment;

import java.io.File;
import java.util.ArrayList;

public class PhotoActivity extends LoginActivity
		implements OnPageChangeListener, AvatarLoaderProvider, HandleGestureListener, DownloadListener {

	ImageViewPager viewPager;
	/**
	 * Index of the shown photo, updated only in onCreate and onSaveInstanceState; other methods
	 * read viewPager.getCurrentItem() instead.
	 */
	private int position;
	/**
	 * Visibility of the edit-info container carried across recreation; VISIBLE makes onCreate
	 * reopen the editor.
	 */
	private int layoutVisibility;
	/**
	 * Indexed by pager position; removePhoto and onTaskResultBundle change it in place, and finish
	 * returns it.
	 */
	ArrayList<PhotoData> photos;
	Toolbar toolbar;

	private PhotoPagerAdapter pagerAdapter;
	/**
	 * Every use checks this for null first.
	 */
	PhotoFragment infoPanel;
	private FrameLayout fragmentContainer;

	MediaScannerConnection mediaScanner;
	/**
	 * Built lazily by getAvatarLoader.
	 */
	private ImageLoaderHelper photoCache;
	private String ownerId;
	/**
	 * Passed to the edit fragment and compared with 1000 in updateEditMenuItem; 0 when the intent
	 * has no such extra.
	 */
	private int userPermission;
	String folder;
	private AnalyticsHelper tracker;
	/**
	 * Captured once in onCreate and added to the analytics label.
	 */
	private String locale;

	/**
	 * Adds immersive flags to those already on the decor view, each group only from the API level
	 * that defines it; below 11 nothing changes. onResume calls it, so the bars hide again each
	 * time the activity returns.
	 */
	@SuppressLint("InlinedApi")
	private void hideSystemUi() {
		if (Build.VERSION.SDK_INT >= 11) {
			View decor = getWindow().getDecorView();
			// Starting from the current flags means OR-ing keeps any that were already set.
			int flag = decor.getSystemUiVisibility();
			if (Build.VERSION.SDK_INT >= 14) {
				flag |= (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}

			if (Build.VERSION.SDK_INT >= 16) {
				flag |= (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			}

			if (Build.VERSION.SDK_INT >= 19) {
				// Sticky immersion lets a swipe show the bars briefly without clearing the hide
				// flags.
				flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}

			decor.setSystemUiVisibility(flag);
		}
	}

	/**
	 * The window feature is requested before super.onCreate and setContentView because it cannot
	 * be added once content exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 setContentView(R.layout.activity_photo);

		locale = getResources().getConfiguration().locale.toString();
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		mediaScanner = new MediaScannerConnection(getApplicationContext(), new MediaScanClient(this));
		if (savedInstanceState != null) {
			photos = savedInstanceState.getParcelableArrayList("photo_list");
			position = savedInstanceState.getInt("pos");
			folder = savedInstanceState.getString("folder");
			layoutVisibility = savedInstanceState.getInt("layout_visibility");
			userPermission = savedInstanceState.getInt("user_permission");

		} else {
			photos = new ArrayList<PhotoData>();
			position = 0;
			folder = "my_photos";
			layoutVisibility = View.GONE;
		}
		// Extras are read only on a fresh start, so a restored position, list, folder and
		// permission are kept.
		Intent intent = getIntent();
		if (intent != null && savedInstanceState == null) {
			position = intent.getIntExtra("intent_pos", 0);
			photos = intent.getParcelableArrayListExtra("intent_photo_list");
			folder = intent.getStringExtra("intent_folder");
			userPermission = intent.getIntExtra("intent_user_permission", 0);

		}

		// Compared with each photo's location to decide whether the edit item shows.
		ownerId = getAccountId();

		// A null or empty folder from either source falls back to my_photos.
		if (TextUtils.isEmpty(folder)) {
			folder = "my_photos";
		}

		if (pagerAdapter == null) {
			pagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
		}

		fragmentContainer = (FrameLayout) findViewById(R.id.main_content);
		toolbar = (Toolbar) findViewById(R.id.toolbar_photo);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);

		toolbar.setNavigationOnClickListener(new FinishClickListener(this));

		toolbar.inflateMenu(R.menu.photo_menu);
		toolbar.setOnMenuItemClickListener(new PhotoMenuListener(this));

		viewPager = (ImageViewPager) findViewById(R.id.vp_photos);
		// Keeps one page alive on each side, so neighbouring photos are ready when swiping.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.photos_margin));
		viewPager.setAdapter(pagerAdapter);
		// The start page is selected before the listener is added, so onPageSelected does not fire
		// for it; the direct updateEditMenuItem call at the end covers that page.
		viewPager.setCurrentItem(position);
		viewPager.addOnPageChangeListener(this);

		// Reopens the editor if it was showing before recreation; showEditInfo finds the restored
		// fragment by tag and does not add a second one.
		if (layoutVisibility == View.VISIBLE) {
			showEditInfo();
		} else {
			fragmentContainer.setVisibility(View.GONE);
		}

		updateEditMenuItem(photos.get(position));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps the edit item in step with the photo that just came into view.
	 */
	@Override
	public void onPageSelected(int index) {
		updateEditMenuItem(photos.get(index));
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideSystemUi();

	}

	/**
	 * The live pager index and the container's real visibility are saved instead of the fields,
	 * because swiping and the editor change them without updating the fields.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		position = viewPager.getCurrentItem();
		outState.putInt("pos", position);
		outState.putParcelableArrayList("photo_list", photos);
		outState.putString("folder", folder);
		outState.putInt("layout_visibility", fragmentContainer.getVisibility());
		outState.putInt("user_permission", userPermission);
	}

	/**
	 * The only back-stack entry added in this class is the editor from showEditInfo, so popping it
	 * also hides its container.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
			fragmentContainer.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Each call returns the current list with RESULT_CANCELED, so the caller still receives
	 * deletes and edits.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("intent_photo_list", photos);
		setResult(Activity.RESULT_CANCELED, intent);
		super.finish();
	}

	/**
	 * INVISIBLE keeps the toolbar's layout space, so the photo does not jump. isShown also checks
	 * ancestors, so a hidden parent counts as not shown.
	 */
	public void toggleToolbar() {
		if (toolbar.isShown()) {
			toolbar.setVisibility(View.INVISIBLE);
		} else {
			toolbar.setVisibility(View.VISIBLE);
		}
		if (infoPanel != null) {
			infoPanel.toggleControls();
		}
	}

	public int getToolbarVisibility() {
		return toolbar.getVisibility();
	}

	public void setZoomIn(boolean flag) {
		viewPager.setZoomIn(flag);
	}

	/**
	 * Zooming only hides the chrome and never shows it, unlike a tap.
	 */
	@Override
	public void onZoomed() {
		if (toolbar.isShown()) {
			toolbar.setVisibility(View.INVISIBLE);
		}

		if (infoPanel != null) {
			infoPanel.hideControls();
		}
	}

	@Override
	public void onTap() {
		toggleToolbar();
	}

	/**
	 * Shows the container and adds the editor for the current photo. The tag lookup prevents a
	 * duplicate on repeat calls or after recreation. The back stack entry lets Back remove it.
	 */
	final void showEditInfo() {
		fragmentContainer.setVisibility(View.VISIBLE);

		int cur = viewPager.getCurrentItem();
		PhotoData photo = photos.get(cur);
		EditPhotoInfoFragment fmt = (EditPhotoInfoFragment) getSupportFragmentManager()
				.findFragmentByTag("fmtag_edit_photo_info");
		if (fmt == null) {
			fmt = EditPhotoInfoFragment.newInstance(userPermission, photo);
			FragmentManager fmtManager = getSupportFragmentManager();
			FragmentTransaction trans = fmtManager.beginTransaction();
			trans.add(R.id.main_content, fmt, "fmtag_edit_photo_info");
			trans.addToBackStack(null);
			trans.commit();
		}
	}

	/**
	 * onPositive acts on the same delete_photos string once the user confirms.
	 */
	final void showDeleteDialog() {
		Log.e("PhotoActivity", "show delete dialog");
		CommonDialogFragment fmt = (CommonDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("delete_photos");
		if (fmt == null) {
			fmt = CommonDialogFragment.newInstance("delete_photos", 2, null,
					getString(R.string.confirm_delete_photo), false);
			fmt.show(getSupportFragmentManager(), "delete_photos");
		}
	}

	/**
	 * The photo path is sent as the id. The retry policy has a 5000 ms timeout and zero retries,
	 * so the request is sent only once.
	 */
	private void deletePhotoRemote(String photoId) {
		String reqUrl = "https://api.appserver.example/myphoto/delete_batch";
		com.android.volley.toolbox.StringRequest request = new PhotoIdRequest(this, 1, reqUrl,
				new PhotoBatchListener(this, photoId), new ToastErrorListener(this), photoId);
		request.setShouldCache(false);
		request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 0, 1.0f));
		ImageLoaderManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * Replaces any pending download fragment with a new one of type 1, whose result reaches
	 * onDownloaded as a save toast. The file name is built by BabyUtils from the path, size 800
	 * and .jpg.
	 */
	void downloadPhoto(int index) {
		PhotoData photo = photos.get(index);
		String url = BabyUtils.buildImageUrl(photo.getPath(), 800);
		String prefix = BabyUtils.joinWithSuffix(photo.getPath(), 800, ".jpg");
		int type = 1;
		// This local shadows the folder field, which stays unchanged.
		String folder = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/MyBaby";
		final String fmTag = "fmtag_download_image";
		String note = photo.getName();
		DownloadFragment fmt = (DownloadFragment) getSupportFragmentManager().findFragmentByTag(fmTag);
		if (fmt != null) {
			getSupportFragmentManager().beginTransaction().remove(fmt).commit();
		}
		fmt = DownloadFragment.newInstance(type, url, folder, prefix, note);
		FragmentManager fmtManager = getSupportFragmentManager();
		FragmentTransaction trans = fmtManager.beginTransaction();
		trans.add(fmt, fmTag);
		trans.commit();
	}

	/**
	 * This matches downloadPhoto except for type 2, which onDownloaded answers by sharing the
	 * file.
	 */
	void downloadForShare(int index) {
		PhotoData photo = photos.get(index);
		String url = BabyUtils.buildImageUrl(photo.getPath(), 800);
		String prefix = BabyUtils.joinWithSuffix(photo.getPath(), 800, ".jpg");
		int type = 2;
		String folder = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/MyBaby";
		final String fmTag = "fmtag_download_image";
		String note = photo.getName();
		DownloadFragment fmt = (DownloadFragment) getSupportFragmentManager().findFragmentByTag(fmTag);
		if (fmt != null) {
			getSupportFragmentManager().beginTransaction().remove(fmt).commit();
		}
		fmt = DownloadFragment.newInstance(type, url, folder, prefix, note);
		FragmentManager fmtManager = getSupportFragmentManager();
		FragmentTransaction trans = fmtManager.beginTransaction();
		trans.add(fmt, fmTag);
		trans.commit();
	}

	/**
	 * Created on first call and reused afterwards.
	 */
	@Override
	public ImageLoaderHelper getAvatarLoader() {
		if (photoCache == null) {
			photoCache = new ImageLoaderHelper(this, "myphoto", 5120, R.drawable.baby_unknown, 0, 20 * 1024 * 1024);
		}
		return photoCache;
	}

	/**
	 * Handles the two types this class starts: 2 shares the file and 1 reports a save. In every
	 * case the download fragment is then removed with commitAllowingStateLoss, because the
	 * callback may arrive after state has been saved.
	 */
	@Override
	public void onDownloaded(int action, String fullPath, boolean anotation, String note) {
		if (action == 2) {
            // An empty path skips sharing without any message.
            if (!TextUtils.isEmpty(fullPath)) {
        		Intent shareIntent = new Intent(Intent.ACTION_SEND);
        		shareIntent.putExtra(Intent.EXTRA_TEXT, note);
        		shareIntent.setType("image/jpeg");
        		Uri uri = Uri.fromFile(new File(fullPath));
                Log.e("PhotoActivity", "uri = "+uri+"\nfullpath = "+fullPath);
        		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        		startActivity(shareIntent);

            }
		} else if (action == 1) {
			String msg;
			// An empty path reports no SD card. Otherwise the anotation flag picks success, which
			// shows the path and runs a media scan, or a generic error.
			if (TextUtils.isEmpty(fullPath)) {
				msg = getString(R.string.err_no_sdcard);
			} else if (anotation) {
				msg = String.format(getString(R.string.save_photo_path), fullPath);
				LocalImageActivity.scanSavedPhoto(this, fullPath);
			} else {
				msg = getString(R.string.save_photo_err);
			}
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
		DownloadFragment fmt = (DownloadFragment) getSupportFragmentManager()
				.findFragmentByTag("fmtag_download_image");
		if (fmt != null) {
			Log.e("PhotoActivity", "remove downloadImage fragment");
			getSupportFragmentManager().beginTransaction().remove(fmt).commitAllowingStateLoss();
		}
	}

	
	@Override
	public void onConfirm(String action, String detail) {
		super.onConfirm(action, detail);

		// Only the edit-photo dialog is handled here; detail is the entered text.
		if (action.equals("dlg_tag_edit_photo")) {
            Log.e("PhotoActivity", "text = "+detail);
			submitPhotoEdit(detail);
		}
	}

	/**
	 * The URL's last segment is the trimmed path, Base64-encoded without line breaks and then
	 * percent-encoded, because Base64 can contain '/', '+' and '='. The pager index is captured
	 * now and given to the success listener.
	 */
	private void submitPhotoEdit(String detail) {
		int pos = viewPager.getCurrentItem();
		String reqUrl = String.format("https://api.appserver.example/myphoto/%s",
				Uri.encode(Base64.encodeToString(BabyUtils.trimToTwoParts(photos.get(pos).getPath()).getBytes(), Base64.NO_WRAP)));
		com.android.volley.toolbox.StringRequest request = new TitleRequest(this, 2, reqUrl,
				new PhotoUpdateListener(this, pos, detail), new PhotoErrorListener(this), detail);
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(this).addToRequestQueue(request);
	}

	@Override
	public void onPositive(String action) {
		super.onPositive(action);
		// Deletes whichever photo is on screen at confirmation time, not when the dialog opened.
		if (action.equals("delete_photos")) {
			int cur = viewPager.getCurrentItem();
			deletePhotoRemote(photos.get(cur).getPath());
		}

	}

	/**
	 * After removal the same index shows the next photo. Removing the last one steps back, and an
	 * empty list finishes. For 3 photos, removing index 2 gives cur 1; for 1 photo, removing index
	 * 0 gives cur -1 and finishes.
	 */
	final void removePhoto(String key) {
		int size = photos.size();
		// falls back to the first photo when the key is not in the list
		int cur = 0;
		for (int i = 0; i < size; i++) {
			if (key.equals(photos.get(i).getPath())) {
				cur = i;
				break;
			}
		}
		photos.remove(cur);
		if (cur == size - 1) {
			cur--;
		}
		if (cur < 0) {
			finish();
		} else {

			// Detaching the adapter and clearing child views before attaching a new adapter
			// rebuilds all pages from the shortened list.
			viewPager.setAdapter(null);
			viewPager.removeAllViews();
			pagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(cur);
		}
	}

	/**
	 * Sends UploadImageService a one-element id array holding the trimmed key.
	 */
	final void deleteUploadRecords(String key) {
		Intent intent = new Intent(this, UploadImageService.class);
		intent.setAction("del_upload_records");
		String[] ids = { BabyUtils.trimToTwoParts(key) };
		intent.putExtra("upload_id", ids);
		startService(intent);
	}

	/**
	 * The item changes only when userPermission is 1000: it shows when the photo's location equals
	 * the account id. Otherwise it keeps its state from the menu resource.
	 */
	public void updateEditMenuItem(PhotoData photo) {
		if(userPermission == 1000){
			MenuItem editItem = toolbar.getMenu().findItem(R.id.menu_edit_photo);
			if (photo.getLocation().equals(ownerId)) {
				editItem.setVisible(true);
			} else {
				editItem.setVisible(false);
			}
		}
	}

	/**
	 * Does nothing while tracker is null. An unmatched id sends an empty action, and the label
	 * joins account id and locale, for example 42_en_US.
	 */
	void trackMenuAction(int id) {
		if (tracker != null) {
			String action = "";
			if (id == R.id.menu_edit_photo) {
				action = "edit_photo";
			} else if (id == R.id.menu_send_photo) {
				action = "share_photo";
			} else if (id == R.id.menu_download_photo) {
				action = "save_photo";
			}

			String label = getAccountId() + "_" + locale;
			tracker.trackEvent("photo_action", action, label, 0L);
		}
	}

	/**
	 * The editor is closed whatever the result. A non-null bundle holds the updated photo, which
	 * replaces the current list entry. The success toast appears only when the info panel exists.
	 */
	@Override
	public void onTaskResultBundle(Bundle bundle) {
		super.onTaskResultBundle(bundle);
		getSupportFragmentManager().popBackStack();
		fragmentContainer.setVisibility(View.GONE);

		if (bundle != null) {
			int pos = viewPager.getCurrentItem();
			PhotoData newPhoto = bundle.getParcelable("bd_photo_data");
			photos.set(pos, newPhoto);
			if (infoPanel != null) {
				String key = newPhoto.getPath();
				infoPanel.updateTitle(key, newPhoto.getName());
				infoPanel.updateInfo(key, newPhoto.getNote());

				Toast.makeText(this, R.string.update_photo_info_success, Toast.LENGTH_SHORT).show();
			}

		}

	}
}
