package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.data.BabyRequest;

/**
 * Hooks for the host of the baby screens: a request, an upload carrying five strings, a refresh,
 * and an error message.
 */
public interface MyBabyCallback {
    void onRequest(String paramString, BabyRequest paramBabyRequest);

    void onUpload(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);

    void onRefresh();

    void onError(String paramString);
}
