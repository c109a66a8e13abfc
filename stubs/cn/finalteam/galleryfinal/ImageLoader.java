// Stand-in for the GalleryFinal photo-picker library: the image loader the picker fills its thumbnails with.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView, int width, int height);
}
