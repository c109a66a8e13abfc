// Stand-in for the StartApp ad SDK: the base of its ads, handed to the ad listeners.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
