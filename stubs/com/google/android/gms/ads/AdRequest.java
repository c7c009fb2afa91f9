/*
 * Stand-in for the ad service's request (no ad service is rebuilt here): built and handed to the
 * banner and the interstitial, which answer it with "no ad".
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code that a load without an ad reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Ignores the id; the real builder registers that device for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
