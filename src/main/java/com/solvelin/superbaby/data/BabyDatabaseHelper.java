/*
 * Opens the SQLite file baby.db at version 1 and runs BabyDatabase's CREATE TABLE statement when
 * the file is first created; onUpgrade is empty, so a version change leaves existing tables
 * untouched.
 */
package com.solvelin.superbaby.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BabyDatabaseHelper extends SQLiteOpenHelper {

	final BabyDatabase database;
	
	public BabyDatabaseHelper(BabyDatabase database,Context context) {
		super(context, "baby.db", null,1);
		this.database = database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(BabyDatabase.createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
