// Stand-in for the StartApp ad SDK: one received native ad (this stand-in never receives any).
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    String getDescription();

    String getCategory();

    void sendImpression(Context context);

    void sendClick(Context context);
}
