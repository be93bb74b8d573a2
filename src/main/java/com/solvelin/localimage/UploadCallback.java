/*
 * Lets an implementer learn of completion through one no-argument onDone method.
 */
package com.solvelin.localimage;

/**
 * 相片上傳後的callback
 * */
public interface UploadCallback {

    void onDone();

}
