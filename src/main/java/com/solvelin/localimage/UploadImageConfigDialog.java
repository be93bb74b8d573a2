/*
 * Dialog fragment that collects upload settings for one photo path or a list of local images,
 * previews the image, and hands the upload to an UploadingDialogFragment. newInstance puts the
 * inputs into arguments, and the overridden setArguments copies them into fields at once. onCreate
 * restores saved state and creates the adapters and image loader. onCreateDialog builds the form
 * and wires the listener classes, which write back into the package-visible fields. OK ends in
 * uploadSinglePhoto or uploadLocalImages, and onSaveInstanceState writes the keys that onCreate
 * reads back.
 */
package com.solvelin.localimage;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.mybaby.BabyTabsFragment;

import java.util.ArrayList;

public class UploadImageConfigDialog extends AppCompatDialogFragment {
	protected Spinner babySpinner, privacySpinner;
	protected BabySpinnerAdapter babyAdapter;
	StringSpinnerAdapter privacyAdapter;
	protected String babyId;
	/**
	 * Last position applied by BabySelectListener, saved as baby_nav_pos.
	 */
	protected int babyPos;
	protected ArrayList<BabyData> babyList;
	
	private String dialogTitle;
	/**
	 * Privacy spinner position. It is saved as spinner_pos and decides whether the new-album field
	 * is visible.
	 */
	int privacyPos;
	/**
	 * Sent as the Permission header in uploadSinglePhoto. In this class it is assigned only by the
	 * restore in onCreate, so it is 0 unless a saved bundle held another value.
	 */
	private int privacy;
	ArrayList<String> albumList;
	private String singlePath;
	protected ArrayList<LocalImageData> localImages;
	/**
	 * 0 until ImageHeightListener measures the layout. It is not saved, so a recreated dialog
	 * measures again.
	 */
	int imageHeight;
	LinearLayout contentLayout;
	TextInputLayout newAlbumLayout, titleLayout;
	EditText titleEdit;
	private EditText newAlbumEdit;
	private String newAlbum;
	ImageView imageView;
	/**
	 * Null when the activity does not implement UploadCallback, and the cancel button then does
	 * nothing.
	 */
	UploadCallback uploadListener;
	String photoTitle;
	private ImageLoader imageLoader;
	
	/**
	 * Single-photo variant. With no local_image_list key, onCreate gives localImages an empty
	 * list, so OK goes to uploadSinglePhoto.
	 */
	public static UploadImageConfigDialog newInstance(String babyId, String title, ArrayList<String> album, String path) {
		UploadImageConfigDialog dlg = new UploadImageConfigDialog();
		Bundle args = new Bundle();
		args.putString("id", babyId);
		args.putString("dlg_title", title);
		args.putStringArrayList("album_list", album);
		args.putString("single_path", path);
		dlg.setArguments(args);
		return dlg;
	}
	
	/**
	 * Batch variant. With no single_path, the preview shows an image only when the list holds
	 * exactly one entry.
	 */
	public static UploadImageConfigDialog newInstance(String babyId, String title, ArrayList<String> album, ArrayList<LocalImageData> paths) {
		UploadImageConfigDialog dlg = new UploadImageConfigDialog();
		Bundle args = new Bundle();
		args.putString("id", babyId);
		args.putString("dlg_title", title);
		args.putStringArrayList("album_list", album);
		args.putParcelableArrayList("local_image_list", paths);
		dlg.setArguments(args);
		return dlg;
	}
	
	/**
	 * Checks the tag that displayDialog uses. The cast throws ClassCastException if another
	 * fragment type holds that tag.
	 */
	public static boolean isDialogShown(FragmentManager fm) {
		Fragment fragment = fm.findFragmentByTag("upload_image_config");
		UploadImageConfigDialog dlg = (UploadImageConfigDialog) fragment;
		return (dlg != null);
	}
	
	/**
	 * Returns null when the tabs fragment is absent or its current page does not implement
	 * UploadCallback2. The upload dialog then gets a null listener.
	 */
	protected UploadCallback2 getBabyPhotoFragment() {
		BabyTabsFragment fragment = (BabyTabsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("fmtag_baby_tab");
		if (fragment != null) {
			Fragment tabFrag = fragment.getPageFragment();
			if (tabFrag instanceof UploadCallback2) 
				return (UploadCallback2) tabFrag;
		}
		return null;
	}

	public void uploadSinglePhoto() {
		// An upload dialog already shown under this tag is reused rather than a second one
		// started. In both cases the listener is set again below.
		UploadingDialogFragment dlg = (UploadingDialogFragment) getFragmentManager().findFragmentByTag("dlg_tag_uploading");
		if (dlg == null) {
			String url = "https://upload.example/myphoto";
			String path = singlePath;
			String[] headerKeys = {"BabyId", "Title", "Permission"};
			Log.e("UploadImageConfigDialog", "title = " + photoTitle);
			// Values pair with headerKeys by index, and privacy becomes its decimal text, e.g. 0
			// becomes "0". photoTitle may be null if the title field was hidden.
			String[] headerValues = {babyId, photoTitle, privacy + ""};
			dlg = UploadingDialogFragment.newInstance(url, "Photo", headerKeys, headerValues, path);
			dlg.show(getFragmentManager(), "dlg_tag_uploading");
		}
		UploadCallback2 callback = this.getBabyPhotoFragment();
		dlg.setListener(callback);
	}
	
	public void displayDialog(FragmentManager fm) {
		this.show(fm, "upload_image_config");
		Log.e("UploadImageConfigDialog", "display dialog");
	}

	public void uploadLocalImages() {
		UploadingDialogFragment dlg = (UploadingDialogFragment) getFragmentManager().findFragmentByTag("dlg_tag_uploading");
		if (dlg == null) {
			String url = "https://upload.example/myphoto";
			int n = localImages.size();
			// Only values is allocated here, one slot per image. keys is assigned in the branches
			// below.
			String[] keys, values = new String[n];
			// A single image also carries the title: values[0] becomes babyId,permission,title,
			// e.g. "b1,2,Park". With several images the Title key is dropped, and each value holds
			// only babyId,permission.
			if (n == 1) {
				keys = new String[] {"BabyId", "Permission", "Title"};
				LocalImageData data = localImages.get(0);
				values[0] = babyId + "," + data.getPermission() + "," + photoTitle;
			} else {
				keys = new String[] {"BabyId", "Permission"};
				for (int i = 0; i < n; i++) {
					LocalImageData data = localImages.get(i);
					values[i] = babyId + "," + data.getPermission();
				}
			}
			
			// A new ArrayList with the same entries, so later changes to localImages do not change
			// the list the upload dialog holds.
			ArrayList<LocalImageData> list = new ArrayList<>();
			list.addAll(localImages);
			dlg = UploadingDialogFragment.newInstance(url, "Photo", keys, values, list);
			dlg.show(getFragmentManager(), "dlg_tag_uploading");
		}
		UploadCallback2 callback = this.getBabyPhotoFragment();
		dlg.setListener(callback);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state overrides what setArguments copied. Keys missing from the bundle give null
		// or 0.
		if (savedInstanceState != null) {
			babyId = savedInstanceState.getString("id");
			dialogTitle = savedInstanceState.getString("dlg_title");
			albumList = savedInstanceState.getStringArrayList("album_list");
			newAlbum = savedInstanceState.getString("new_album");
			singlePath = savedInstanceState.getString("single_path");
			localImages = savedInstanceState.getParcelableArrayList("local_image_list");
			photoTitle = savedInstanceState.getString("title");
			privacy = savedInstanceState.getInt("privacy");
			privacyPos = savedInstanceState.getInt("spinner_pos");
			babyList = savedInstanceState.getParcelableArrayList("baby_list");
			babyPos = savedInstanceState.getInt("baby_nav_pos");
		} else {
			privacyPos = 0;
		}
		// Null lists become empty ones so onCreateDialog can call size() directly.
		if (albumList == null) {
			albumList = new ArrayList<>();
		}
		if (localImages == null) {
			localImages = new ArrayList<>();
		}
		if (babyList == null) {
			babyList = new ArrayList<>();
		}
		if (babyAdapter == null) {
			babyAdapter = new BabySpinnerAdapter(this);
		}
		if (privacyAdapter == null) {
			privacyAdapter = new StringSpinnerAdapter(this);
		}
		if (imageLoader == null) {
			imageLoader = new ImageLoader(this.getContext());
		}
		imageLoader.initCache(this.getActivity(), "tag_image_big_size", 10240);
		imageLoader.setPlaceholder(2130837580);
		imageLoader.setSize(1920, 1080);
		this.setStyle(STYLE_NORMAL, 2131493144);
		// Not cancelable, so back presses and outside taps do not dismiss it; the two buttons do.
		this.setCancelable(false);
		if (this.getActivity() instanceof UploadCallback) {
			uploadListener = (UploadCallback) this.getActivity();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		if (!TextUtils.isEmpty(dialogTitle)) {
			builder.setTitle(dialogTitle);
		}
		
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		View v = inflater.inflate(2130903121, null);
		contentLayout = (LinearLayout) v.findViewById(R.id.layout_content);
		babySpinner = (Spinner) v.findViewById(R.id.baby_spinner);
		babySpinner.setVisibility(View.GONE);
		privacySpinner = (Spinner) v.findViewById(R.id.privacy_spinner);
		newAlbumLayout = (TextInputLayout) v.findViewById(R.id.layout_new_album);
		newAlbumEdit = (EditText) v.findViewById(R.id.edit_new_album);
		imageView = (ImageView) v.findViewById(R.id.image_view);
		titleLayout = (TextInputLayout) v.findViewById(R.id.layout_photo_title);
		titleEdit = (EditText) v.findViewById(R.id.edit_photo_title);
		// The listener stays registered, but its imageHeight check stops it from resizing after
		// the first pass.
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ImageHeightListener(UploadImageConfigDialog.this));
		babySpinner.setAdapter(babyAdapter);
		babySpinner.setSelection(babyPos);
		babySpinner.setOnItemSelectedListener(new BabySelectListener(this));
		privacySpinner.setAdapter(privacyAdapter);
		privacySpinner.setSelection(privacyPos);
		privacySpinner.setOnItemSelectedListener(new PrivacySelectListener(this));
		// Both spinners are hidden, so the baby and privacy choices come only from restored or
		// default state.
		privacySpinner.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(newAlbum)) {
			newAlbumEdit.setText(newAlbum);
			newAlbumEdit.setSelection(newAlbum.length());
			newAlbumLayout.setVisibility(View.VISIBLE);
		}
		// Zero or one local image shows the preview and title field. Two or more hide both, so no
		// title is collected for a batch.
		int n = localImages.size();
		// 如果是單張照片上傳，優先顯示單張本機照片
		if (n > 1) {
			imageView.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
		}
		
		// Without album names the new-album field is hidden, even when restored text made it
		// visible above. With album names it shows only for the same string resource that
		// PrivacySelectListener compares.
		if (albumList.size() > 0) {
			String item = privacyAdapter.getStringAt(privacyPos);
			if (!TextUtils.isEmpty(item) && item.equals(getString(2131165379))) {
				newAlbumLayout.setVisibility(View.VISIBLE);					
			} else {
				newAlbumLayout.setVisibility(View.GONE);
			}
		} else {
			newAlbumLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(photoTitle)) {
			titleEdit.setText(photoTitle);
			titleEdit.setSelection(photoTitle.length());
		}
		builder.setView(v);
		builder.setPositiveButton(android.R.string.ok, new PositiveClickListener(this));
		builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
		// The preview defaults to singlePath and is replaced by the lone entry's path when exactly
		// one local image is present. With an empty path nothing is loaded.
		String showPath = singlePath;
		if (n == 1) {
			showPath = localImages.get(0).getPath();
		}
		if (!TextUtils.isEmpty(showPath)) {
			Log.e("UploadImageConfigDialog", "path = " + showPath);
			imageLoader.loadImage(showPath, imageView);
		}
		return builder.create();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Fields are read only while visible, so a hidden field keeps its earlier value, possibly
		// null.
		if (titleLayout.isShown()) {
			photoTitle = titleEdit.getEditableText().toString();
		}
		if (newAlbumLayout.isShown()) {
			newAlbum = newAlbumEdit.getEditableText().toString();
		}
		outState.putString("id", babyId);
		outState.putString("dlg_title", dialogTitle);
		outState.putStringArrayList("album_list", albumList);
		outState.putParcelableArrayList("local_image_list", localImages);
		outState.putString("single_path", singlePath);
		outState.putInt("privacy", privacy);
		outState.putInt("spinner_pos", privacyPos);
		outState.putString("title", photoTitle);
		outState.putString("new_album", newAlbum);
		outState.putParcelableArrayList("baby_list", babyList);
		outState.putInt("baby_nav_pos", babyPos);
	}
	
	/**
	 * Fields are filled as soon as newInstance sets the arguments, before onCreate. A null bundle
	 * throws NullPointerException here.
	 */
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		babyId = args.getString("id");
		dialogTitle = args.getString("dlg_title");
		albumList = args.getStringArrayList("album_list");
		singlePath = args.getString("single_path");
		localImages = args.getParcelableArrayList("local_image_list");
	}
}
