/*
 * Runs one media scan of the activity's picture folder on external storage and disconnects once
 * the scan completes. activity.mediaScanner must be the connection created with this client, since
 * both callbacks use it.
 */
package com.solvelin.superbaby;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final PhotoActivity activity;

    MediaScanClient(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
        File dir = Environment.getExternalStorageDirectory();
        String picDir = activity.getString(R.string.picture_path);
        // The path is the storage root, then the picture_path string, then activity.folder, joined
        // by slashes.
        String path = dir.getPath()
                + "/" + picDir
                + "/" + activity.folder;
        activity.mediaScanner.scanFile(path, "image/*");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.mediaScanner.disconnect();
    }
}
