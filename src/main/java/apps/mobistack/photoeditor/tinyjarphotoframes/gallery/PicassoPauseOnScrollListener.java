/*
 * GalleryFinal calls pause and resume from its scroll handling, and this subclass passes those
 * calls on to Glide.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes.gallery;

import android.content.Context;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * Pauses image loading while the picker's list scrolls or flings, per the two flags. Despite the
 * name it drives Glide.
 */
public class PicassoPauseOnScrollListener extends PauseOnScrollListener {

    public PicassoPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        // The two flags go to the base class, which decides for which scroll states pause is
        // called.
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

    @Override
    public void pause(Context context) {
        Glide.with(context).pauseRequests();
    }
}
