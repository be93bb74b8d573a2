/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request, built by AdRequest.Builder
 * and handed to the stand-in AdView, which loads nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
