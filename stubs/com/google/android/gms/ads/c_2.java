// Stand-in for Google AdMob's ad request (AdRequest, under the name the app uses) and its builder.
package com.google.android.gms.ads;

public class c_2 {
    public static class a_2 {
        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
