// Stand-in for the StartApp ad SDK: the splash screen settings (no splash is shown, so they are not kept).
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        return this;
    }

    public enum Theme {
        USER_DEFINED
    }
}
