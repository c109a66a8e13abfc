// Stand-in for Google AdMob's interstitial ad. It loads no ad: the listener is never called and
// show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad: there is none. */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
