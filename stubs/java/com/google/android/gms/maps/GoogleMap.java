/*
 * Stand-in for the Google Maps Android API's GoogleMap: a map that draws nothing. Markers and
 * camera moves are accepted and nothing becomes visible; an animation finishes at once.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
