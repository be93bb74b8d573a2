package com.solvelin.superbaby.mybaby;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media"), which the JVM doesn't have: lists the image files
 * put into {@link #FILES}, with the columns a gallery query asks for. Not the app.
 */
public class DeviceGallery extends ContentProvider {

    /** The images on the "device", newest first. */
    public static final List<File> FILES = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        for (int i = 0; i < FILES.size(); i++) {
            File f = FILES.get(i);
            String name = f.getName();
            String mime = name.endsWith(".png") ? "image/png" : "image/jpeg";
            Object[] row = new Object[projection.length];
            for (int k = 0; k < projection.length; k++) {
                String col = projection[k];
                row[k] = col.equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1)
                        : col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? f.getParentFile().getName()
                        : col.equals(MediaStore.Images.Media.DISPLAY_NAME) ? name
                        : col.equals(MediaStore.Images.Media.DATA) ? f.getPath()
                        : col.equals(MediaStore.Images.Media.MIME_TYPE) ? mime
                        : col.equals(MediaStore.Images.Media.DATE_ADDED) ? String.valueOf(f.lastModified() / 1000)
                        : col.equals(MediaStore.Images.Media.SIZE) ? String.valueOf(f.length()) : null;
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
