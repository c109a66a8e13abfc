/*
 * Decodes the picture once into originalBitmap, turning it upright from its EXIF orientation. Each
 * effect button builds shownBitmap from that original through a ColorMatrix filter, or falls back
 * to the original. Done compresses whatever shownBitmap holds at that moment. The two fields are
 * the only state the click handlers share, and the effect chosen last wins.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import apps.mobistack.photoeditor.tinyjarphotoframes.R;

/**
 * Shows a picture with a colour effect. The picture comes as a path in "image" or as a file URI
 * in "ImageUri". Done writes the shown picture as a new JPEG in the hidden temp folder and
 * returns its file URI in "ImageUri" with RESULT_OK; back returns RESULT_CANCELED.
 */
public class FilterActivity extends AppCompatActivity {

    ImageView imageView;
    /**
     * shownBitmap is either the same object as originalBitmap or a new bitmap from the last
     * effect.
     */
    Bitmap originalBitmap, shownBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // A plain path in "image" is preferred; only when it is absent is "ImageUri" parsed, and
        // its path part is used.
        String path = getIntent().getStringExtra("image");
        if (path == null) {
            path = Uri.parse(getIntent().getStringExtra("ImageUri")).getPath();
        }
        originalBitmap = BitmapFactory.decodeFile(path);
        // Turned as the EXIF orientation says, as FramesActivity.decodeSampledBitmap does. The JPEG
        // written on Done carries no orientation.
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            // Example: an EXIF value of 8 gives 270 degrees, so a 200x160 picture becomes 160x200
            // with its top-right corner at the top-left. Any other value, including the mirrored
            // ones, turns by 0.
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            // A new bitmap is built even for 0 degrees. If the EXIF read throws, this line is
            // skipped and the picture stays as decoded.
            originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        shownBitmap = originalBitmap;

        imageView = findViewById(R.id.imgFilter);
        imageView.setImageBitmap(shownBitmap);

        findViewById(R.id.btnNone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEffect(null);
            }
        });
        findViewById(R.id.btnGrey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saturation 0 sets red, green and blue of each pixel to the same weighted grey
                // and keeps alpha.
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                showEffect(matrix);
            }
        });
        findViewById(R.id.btnSepia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ColorMatrix is 4 rows of 5: each output channel is a weighted sum of the input
                // red, green, blue and alpha, plus the fifth value as an offset. Here red, green
                // and blue are mixed and alpha is passed through.
                showEffect(new ColorMatrix(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0}));
            }
        });
        findViewById(R.id.btnInvert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each colour channel becomes 255 minus itself, and alpha is kept. Example: green
                // 0xFF28C828 becomes 0xFFD737D7.
                showEffect(new ColorMatrix(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0}));
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });
    }

    /**
     * Each effect is drawn from the original picture, so effects do not stack. A null matrix shows
     * the original.
     */
    private void showEffect(ColorMatrix matrix) {
        if (matrix == null) {
            shownBitmap = originalBitmap;
        } else {
            // A fresh ARGB_8888 bitmap of the original's size is made for each effect, and the
            // earlier shown bitmap is dropped.
            shownBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(shownBitmap).drawBitmap(originalBitmap, 0, 0, paint);
        }
        imageView.setImageBitmap(shownBitmap);
    }

    private void saveAndReturn() {
        // The leading dot makes the folder hidden on Unix-style file systems; it lives at the root
        // of external storage.
        File tempFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + getString(R.string.temp_file_path));
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        try {
            // createTempFile picks a name that is new in the folder, so repeated saves never
            // overwrite each other.
            File file = File.createTempFile("filter_", ".jpg", tempFolder);
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. The output carries no EXIF orientation,
            // because the pixels were already turned upright on load.
            shownBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            Intent result = new Intent();
            result.putExtra("ImageUri", Uri.fromFile(file).toString());
            setResult(RESULT_OK, result);
            // The result is set before finish, so the caller gets RESULT_OK with the file URI.
            finish();
        } catch (IOException e) {
            // On a write failure the screen stays open and no result is set.
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
        }
    }
}
