package com.solvelin.localimage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the upload records of uploaded_images.db at
 * content://com.solvelin.localimage.ImageUploadedProvider/uploaded_images. UploadImageService
 * inserts rows (row_id, image_path, upload_id) and deletes them by upload_id; ImageLoadTask reads
 * them to mark images already uploaded. Selections take their values as arguments.
 */
public class ImageUploadedProvider extends ContentProvider {

	static final String AUTHORITY = "com.solvelin.localimage.ImageUploadedProvider";
	static final String TABLE = "uploaded_images";

	private static final int UPLOADED_IMAGES = 1;

	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(AUTHORITY, TABLE, UPLOADED_IMAGES);
	}

	private ImageUploadDbHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new ImageUploadDbHelper(getContext());
		return true;
	}

	private void checkUri(Uri uri) {
		if (URI_MATCHER.match(uri) != UPLOADED_IMAGES) {
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		checkUri(uri);
		Cursor cursor = dbHelper.getDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return URI_MATCHER.match(uri) == UPLOADED_IMAGES ? "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE : null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		checkUri(uri);
		long id = dbHelper.getDatabase().insert(TABLE, null, values);
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		checkUri(uri);
		int count = dbHelper.getDatabase().delete(TABLE, selection, selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		checkUri(uri);
		int count = dbHelper.getDatabase().update(TABLE, values, selection, selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}
