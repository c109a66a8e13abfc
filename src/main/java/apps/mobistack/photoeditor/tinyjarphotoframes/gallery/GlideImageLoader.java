/*
 * Adapts GalleryFinal's ImageLoader to Glide, so the picker's thumbnails are loaded by Glide.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * Lets the GalleryFinal picker show its thumbnails through Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView, int width, int height) {
        // Glide loads the file at the requested cell size and crops it to fill the cell.
        Glide.with(context).load(path).override(width, height).centerCrop().into(imageView);
    }
}
