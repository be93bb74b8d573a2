/*
 * Gives callers a writable database from a wrapped UploadedImageDbHelper and publishes the column
 * names that upload records use.
 */
package com.solvelin.localimage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ImageUploadDbHelper {

    private UploadedImageDbHelper dbHelper;

    /**
     * Matches the row_id, image_path and upload_id keys that UploadImageService writes for each
     * record.
     */
    public static final String[] COLUMNS = { "_id", "row_id", "image_path", "upload_id" };

    public ImageUploadDbHelper(Context context) {
        dbHelper = new UploadedImageDbHelper(this, context);
    }

    public SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }

}
