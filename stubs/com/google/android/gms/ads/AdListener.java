/*
 * Stand-in for the ad service's listener (no ad service is rebuilt here): the callbacks that the
 * app's interstitial listener overrides and calls through super.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
