// Stand-in for the GalleryFinal photo-picker library: the picker screen. It lists the pictures on
// shared storage, newest first, and hands the tapped one to GalleryFinal's callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoSelectActivity extends Activity {
    private static final int COLUMNS = 3;
    private final List<File> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the core config is read: the function config given to openGallerySingle is ignored
        // here, whereas the real picker applies it.
        final CoreConfig config = GalleryFinal.coreConfig;
        // The stub walks the storage directory tree itself; the real picker reads the device's
        // media store instead.
        findPhotos(Environment.getExternalStorageDirectory());
        if (photos.isEmpty()) {
            GalleryFinal.callback.onHanlderFailure(GalleryFinal.requestCode, "No photos found");
            finish();
            return;
        }
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Photos");
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        title.setTextColor(config.themeConfig.titleTextColor);
        root.addView(title);

        final int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(PhotoSelectActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                config.imageLoader.displayImage(PhotoSelectActivity.this,
                        photos.get(position).getAbsolutePath(), imageView, size, size);
                return imageView;
            }
        });
        grid.setOnScrollListener(config.pauseOnScrollListener);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<PhotoInfo> result = new ArrayList<>();
                result.add(new PhotoInfo(photos.get(position).getAbsolutePath()));
                GalleryFinal.callback.onHanlderSuccess(GalleryFinal.requestCode, result);
                finish();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    private void findPhotos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findPhotos(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file);
            }
        }
    }
}
