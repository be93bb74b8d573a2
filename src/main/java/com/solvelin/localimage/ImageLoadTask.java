/*
 * Background scan of the device's JPEG and PNG images, newest first, that builds LocalImageData
 * records, marks those already uploaded and hands them to the fragment on the main thread. The
 * worker thread reads the uploaded-images provider and MediaStore; the main-thread step builds the
 * folder list for the spinner when no folder is selected and appends the results to the fragment's
 * list. The single parameter is the folder name to keep, empty for all folders.
 */
package com.solvelin.localimage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ImageLoadTask extends AsyncTask<String, Void, ArrayList<LocalImageData>>{
	final LocalImageFragment fragment;
	ImageLoadTask(LocalImageFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * Maps each row_id to its image_path from the uploaded-images provider; a null or empty cursor
	 * yields an empty map, and a repeated row_id keeps the last path read.
	 */
	private HashMap<String, String> queryUploadedPaths(){
		HashMap<String, String> paths = new HashMap<>();
		Cursor cursor = fragment.getContext().getContentResolver().query(LocalImageFragment.UPLOADED_IMAGES_URI, ImageUploadDbHelper.COLUMNS, null, null, null);
		if (cursor != null && cursor.getCount() > 0){
			while (cursor.moveToNext()){
				String imageId = cursor.getString(cursor.getColumnIndex("row_id"));
				String imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
				paths.put(imageId, imagePath);
			}
		}
		if (cursor != null){
			cursor.close();
		}
		return paths;
	}

	protected ArrayList<LocalImageData> loadImages(String... params) {
		String bucket = params[0];
		HashMap<String, String> uploadedPaths = queryUploadedPaths();
		ContentResolver resolver = fragment.getContext().getContentResolver();
		String[] selectionArgs = new String[]{
				"image/jpeg",
				"image/png"
		};
		// The two arguments fill the two placeholders, so only JPEG and PNG rows match; ordering
		// by date_added descending puts the newest first.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, LocalImageFragment.PROJECTION, "mime_type= ? or mime_type= ?", selectionArgs, "date_added DESC");
		ArrayList<LocalImageData> images = new ArrayList<>();
		if (cursor != null){
			// Checking isCancelled on every row lets the fragment's cancel in onDestroy stop the
			// scan early; a cancelled task then gets onCancelled instead of onPostExecute, so the
			// partial list is never delivered.
			while (cursor.moveToNext() && !isCancelled()){
				LocalImageData imageData = new LocalImageData();
				String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				String imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
				// Keeps only the name of the file's parent folder: /sdcard/DCIM/Camera/a.jpg
				// becomes Camera. A path with fewer than two slashes does not match and is left
				// unchanged.
				String folder = path.replaceAll(".*\\/([^\\/]*)\\/[^\\/]*", "$1");
				imageData.setId(imageId);
				imageData.setDisplayName(displayName);
				imageData.setPath(path);
				imageData.setSelected(false);
				imageData.setBucketName(bucketName);
				// Rows with size 0 or less are dropped entirely.
				if (size > 0) {
					// An image counts as uploaded if its MediaStore id is a stored row_id or its
					// display name equals a stored image_path; containsValue scans every stored
					// path for each image.
					if (uploadedPaths.containsKey(imageId) || uploadedPaths.containsValue(displayName)){
						imageData.setUploaded(true);
					}else {
						imageData.setUploaded(false);
					}
					// Filtering compares the parent folder taken from the path, not the MediaStore
					// bucket name used for the spinner list.
					if (TextUtils.isEmpty(bucket)){
						images.add(imageData);
					}else {
						if (folder.equals(bucket)) {
							images.add(imageData);
						}
					}
				}
			}
		}
		if (cursor != null){
			cursor.close();
		}
		return images;
	}

	protected void deliverImages(ArrayList<LocalImageData> images){
		super.onPostExecute(images);
		// Folder names are only built on a full scan with no folder selected, since a filtered
		// scan would yield just the one folder.
		if (TextUtils.isEmpty(fragment.selectedPath)){
			// init bucket names
			String allText = fragment.getString(R.string.text_all_folder);
			ArrayList<String> buckets = new ArrayList<>();
			HashMap<String, Integer> bucketHash = new HashMap<>();
			buckets.add(allText);
			int total = images.size();
			for (int i = 0; i < total; i++) {
				LocalImageData imageData = images.get(i);
				String bucketName = imageData.getBucketName();
				Integer countInt = bucketHash.get(bucketName);
				if (countInt == null){
					bucketHash.put(bucketName, 1);
				}else {
					countInt++;
					bucketHash.put(bucketName, countInt);
				}
			}
			// Each distinct bucket name appears once after the all-folders label, in HashMap
			// iteration order, which is unspecified.
			for (Map.Entry<String, Integer> entry : bucketHash.entrySet()){
				buckets.add(entry.getKey());
			}
			if (fragment.bucketListener != null){
				fragment.bucketListener.onBucketsLoaded(buckets);
			}
		}
		// Appends rather than replaces, so the fragment's list must be empty before a scan;
		// onViewCreated starts one only in that case.
		fragment.images.addAll(images);
		fragment.updateEmptyState();
	}

    @Override
    protected ArrayList<LocalImageData> doInBackground(String... params) {
        return loadImages(params);
    }

    @Override
    protected void onPostExecute(ArrayList<LocalImageData> images) {
        deliverImages(images);
    }
}
