// Stand-in for Google AdMob's interstitial ad (InterstitialAd, under the name the app uses). It
// loads no ad: the listener is never called and b() (show) does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad: there is none. */
    public void a(c_2 request) {
    }

    /** Sets the ad listener. */
    public void a(a_2 listener) {
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }
}
