// Stand-in for Google AdMob's ad listener (AdListener, under the name the app uses). a() is its
// ad-loaded event, which this stand-in never raises.
package com.google.android.gms.ads;

public class a_2 {
    public void a() {
    }
}
