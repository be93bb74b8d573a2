/*
 * Stand-in for Google Play services' InstanceID: gives tokens made from a random instance id
 * (fixed for the life of the process), the app's package, the sender id and the scope, so one
 * sender and scope always get the same token within a process. No server is asked.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String ID = UUID.randomUUID().toString();
    private static InstanceID instance;

    private final String packageName;

    private InstanceID(String packageName) {
        this.packageName = packageName;
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context.getPackageName());
        }
        return instance;
    }

    /** @throws IOException when no sender (authorized entity) or scope is given */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (TextUtils.isEmpty(authorizedEntity) || TextUtils.isEmpty(scope)) {
            throw new IOException("INVALID_PARAMETERS");
        }
        return ID + ":" + packageName + ":" + authorizedEntity + ":" + scope;
    }
}
