// Stand-in for Google AdMob's ad listener. This stand-in never raises onAdLoaded.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
