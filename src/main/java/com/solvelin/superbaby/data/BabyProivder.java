/*
 * Each operation maps its uri through uriMatcher. The table uri works on the whole table with the
 * caller's selection. A row uri adds an _id condition through whereFor and argsFor, which must be
 * used together so that placeholders and arguments line up. Writes notify the uri only when
 * something changed, and query registers its cursor for those notifications.
 */
package com.solvelin.superbaby.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Local cache of the account's babies, table baby_profile of BabyDatabase, under
 * content://com.solvelin.superbaby.data.BabyProivder/baby_profile (the authority is spelled as
 * LoadDataService writes it). Selections come with their values as selection arguments.
 */
public class BabyProivder extends ContentProvider {

	public static final String AUTHORITY = "com.solvelin.superbaby.data.BabyProivder";

	private static final String TABLE = "baby_profile";

	private static final int BABY_PROFILE = 1;
	private static final int BABY_PROFILE_ID = 2;

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI(AUTHORITY, TABLE, BABY_PROFILE);
		// "#" matches only a numeric last segment, which parseId later reads.
		uriMatcher.addURI(AUTHORITY, TABLE + "/#", BABY_PROFILE_ID);
	}

	private BabyDatabase database;

	@Override
	public boolean onCreate() {
		database = new BabyDatabase(getContext());
		return true;
	}

	/**
	 * A row uri narrows the selection to that _id, given as one more argument.
	 */
	private String whereFor(Uri uri, String selection) {
		switch (uriMatcher.match(uri)) {
		case BABY_PROFILE:
			return selection;
		case BABY_PROFILE_ID:
			// For .../baby_profile/7 with selection "name=?", the where is "(name=?) AND _id=?";
			// the parentheses keep an OR in the caller's selection from escaping the _id check.
			return selection == null || selection.length() == 0 ? "_id=?" : "(" + selection + ") AND _id=?";
		default:
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
	}

	private String[] argsFor(Uri uri, String[] selectionArgs) {
		if (uriMatcher.match(uri) != BABY_PROFILE_ID) {
			return selectionArgs;
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		for (int i = 0; i < n; i++) {
			args[i] = selectionArgs[i];
		}
		// The id goes last because _id=? is the last placeholder, so args ["Tom"] for row 7 become
		// ["Tom","7"].
		args[n] = String.valueOf(ContentUris.parseId(uri));
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = database.getDatabase();
		Cursor c = db.query(TABLE, projection, whereFor(uri, selection), argsFor(uri, selectionArgs), null, null, sortOrder);
		// Lets the cursor's observers hear notifyChange calls on this uri.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case BABY_PROFILE:
			return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE;
		case BABY_PROFILE_ID:
			return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + TABLE;
		default:
			// Unknown uris give null here, while the other operations throw.
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) != BABY_PROFILE) {
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
		long id = database.getDatabase().insert(TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure, and then no row uri or notification is
		// produced.
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = database.getDatabase().delete(TABLE, whereFor(uri, selection), argsFor(uri, selectionArgs));
		// Zero affected rows sends no change notification.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = database.getDatabase().update(TABLE, values, whereFor(uri, selection), argsFor(uri, selectionArgs));
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}
