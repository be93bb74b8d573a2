/*
 * When the instance ID token is refreshed, this service starts RegistrationGCMService. The intent
 * carries no previous-token extra, so the new token is always sent.
 */
package com.solvelin.superbaby.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMIDService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        startService(new Intent(this,RegistrationGCMService.class));
    }
}
