/*
 * Stand-in for the Google Maps Android API's GoogleMap: a map that draws nothing. Markers and
 * camera moves are accepted and nothing becomes visible; an animation finishes at once, leaving the
 * camera where it moved to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private CameraPosition camera;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void addMarker(MarkerOptions options) {
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        camera = update.position;
        if (callback != null) {
            callback.onFinish();
        }
    }
}
