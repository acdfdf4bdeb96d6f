/*
 * Stand-in for the ad network's ad listener (the ad SDK can't be had here): only the callback
 * that AdScheduler overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
