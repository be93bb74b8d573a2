/*
 * SQLite helper that creates the uploaded_images table in uploaded_images.db, with an
 * autoincrement key beside row_id, image_path and upload_id text columns.
 */
package com.solvelin.localimage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadedImageDbHelper extends SQLiteOpenHelper{

	static final int DATABASE_VERSION = 1;
	static final String DATABASE_NAME = "uploaded_images.db";

	final ImageUploadDbHelper owner;
	public UploadedImageDbHelper(ImageUploadDbHelper owner, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps the statement from failing when the table is already in the file.
		db.execSQL("CREATE TABLE IF NOT EXISTS uploaded_images (_id integer primary key autoincrement, row_id text, image_path text, upload_id text)");
	}


	/**
	 * This runs only when DATABASE_VERSION rises above the version stored in the file, so a schema
	 * change needs both a higher version and code here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
