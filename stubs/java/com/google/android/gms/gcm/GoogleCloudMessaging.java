/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging: only the token scope constant
 * passed to the stand-in InstanceID.getToken.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
