package com.solvelin.forum;

public interface ErrorCallback {
    /**
     * Reports a failure by URL only, without error details.
     */
    void onError2(String url);
}
