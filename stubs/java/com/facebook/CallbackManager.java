/*
 * Stand-in for the Facebook SDK's CallbackManager: no Facebook activity ever returns a result, so
 * onActivityResult handles nothing and returns false. The stand-in LoginManager delivers login
 * results to the callbacks registered with it directly.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
