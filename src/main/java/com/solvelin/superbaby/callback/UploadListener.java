/*
 * Callback that receives the server's result or error text from an image upload.
 */
package com.solvelin.superbaby.callback;

public interface UploadListener {
   void onUploadSuccess(String result);

    void  onUploadError(String result);
}
