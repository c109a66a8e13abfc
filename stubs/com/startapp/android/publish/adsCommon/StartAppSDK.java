// Stand-in for the StartApp ad SDK: its start-up call. It serves no ad, so there is nothing to start.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String accountId, String appId, boolean returnAds) {
    }
}
