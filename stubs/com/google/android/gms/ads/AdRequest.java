/*
 * Stand-in for the ad network's ad request (the ad SDK can't be had here): it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
