package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Draws a bitmap that one finger drags and two fingers scale and rotate about its centre.
 */
public class TransformImageView extends View implements OnTouchListener {

	/**
	 * Static, so setBitmap changes what every instance draws.
	 */
	public static Bitmap bitmap;
	
	private Matrix matrix = new Matrix();
	private TouchPoint center = new TouchPoint();
	private float scale = 1;
	private float rotation = 0;
	private MultiTouchTracker touchTracker = new MultiTouchTracker(2);

	private boolean centered = false;
	
	public TransformImageView(Context context, Bitmap bitmap) {

		super(context);

		TransformImageView.bitmap = bitmap;
		this.setOnTouchListener(this);

	}

	private static float toDegrees(float radians) {
		return (float)(radians * 180.0 / Math.PI);
	}

	public static void setBitmap(Bitmap bMap) {
		
		bitmap = bMap;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// The centre is placed on the first draw, since getWidth and getHeight are 0 before
		// layout.
		if (!centered) {
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			center.setPosition(viewWidth / 2, viewHeight / 2);
			centered = true;
		}

		Paint paint = new Paint();
		
		matrix.reset();
		// The order matters: move the bitmap's centre to the origin, rotate, scale, then move to
		// the touch centre. A 200 by 100 bitmap centred at (300,400) with no rotation and scale 1
		// puts its top-left at (200,350).
		matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		matrix.postRotate(toDegrees(rotation));
		matrix.postScale(scale, scale);
		matrix.postTranslate(center.getX(), center.getY());
		
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		try {
			
			touchTracker.update(event);

			if (touchTracker.getPointerCount() == 1) 
				center.setPosition( touchTracker.getPoint(0) );
			
			else if (touchTracker.getPointerCount() == 2) {
			
				TouchPoint pa = touchTracker.getPreviousPoint(0, 1);
				TouchPoint pb = touchTracker.getCurrentPoint(0, 1);
	
				float previousDistance = pa.getLength();
				float currentDistance = pb.getLength();
		
				// The scale is multiplied by the current length over the previous one, so 50 then
				// 100 doubles it. A zero previous length is skipped to avoid dividing by zero.
				if (previousDistance != 0)
					scale *= currentDistance / previousDistance;
		
				// rotation is kept in radians and converted in onDraw; it turns with the fingers.
				rotation += TouchPoint.angleBetween(pa, pb);
			}

			invalidate();
			
		} catch (Throwable t) {/*fail silently, no big deal*/}
	
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}
}
