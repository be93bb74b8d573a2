package com.solvelin.localimage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric doesn't have: the
 * images it lists are real files written or given by the test. Answers queries of the images table with
 * the columns asked, filtered by mime type or by file path (the two selections the app makes),
 * newest first.
 */
public final class PhoneMedia extends ContentProvider {

    private final List<Object[]> rows = new ArrayList<Object[]>(); // _id, bucket, name, path, mime, date_added, size

    /** Installs an empty media store under the "media" authority. */
    public static PhoneMedia install() {
        PhoneMedia media = new PhoneMedia();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        return media;
    }

    /** Writes a real image file (PNG or JPEG bytes by its extension) under dir/folder and lists it. */
    public File addImage(File dir, String folder, String name, long dateAdded) throws Exception {
        File file = new File(new File(dir, folder), name);
        file.getParentFile().mkdirs();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        try (FileOutputStream out = new FileOutputStream(file)) {
            javax.imageio.ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        }
        return addFile(file, dateAdded);
    }

    /** Lists an image file already written (its folder is its bucket, its extension its mime type). */
    public File addFile(File file, long dateAdded) {
        String name = file.getName();
        String mime = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
        rows.add(new Object[] {String.valueOf(rows.size() + 1), file.getParentFile().getName(), name, file.getPath(), mime, dateAdded, file.length()});
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] all = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
        String[] cols = projection == null ? all : projection;
        MatrixCursor cursor = new MatrixCursor(cols);
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] row : rows) {
            boolean byPath = selection != null && selection.contains(MediaStore.Images.Media.DATA);
            boolean match = args == null || (byPath ? args[0].equals(row[3]) : java.util.Arrays.asList(args).contains(row[4]));
            if (match) {
                found.add(row);
            }
        }
        found.sort((a, b) -> Long.compare((Long) b[5], (Long) a[5]));
        for (Object[] row : found) {
            Object[] out = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                out[i] = row[java.util.Arrays.asList(all).indexOf(cols[i])];
            }
            cursor.addRow(out);
        }
        return cursor;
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
