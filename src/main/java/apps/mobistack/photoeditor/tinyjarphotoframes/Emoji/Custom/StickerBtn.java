/*
 * Keeps stickers in a list, each a private copy of its bitmap plus a matrix from bitmap pixels to
 * view coordinates. addSticker only appends and redraws. onDraw centres any sticker not yet placed
 * and draws them all in list order. On each touch, onTouchEvent feeds the shared
 * MultiTouchTracker. At ACTION_DOWN it picks the sticker with stickerAt, then changes only that
 * sticker's matrix for the rest of the gesture.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes.Emoji.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import apps.mobistack.photoeditor.tinyjarphotoframes.MultiTouchTracker;
import apps.mobistack.photoeditor.tinyjarphotoframes.TouchPoint;

/**
 * Draws stickers over the photo and the frame, in the order they were added. One finger drags the
 * sticker under it, two fingers scale and rotate it about its centre. A touch that starts on no
 * sticker is left to the views below.
 */
public class StickerBtn extends View {

    /**
     * The matrix is the sticker's whole placement: drawing, hit testing and finger moves all read
     * or change it. placed stays false until a draw sees a view width above zero.
     */
    private static class Sticker {
        Bitmap bitmap;
        Matrix matrix = new Matrix();
        boolean placed = false;
    }

    /**
     * List order is drawing order, so the last sticker added is on top, and stickerAt searches
     * from the end.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Holds at most two fingers, so a third finger on the screen is ignored.
     */
    private final MultiTouchTracker touchTracker = new MultiTouchTracker(2);
    /**
     * Bitmap filtering smooths the sticker when its matrix scales or turns it.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Set at each ACTION_DOWN and kept until the next one; null means the current gesture is not
     * handled here.
     */
    private Sticker touched;

    public StickerBtn(Context context) {
        super(context);
    }

    public StickerBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The sticker is centred in the view when it is first drawn, since the view may have no size
     * yet. The bitmap is copied, so a drawing cache passed in may be reused by its view. The name
     * is only a label; the callers pass null.
     */
    public void addSticker(Bitmap bitmap, String name) {
        Sticker sticker = new Sticker();
        // The false flag makes the copy immutable; this view only draws it and never writes into
        // it.
        sticker.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        stickers.add(sticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            // Only the width is checked, on the grounds that a view with width has been laid out;
            // a sticker placed once is never centred again.
            if (!sticker.placed && getWidth() > 0) {
                // Example: in a 400x300 view a 96x96 bitmap is translated to (152, 102), which
                // puts its centre at (200, 150).
                sticker.matrix.setTranslate((getWidth() - sticker.bitmap.getWidth()) / 2f,
                        (getHeight() - sticker.bitmap.getHeight()) / 2f);
                sticker.placed = true;
            }
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, paint);
        }
    }

    /**
     * The topmost sticker whose bitmap lies under (x, y), or null.
     */
    private Sticker stickerAt(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        // Going from the end means that where stickers overlap, the one drawn on top wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            point[0] = x;
            point[1] = y;
            // A matrix that cannot be inverted, such as one scaled down to zero, has no area, so
            // that sticker is skipped and can no longer be touched.
            if (sticker.matrix.invert(inverse)) {
                inverse.mapPoints(point);
                // The inverse maps the touch into the bitmap's own pixels, so a turned or scaled
                // sticker is hit exactly on its drawn rectangle; the far edges are excluded.
                if (point[0] >= 0 && point[1] >= 0
                        && point[0] < sticker.bitmap.getWidth() && point[1] < sticker.bitmap.getHeight())
                    return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is fed before the early return, so its previous and current points stay in
        // step with the event stream.
        touchTracker.update(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            touched = stickerAt(event.getX(), event.getY());
        // Returning false at ACTION_DOWN tells Android this view does not want the gesture, so its
        // later events go elsewhere and the views below get the touch.
        if (touched == null)
            return false;

        // A lifted finger's ACTION_UP gives previous equal to current in the tracker, so this adds
        // a zero move rather than a jump.
        if (touchTracker.getPointerCount() == 1) {
            TouchPoint previous = touchTracker.getPreviousPoint(0);
            TouchPoint current = touchTracker.getPoint(0);
            touched.matrix.postTranslate(current.getX() - previous.getX(), current.getY() - previous.getY());
        } else if (touchTracker.getPointerCount() == 2) {
            TouchPoint pa = touchTracker.getPreviousPoint(0, 1);
            TouchPoint pb = touchTracker.getCurrentPoint(0, 1);
            // The bitmap's centre is mapped through the current matrix. Scaling and turning then
            // pivot on where the sticker is now drawn, whatever earlier moves did.
            float[] centre = {touched.bitmap.getWidth() / 2f, touched.bitmap.getHeight() / 2f};
            touched.matrix.mapPoints(centre);
            // As with TransformImageView, spreading the fingers enlarges it, and it turns the way
            // they turn.
            if (pa.getLength() != 0) {
                // Example: fingers 50 apart that move to 100 apart give a scale of 2.
                float scale = pb.getLength() / pa.getLength();
                touched.matrix.postScale(scale, scale, centre[0], centre[1]);
            }
            // Example: a finger vector going from (50, 0) to (0, 100) gives pi/2, so the sticker
            // is turned 90 degrees, which is clockwise on screen.
            touched.matrix.postRotate((float) Math.toDegrees(TouchPoint.angleBetween(pa, pb)), centre[0], centre[1]);
        }
        invalidate();
        return true;
    }
}
