/*
 * Two helpers for showing ads and copying views; they keep no state between calls.
 */
package remoteapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import apps.mobistack.photoeditor.tinyjarphotoframes.MyStartAppNative;

/**
 * Puts the native ad view into a screen's ad area, and draws views into bitmaps.
 */
public class NativeAdLoader {

    public void loadNativeExpressAd(LinearLayout layout, Context context, LinearLayout container) {
        // A new native ad view is made each call and added at the end of layout.
        layout.addView(new MyStartAppNative(context));
    }

    /**
     * The view must already be laid out, since a zero width or height makes createBitmap throw.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view with its background and children at its current size into a new
        // ARGB_8888 bitmap, so transparent areas stay transparent.
        view.draw(canvas);
        return bitmap;
    }
}
