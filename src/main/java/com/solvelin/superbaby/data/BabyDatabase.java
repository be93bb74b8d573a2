/*
 * Builds the CREATE TABLE statement for the baby_profile table once, at class load, and hands out
 * writable connections through a helper that runs that statement when the database file is first
 * created.
 */
package com.solvelin.superbaby.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class BabyDatabase {

	private BabyDatabaseHelper helper;
	
	private static HashMap<String,String> columnTypes = new HashMap<String,String>();
	
	public static final String[] columns = new String[]{
		"_id",
		"account_id",
		"baby_id",
		"baby_name",
		"baby_gender",
		"baby_birthday",
		"baby_born"
	};
	
	/**
	 * Filled by the static block below and read by BabyDatabaseHelper.onCreate.
	 */
	static String createTableSql = "";
	
	static {
		columnTypes.clear();
		columnTypes.put("account_id","text");
		columnTypes.put("baby_id","text");
		columnTypes.put("baby_name","text");
		columnTypes.put("baby_gender","text");
		columnTypes.put("baby_birthday","text");
		columnTypes.put("baby_born","integer");		
		createTableSql = buildCreateTableSql("baby_profile",columnTypes);
	}
	


	private static final String buildCreateTableSql(String tableName,HashMap<String,String> columnTypes)
	{
		StringBuilder builder = new StringBuilder();
    	builder.append("CREATE TABLE IF NOT EXISTS ")
    	.append(tableName)
    	.append(" (")
    	.append("_id integer primary key autoincrement");
		// HashMap iteration order is unspecified, so the columns after _id may not follow the
		// order of the put calls.
		for(Map.Entry<String,String> entry : columnTypes.entrySet())
		{
			builder.append(", ").append(entry.getKey()).append(" ").append(entry.getValue());
		}
		builder.append(")");
		return builder.toString();
		
	}
	
	public BabyDatabase(Context context) {
		this.helper = new BabyDatabaseHelper(this,context);
	}

	/**
	 * Each call goes through SQLiteOpenHelper.getWritableDatabase, which opens or creates the file
	 * and throws if it cannot be opened for writing.
	 */
	public SQLiteDatabase getDatabase() {
		SQLiteDatabase db = helper.getWritableDatabase();
        return db;
    }
	
}
