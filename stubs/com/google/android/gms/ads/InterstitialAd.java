/*
 * Stand-in for the ad network's full-screen interstitial ad (the ad SDK can't be had here). A load
 * gives a blank ad at once, unless a test's own call made loads fail with an error code; show()
 * logs that the ad was shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private static int failingErrorCode = -1;
    private AdListener listener;
    private boolean loaded;

    /** For a test's own call only: loads fail with this code from now on; -1 lets them load. */
    public static void failLoadsWith(int errorCode) {
        failingErrorCode = errorCode;
    }

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = failingErrorCode < 0;
        if (!loaded && listener != null) listener.onAdFailedToLoad(failingErrorCode);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) Log.i("InterstitialAd", "Blank interstitial shown");
        loaded = false;
    }
}
