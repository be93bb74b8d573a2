/*
 * Stand-in for the Google Maps Android API's OnMapReadyCallback, called by the stand-in
 * SupportMapFragment.getMapAsync.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
