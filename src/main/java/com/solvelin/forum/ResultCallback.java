/*
 * Receives a request's URL, its result text and the parameters it was sent with.
 */
package com.solvelin.forum;

public interface ResultCallback {
    void onResult(String url, String result, String[] params);
}
