/*
 * Stand-in for Google Play services' Api: a plain named token passed to
 * GoogleApiClient.Builder.addApi; it connects to nothing.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
