// Stand-in for the ad service's listener (stubs/ads): the stand-in never calls it.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
