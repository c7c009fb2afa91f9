/*
 * Stand-in for the ad service's entry (no ad service is rebuilt here): there is nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Ignores both arguments and does nothing, unlike the Google Mobile Ads SDK, whose initialize
     * sets up the SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
