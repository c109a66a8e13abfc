/*
 * An ImageView that lets the parent measure it as usual and then reports the same width with half
 * the measured height.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView
{

     public SquareImageView(Context context)
     {
          super(context);
     }

     public SquareImageView(Context context, AttributeSet attrs)
     {
          super(context, attrs);
     }

     public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr)
     {
          super(context, attrs, defStyleAttr);
     }

     // keep the measured width and halve the measured height
     @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
     {
          // Normal measuring runs first so that width and height reflect the specs and the
          // drawable.
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
          int width = getMeasuredWidth();

          int height = getMeasuredHeight();
          // Integer division: a measured 400 by 301 becomes 400 by 150.
          setMeasuredDimension(width, height / 2);
     }

}
