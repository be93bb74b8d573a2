/*
 * Does a DownloadFragment's file fetch off the main thread. The waiting dialog opens first. On
 * mounted external storage, a file that already exists is reused, and otherwise it is downloaded
 * through NetworkUtils. When the task ends, the dialog closes and the fragment's listener, if any,
 * gets the path.
 */
package com.solvelin.superbaby.callback;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

import com.solvelin.net.NetworkUtils;

class DownloadTask extends AsyncTask<String, Void, String> {

    final DownloadFragment fragment;
    private boolean needsDownload;

    DownloadTask(DownloadFragment frg) {
        fragment = frg;
    }

    protected String downloadFile(String... paths) {

        String url = paths[0];
        String path = paths[1];
        String fileName = paths[2];

        // Stays empty when storage is not mounted or when NetworkUtils returns null, so a listener
        // gets an empty path on failure.
        String ret = "";
        String storageState = Environment.getExternalStorageState();

        // 判断外部存储是否已挂载
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            final File cameraROMFile = new File(dir, fileName);
            if (cameraROMFile.exists()) {
                needsDownload = false;

                // 文件存在不下载
                ret = cameraROMFile.getPath();
            } else {
                // 下载文件
                File filePath = NetworkUtils.downloadFile(path, fileName, url);
                if (filePath != null) {
                    ret = path + "/" + fileName;
                }
            }
        }

        return ret;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);

        fragment.dismissWaitingDialog();

        if (fragment.listener != null) {
            fragment.listener.onDownloaded(fragment.action,
                    result, needsDownload, fragment.extraText);
        }
    }

    @Override
    protected String doInBackground(String... params) {

        return downloadFile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.showWaitingDialog();
        // Reset before each run. downloadFile clears it only when the file is already on disk.
        needsDownload = true;
    }
}
