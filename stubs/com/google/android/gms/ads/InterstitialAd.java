/*
 * Stand-in for the ad service's full-screen ad (no ad service is rebuilt here). It answers every
 * load with "no ad": the listener hears onAdFailedToLoad on the main thread and isLoaded stays
 * false. Only a test's own call to setFillForTests(true) makes loads fill: the ad is then loaded,
 * the listener hears onAdLoaded, and show() ends in onAdClosed on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private static boolean fill;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** For tests only: whether later loads fill. */
    public static void setFillForTests(boolean fillLoads) {
        fill = fillLoads;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = fill;
        // Set at once, unlike the real ad, where isLoaded turns true only after the load finishes.
        loaded = filled;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (filled) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Closes at once; the real ad waits for the user to close it.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
