/*
 * Shows a photo inside a decorative frame and lets the user edit and save the result. The photo
 * comes from the launching intent, the gallery picker or the filter screen. Each load replaces
 * currentPath, currentBitmap and originalBitmap together, puts a fresh TransformImageView in
 * previewLayout and rebuilds the RenderScript brightness pipeline, because that pipeline is built
 * from currentBitmap. The toolbar buttons toggle the frame strip, sticker grid or brightness bar,
 * blur or tint the background, or start the filter and text screens, whose results come back
 * through onActivityResult. Saving draws galleryImageLayout into a timestamped JPEG and opens
 * ShareActivity. canExit records whether a menu was opened since the last hideMenus, and the back
 * button uses it.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import apps.mobistack.photoeditor.tinyjarphotoframes.Emoji.Custom.StickerBtn;
import apps.mobistack.photoeditor.tinyjarphotoframes.edit.FilterActivity;
import apps.mobistack.photoeditor.tinyjarphotoframes.gallery.GlideImageLoader;
import apps.mobistack.photoeditor.tinyjarphotoframes.gallery.PicassoPauseOnScrollListener;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.pedant.SweetAlert.SweetAlertDialog;
import filters.brightness.BrightnessScript;
import remoteapps.NativeAdLoader;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FramesActivity extends AppCompatActivity {

    /**
     * Static, so it points at the sticker overlay of the most recently created instance. Grid
     * stickers and rendered text bitmaps are both added to it, and it is made visible on each add.
     */
    public static StickerBtn stickerView;
    ImageView imgFrames;
    Gallery gallery;
    Button frameButton, effectButton, saveButton, brightnessButton, changeImageButton, blurButton;
    Button smileyButton, backColorButton, textButton;
    LinearLayout brightnessLayout;
    FrameLayout previewLayout;
    View previewView;
    SeekBar brightnessSeekBar;
    /**
     * Last color reported by the picker. It starts at 0 (fully transparent) until the picker
     * changes it. showColorDialog opens on this value and applies it to previewLayout.
     */
    int selectedColor;

    /**
     * currentPath is the file path of the image being edited and is passed to FilterActivity.
     * savedPath is set by saveBitmap and passed to ShareActivity as "ImagePath".
     */
    String currentPath, savedPath;
    private RenderScript renderScript;
    /**
     * Each load sets both fields to the same object, so brightness changes written into
     * currentBitmap are visible through originalBitmap too.
     */
    Bitmap currentBitmap, originalBitmap;
    private InterstitialAd interstitialAd;
    NativeAdLoader shareHelper = null;
    private boolean smileyVisible = false;
    int sourceType = 0; // 2 = content URI, otherwise a file path

    int screenWidth, screenHeight;
    private Activity activity;
    private GridView smileyGrid;
    private StickerAdapter stickerAdapter;
    ViewGroup galleryImageLayout;
    private TextView textView;
    /**
     * Holds the raw result of the last sampled decode, before the EXIF rotation in
     * decodeSampledBitmap.
     */
    Bitmap decodedBitmap;
    /**
     * Set to null when a frame is picked or text is added. The save button only acts while it is
     * null.
     */
    File stickerFile;

    /**
     * Set true by the menu buttons and false by hideMenus. The back button checks it to decide
     * between closing menus and asking about leaving.
     */
    boolean canExit = true;
    /**
     * The back-press dialog is shown only while this is false.
     */
    Boolean saved = false;
    /**
     * Created in initRenderScript from currentBitmap. The brightness filter reads the input
     * allocation and writes the output allocation, which applyBrightnessFilter then copies back.
     */
    private Allocation inputAllocation, outputAllocation;
    private BrightnessScript brightnessFilter;
    private List<PhotoInfo> galleryPhotos;
    FunctionConfig galleryConfig;
    ImageLoader imageLoader;
    PicassoPauseOnScrollListener pauseOnScrollListener;
    ThemeConfig galleryTheme;
    CoreConfig coreConfig;
    /**
     * Assigned 1000 in onCreate, passed to the single-photo picker and compared in
     * galleryCallback.
     */
    Integer requestCode;
    String text;
    /**
     * Asset font paths from the FontFamily array; the text screen's "textTypeface" extra indexes
     * into it.
     */
    String[] fontFamilies;

    /**
     * Frame backgrounds, indexed by the position clicked in the gallery strip. It must stay the
     * same length as galleryThumbs so that every thumbnail position has a frame.
     */
    public Integer[] frameDrawables = {
            R.drawable.b0, R.drawable.b1, R.drawable.b2,
            R.drawable.b3, R.drawable.b4, R.drawable.b5,
            R.drawable.b6, R.drawable.b7, R.drawable.b8,
            R.drawable.b9, R.drawable.b10, R.drawable.b11,
            R.drawable.b12, R.drawable.b13, R.drawable.b14,
            R.drawable.b15, R.drawable.b16, R.drawable.b17,
            R.drawable.b18, R.drawable.b19, R.drawable.b20
    };
    /**
     * Thumbnails shown in the strip. Only the first entry differs from frameDrawables: it shows
     * tb, while clicking it applies b0.
     */
    public Integer[] galleryThumbs = {
            R.drawable.tb, R.drawable.b1, R.drawable.b2,
            R.drawable.b3, R.drawable.b4, R.drawable.b5,
            R.drawable.b6, R.drawable.b7, R.drawable.b8,
            R.drawable.b9, R.drawable.b10, R.drawable.b11,
            R.drawable.b12, R.drawable.b13, R.drawable.b14,
            R.drawable.b15, R.drawable.b16, R.drawable.b17,
            R.drawable.b18, R.drawable.b19, R.drawable.b20
    };

    /*Gallery Callback*/
    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {
        // Shows the picker's own failure message as a short toast.
        public void onHanlderFailure(int i, String s) {
            Toast.makeText(FramesActivity.this.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        }

        // The picker is opened in single mode, so only the first returned photo is loaded.
        // galleryPhotos is cleared before the new list is copied in, so earlier picks do not build
        // up.
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> list) {
            if (list != null){
                galleryPhotos.clear();
                galleryPhotos.addAll(list);
                String path = galleryPhotos.get(0).getPhotoPath();
                // Ignores results for any request code other than the one this activity passed to
                // openGallerySingle.
                if (requestCode == FramesActivity.this.requestCode && list != null) {
                    // Clears the old preview so that only the new TransformImageView sits in the
                    // layout.
                    previewLayout.removeAllViews();
                    currentPath = path;
                    currentBitmap = decodeSampledBitmap(currentPath);
                    originalBitmap = currentBitmap;
                    previewView = new TransformImageView(FramesActivity.this, currentBitmap);
                    previewLayout.addView(previewView);
                    // Must come after the new bitmap is decoded, because the allocations are built
                    // from currentBitmap and the brightness copy needs matching dimensions.
                    // Resetting the slider keeps it in step with the unadjusted new image.
                    initRenderScript();
                    brightnessSeekBar.setProgress(0);
                }
            }
        }
    };


    /*Adapters*/
    public class GalleryAdapter extends BaseAdapter {
        private Context context;
        int backgroundRes;

        /**
         * Reads the theme's gallery item background once and reuses it for every thumbnail.
         */
        public GalleryAdapter(Context c) {
            context = c;
            TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
            // The theme's gallery item background; 1 is returned when it is unset.
            backgroundRes = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 1);
            a.recycle();
        }

        public int getCount() {
            return galleryThumbs.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * Builds a new ImageView on every call instead of reusing convertView, decoding the
         * thumbnail again each time. Each item is stretched to 180 by 150 pixels.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 decodes one pixel in eight along each side, about 1/64 of the
            // pixels, which keeps the thumbnails small.
            options.inSampleSize = 8;
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    galleryThumbs[position], options));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setLayoutParams(new Gallery.LayoutParams(180, 150));
            imageView.setBackgroundResource(backgroundRes);

            return imageView;
        }
    }

    /**
     * Grid of sticker images read from the asset folder named by category, with files numbered
     * from 0.png to (count - 1).png. The smiley button creates it with 75 and 1, which covers
     * 1/0.png through 1/74.png.
     */
    private class StickerAdapter extends BaseAdapter {

        int selected;
        Context context;
        LayoutInflater inflater;
        int count, category;

        StickerAdapter(Context context, int cnt, int category) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.count = cnt;
            this.category = category;
        }

        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public Object getItem(int position) {
            return this.count;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder pattern: the first inflate stores the ImageView in the tag, and recycled
            // rows take it back from the tag instead of searching again.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.sticker_category_item_view, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView = convertView.findViewById(R.id.imgSticker);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String filePath = "file:///android_asset/" + this.category + "/" + position + ".png";
            Glide.with(this.context).load(filePath).placeholder(R.drawable.image_preview).centerCrop().into(viewHolder.imageView);
            // The listener is replaced on each bind, so a recycled row adds the sticker for its
            // current position. The click closes the grid and adds a full bitmap decoded
            // synchronously from the same asset path that the thumbnail uses.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smileyGrid.setVisibility(View.GONE);
                    selected = position;
                    stickerView.setVisibility(View.VISIBLE);
                    stickerView.addSticker(loadAssetBitmap(activity,category + "/" + position + ".png"), null);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
        }
    }

    /*Activity Life Cycle Methods*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames_new);
        shareHelper = new NativeAdLoader();

        // Request code for the gallery picker. Text and filter results use 1 and 11, so the codes
        // stay distinct.
        requestCode = 1000;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Sticker view
        activity = this;
        stickerView = findViewById(R.id.sticker_view);
        // Kept hidden until the first sticker or text is added.
        stickerView.setVisibility(View.GONE);

        //SmileyGrid View
        smileyGrid = findViewById(R.id.gridView_Smiley);
        smileyGrid.setVisibility(View.GONE);
        fontFamilies = getResources().getStringArray(R.array.FontFamily);


        galleryImageLayout = findViewById(R.id.galleryImageLayout);
        previewLayout = findViewById(R.id.camera_preview1);
        imgFrames = findViewById(R.id.imgFrames);
        backColorButton = findViewById(R.id.btn_BackColor);
        frameButton = findViewById(R.id.frame);
        effectButton = findViewById(R.id.effect);
        textButton = findViewById(R.id.text);
        saveButton = findViewById(R.id.save);
        brightnessButton = findViewById(R.id.brightness);
        changeImageButton = findViewById(R.id.change_image);
        blurButton = findViewById(R.id.blur);
        smileyButton = findViewById(R.id.smiley);
        brightnessSeekBar = findViewById(R.id.sb_bright);
        brightnessLayout = findViewById(R.id.topBar_Brightness);

        galleryTheme = new ThemeConfig.Builder()
                .a(this.getApplicationContext().getResources().getDrawable(R.drawable.bg_button))
                .b(this.getApplicationContext().getResources().getDrawable(R.drawable.bg_button))
                .a(R.color.overlay)
                .d(R.color.overlay)
                .b(R.color.overlay)
                .a(R.color.white)
                .g(R.color.overlay)
                .c(Color.BLACK).build();
        imageLoader = new GlideImageLoader();
        pauseOnScrollListener = new PicassoPauseOnScrollListener(false, true);
        galleryConfig = new FunctionConfig.Builder().a(true).b(true).c(true).g(true).e(false).d(false).f(false).build();
        galleryPhotos = new ArrayList<>();

        // The launching intent must carry extras. "index" decides how "pic" is read, and
        // sourceType keeps that value.
        Intent intent = getIntent();
        sourceType = intent.getExtras().getInt("index");

        // For source 2, "pic" is a content URI. MediaStore is queried for its DATA column to get a
        // file path, because decodeSampledBitmap needs a real file for the size check and EXIF
        // reading.
        if (sourceType == 2) {
            Uri imageUri = Uri.parse(intent.getExtras().getString("pic"));

            String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);
            int column_index_data;
            cursor.moveToFirst();
            column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            currentPath = cursor.getString(column_index_data);
            cursor.close();
            currentBitmap = decodeSampledBitmap(currentPath);
        } else if (sourceType == 0) {
            currentPath = intent.getExtras().getString("pic");
        } else {
            currentPath = intent.getExtras().getString("pic");
        }

        // Every branch ends with a file path in currentPath, and this decode produces the bitmap
        // that is shown.
        currentBitmap = decodeSampledBitmap(currentPath);
        originalBitmap = currentBitmap;
        previewView = new TransformImageView(this, currentBitmap);
        previewLayout.addView(previewView);
        gallery = findViewById(R.id.myGallery);
        gallery.setAdapter(new GalleryAdapter(this));
        // Picking a thumbnail sets the frame at the same index as the imgFrames background. It
        // also clears stickerFile, which allows saving.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                imgFrames.setBackgroundResource(frameDrawables[position]);
                stickerFile = null;
            }
        });

        // Builds brightnessFilter before the slider listener is attached, so the first slider move
        // has a filter to run.
        initRenderScript();
        brightnessSeekBar.setProgress(0);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps slider progress to the filter's brightness value by dividing by 255; for
                // example, progress 51 gives 0.2. The input allocation was filled from
                // currentBitmap in initRenderScript and is not refilled here, while the output
                // overwrites currentBitmap.
                brightnessFilter.setBrightness((float) (i / 255.0));
                applyBrightnessFilter();
                // Hands the updated bitmap to TransformImageView, then removes and re-adds the
                // preview view so it is laid out and drawn again.
                TransformImageView.setBitmap(currentBitmap);
                previewLayout.removeView(previewView);
                previewLayout.addView(previewView);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Toggles the sticker grid with the smileyVisible flag. Each opening creates a new adapter
        // for 75 stickers in asset category 1, and the frame strip and brightness bar are closed
        // first.
        smileyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.INVISIBLE);
                if (smileyVisible) {
                    smileyVisible = false;
                    smileyGrid.setVisibility(View.GONE);
                } else {
                    smileyVisible = true;
                    stickerAdapter = new StickerAdapter(FramesActivity.this, 75, 1);
                    smileyGrid.setAdapter(stickerAdapter);
                    smileyGrid.setVisibility(View.VISIBLE);
                }

                canExit = true;
            }
        });

        // Closes the other menus, then opens the color picker, whose button applies the chosen
        // color to the preview background.
        backColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gallery.setVisibility(View.GONE);
                smileyGrid.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.INVISIBLE);

                showColorDialog();
            }
        });
        // Toggles the brightness bar between VISIBLE and INVISIBLE, so it keeps its layout space
        // while hidden.
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gallery.setVisibility(View.GONE);
                smileyGrid.setVisibility(View.GONE);
                if (brightnessLayout.getVisibility() == View.VISIBLE) {
                    brightnessLayout.setVisibility(View.INVISIBLE);
                } else {
                    brightnessLayout.setVisibility(View.VISIBLE);
                }

                canExit = true;
            }
        });

        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gallery.setVisibility(View.GONE);
                smileyGrid.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.INVISIBLE);

                // Blurs a copy scaled to 0.4 of each side with radius 7.5; for example, a 1000x800
                // photo is blurred at 400x320. It becomes the previewLayout background, which is
                // stretched to the layout's bounds behind the photo.
                Bitmap blurredBitmap = blurBitmap(FramesActivity.this, currentBitmap, 0.4f, 7.5f);
                previewLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
            }
        });

        // Toggles the frame strip after closing the brightness bar and sticker grid.
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessLayout.setVisibility(View.GONE);
                smileyGrid.setVisibility(View.GONE);
                if (gallery.getVisibility() == View.VISIBLE) {
                    gallery.setVisibility(View.GONE);
                } else {
                    gallery.setVisibility(View.VISIBLE);
                }

                canExit = true;
            }
        });

        changeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessLayout.setVisibility(View.GONE);
                smileyGrid.setVisibility(View.GONE);
                gallery.setVisibility(View.GONE);

                // Rebuilds the picker configuration and calls GalleryFinal.init before each
                // opening. The chosen photo arrives in galleryCallback under requestCode.
                coreConfig = new CoreConfig.Builder(FramesActivity.this.getApplicationContext(), imageLoader, galleryTheme).setFunctionConfig(galleryConfig).setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true)).build();
                GalleryFinal.init(coreConfig);
                GalleryFinal.openGallerySingle(requestCode, galleryConfig, galleryCallback);

                canExit = true;
            }
        });
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessLayout.setVisibility(View.GONE);
                smileyGrid.setVisibility(View.GONE);
                gallery.setVisibility(View.GONE);

                // Sends the current file path to FilterActivity as "image" with request 11.
                // onActivityResult then reloads from the returned "ImageUri".
                Intent i = new Intent(getApplicationContext(), FilterActivity.class);
                i.putExtra("image", currentPath);
                Log.e("Path ONE", "" + currentPath);
                FramesActivity.this.startActivityForResult(i, 11);
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessLayout.setVisibility(View.GONE);
                smileyGrid.setVisibility(View.GONE);
                gallery.setVisibility(View.GONE);

                // Opens the text editor with request 1. Its result is turned into a text sticker
                // in onActivityResult.
                Intent i = new Intent(getApplicationContext(), TextActivity.class);
                startActivityForResult(i, 1);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving runs only while stickerFile is null. hideMenus runs first so the strip,
                // grid and brightness bar are closed before galleryImageLayout is drawn.
                // saveBitmap sets savedPath, which the share intent then carries.
                if (stickerFile == null) {
                    hideMenus();
                    saveBitmap(shareHelper.viewToBitmap(galleryImageLayout));
                    Intent i = new Intent(getApplicationContext(), ShareActivity.class);
                    i.putExtra("ImagePath", savedPath);
                    startActivity(i);
                    // finish() only schedules teardown, so the lines after it still run on this
                    // instance. They recycle the bitmap and start an interstitial ad load.
                    finish();
                    currentBitmap.recycle();
                    System.gc();
                    loadInterstitialAd();
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Frees the pixel memory of the bitmap being edited when the activity is torn down.
        currentBitmap.recycle();
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 comes from TextActivity, and only RESULT_OK adds a text sticker.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    smileyVisible = false;
                    textView = new TextView(FramesActivity.this);
                    // Extras read from TextActivity: "text"; "textTypeface", an index into the
                    // FontFamily array of asset font paths; "textSize", in the unit
                    // setTextSize(float) assumes (sp); and "textColor". Any exception here, such
                    // as a typeface index outside the array, adds no sticker and shows a toast.
                    text = data.getStringExtra("text");
                    // Empty text is skipped, so no blank sticker is added.
                    if (!"".equals(text)) {
                        // The typeface index selects an asset font path from fontFamilies.
                        Typeface font = Typeface.createFromAsset(activity.getAssets(), fontFamilies[data.getExtras().getInt("textTypeface")]);
                        textView.setText(text);
                        textView.setTextSize(data.getExtras().getInt("textSize"));
                        textView.setTextColor(data.getExtras().getInt("textColor"));
                        textView.setTypeface(font);
                        // The view is added invisibly to galleryImageLayout and then measured
                        // without limits, laid out at the origin at its natural size and cached.
                        // This gives a bitmap of just the text, which becomes a sticker.
                        textView.setVisibility(View.INVISIBLE);
                        galleryImageLayout.addView(textView);
                        textView.getDrawingCache();
                        textView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
                        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
                        textView.setDrawingCacheEnabled(true);
                        textView.buildDrawingCache(true);
                        Bitmap textBitmap = textView.getDrawingCache();
                        stickerView.setVisibility(View.VISIBLE);
                        stickerView.addSticker(textBitmap, null);
                        stickerFile = null;
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Text not added", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
            String path = uri.getPath();
            previewLayout.removeAllViews();
            currentPath = path;
            currentBitmap = decodeSampledBitmap(currentPath);
            originalBitmap = currentBitmap;
            previewView = new TransformImageView(this, currentBitmap);
            previewLayout.addView(previewView);
            initRenderScript();
            brightnessSeekBar.setProgress(0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // When a menu has been opened since the last hide, back only closes menus and clears
        // canExit. A second back press then reaches the leave dialog; for example, open the frame
        // strip, press back to hide it, and press back again to see the dialog.
        if (canExit) {
            hideMenus();
        } else if(!saved){

            // Confirm saves the composed layout and turns the same dialog into a success prompt
            // offering Share or Not now. Cancel leaves without saving.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Won't be able to recover this file!")
                    .setConfirmText(getResources().getString(R.string.action_save))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {

                            // Saves before the dialog changes, so savedPath is set by the time
                            // Share reads it.
                            saveBitmap(shareHelper.viewToBitmap(galleryImageLayout));
                            sDialog.setTitleText("Image Saved")
                                    .setContentText("Share Image?")
                                    .setConfirmText("Share")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            // Share closes the dialog and opens ShareActivity with
                                            // the saved path. It then finishes, recycles and
                                            // starts an ad load, as the save button does.
                                            sDialog.cancel();
                                            Intent i = new Intent(getApplicationContext(), ShareActivity.class);
                                            i.putExtra("ImagePath", savedPath);
                                            startActivity(i);
                                            finish();
                                            currentBitmap.recycle();
                                            System.gc();
                                            loadInterstitialAd();
                                        }
                                    })
                                    .setCancelText("Not now")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            // Not now leaves the saved file in place and closes
                                            // the screen.
                                            finish();
                                            currentBitmap.recycle();
                                            System.gc();
                                            loadInterstitialAd();

                                        }
                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    })
                    .setCancelText(getResources().getString(R.string.action_cancel))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            // Cancel leaves without writing anything.
                            finish();
                            currentBitmap.recycle();
                            System.gc();
                            loadInterstitialAd();
                        }
                    })
                    .show();
        }
    }


    /*Functions*/
    public static Bitmap blurBitmap(Context c, Bitmap image, float bitmapScale, float blurRadius) {

        int width = Math.round(image.getWidth() * bitmapScale);
        int height = Math.round(image.getHeight() * bitmapScale);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        // Creates a separate RenderScript context for each call and destroys it before returning,
        // independent of the brightness context.
        RenderScript rs = RenderScript.create(c);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        rs.destroy();
        return outputBitmap;
    }

    /**
     * Opens and decodes an asset. A failed open is swallowed, leaving the stream null, and
     * decodeStream then returns null, so callers get null rather than an exception.
     */
    public static Bitmap loadAssetBitmap(Context cxt, String filename) {
        AssetManager am = cxt.getAssets();
        InputStream is = null;
        try {
            is = am.open(filename);
        } catch (IOException e) {
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
            if (is != null) is.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Draws galleryImageLayout itself through captureView and writes it as JPEG at quality 100.
     * The file goes to external storage plus the app_file_path string plus a "yyyy-MM-dd_HH-mm-ss"
     * timestamp. A media-scanner broadcast makes it appear in gallery apps. IOExceptions are
     * printed, other exceptions are dropped, and savedPath is assigned before the write, so it is
     * set even when the write fails.
     */
    private void saveBitmap(Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            Bitmap frame = captureView(galleryImageLayout);
            Date d = new Date();
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            savedPath = Environment.getExternalStorageDirectory() + getResources().getString(R.string.app_file_path) + s.format(d) + ".jpeg";
            out = new FileOutputStream(savedPath);
            frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            File file = new File(savedPath);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Toast.makeText(this.getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Destroys any previous context, then copies currentBitmap into a script-usage allocation with
     * no mipmaps. The output allocation gets the same type, and both are wired into the brightness
     * script. It must run again after each change of currentBitmap, because applyBrightnessFilter
     * copies the output back into that bitmap and the sizes must match.
     */
    private void initRenderScript() {
        if (renderScript != null) {
            renderScript.destroy();
        }
        renderScript = RenderScript.create(this);
        inputAllocation = Allocation.createFromBitmap(renderScript, currentBitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        brightnessFilter = new BrightnessScript(renderScript, getResources(), R.raw.brightness);
        brightnessFilter.setInput(inputAllocation);
        brightnessFilter.setOutput(outputAllocation);
        brightnessFilter.setScript(brightnessFilter);
    }

    /**
     * Closes all three menus and clears canExit, so the next back press goes to the leave dialog.
     */
    private void hideMenus() {
        gallery.setVisibility(View.GONE);
        brightnessLayout.setVisibility(View.GONE);
        smileyGrid.setVisibility(View.GONE);
        canExit = false;
    }

    /**
     * Returns the byte length of a plain file. For a directory, it walks the tree breadth-first
     * with a queue and adds the length of every entry, including subdirectories' own lengths. A
     * null or missing file gives 0.
     */
    public long folderSize(File directory) {
        if (directory != null) {
            if (directory.exists()) {
                long length = 0;
                if (!directory.isDirectory()) {
                    length = directory.length();
                } else {
                    List<File> files = new LinkedList<>();
                    files.add(directory);
                    while (!files.isEmpty()) {
                        File file = files.remove(0);
                        if (file.exists()) {
                            File[] list = file.listFiles();
                            if (list != null && list.length != 0) {
                                for (File file1 : list) {
                                    length += file1.length();
                                    if (file1.isDirectory()) {
                                        files.add(file1);
                                    }
                                }
                            }
                        }
                    }
                }
                return length;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Needs a laid-out view, because a zero width or height makes createBitmap throw. The view is
     * drawn as it currently looks into a new ARGB_8888 bitmap.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Picks the sample size from the file size counted in units of 10,000 bytes, then decodes and
     * rotates to the EXIF orientation. Files of 50 units or less use 1, 51 to 250 use 2, 251 to
     * 1499 use 4, 1500 to 2999 use 8, 3000 to 4500 use 12, and larger files use 16. For example,
     * 3,200,000 bytes is 320 units and decodes at 1/4 per side. The decoder rounds 12 down to 8.
     */
    public Bitmap decodeSampledBitmap(String path) {

        // Pick the sample size from the file size
        int SIZE_LIMIT = 0;
        long directorySize = folderSize(new File(path));
        // Integer division, so 505,000 bytes becomes 50 and still decodes at full size.
        directorySize = (directorySize / 10000);

        if (directorySize <= (SIZE_LIMIT + 50)) {
            SIZE_LIMIT = 1;
        } else if ((directorySize > (SIZE_LIMIT + 50)) && directorySize <= (SIZE_LIMIT + 250)) {
            SIZE_LIMIT = 2;
        } else if ((directorySize > (SIZE_LIMIT + 250)) && directorySize < (SIZE_LIMIT + 1500)) {
            SIZE_LIMIT = 4;
        } else if ((directorySize >= (SIZE_LIMIT + 1500)) && directorySize < (SIZE_LIMIT + 3000)) {
            SIZE_LIMIT = 8;
        } else if (directorySize >= (SIZE_LIMIT + 3000) && directorySize <= (SIZE_LIMIT + 4500)) {
            SIZE_LIMIT = 12;
        } else if (directorySize >= (SIZE_LIMIT + 4500)) {
            SIZE_LIMIT = 16;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = SIZE_LIMIT;
        decodedBitmap = BitmapFactory.decodeFile(path, options);
        Matrix matrix;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing orientation tag counts as normal, so the image is not rotated.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        matrix = new Matrix();

        // Rotate according to the EXIF orientation
        Bitmap rotatedBitmap;
        // Only the 90, 180 and 270 rotations are handled. Every other value, including mirrored
        // orientations, goes through the zero-rotation branch, which still builds the result with
        // createBitmap.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
            rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
            rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
            rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
        } else {
            matrix.postRotate(0);
            rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
        }
        return rotatedBitmap;
    }

    /**
     * Runs the brightness script and writes the result over currentBitmap. The bitmap must still
     * have the dimensions used when initRenderScript built the allocations.
     */
    protected void applyBrightnessFilter() {
        brightnessFilter.runFilter();
        outputAllocation.copyTo(currentBitmap);
    }

    /**
     * The picker opens on selectedColor, and every drag updates that field. Only the dialog's
     * button applies the color to previewLayout, so closing the dialog another way keeps the new
     * value without applying it.
     */
    public void showColorDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Select Color");
        View view = getLayoutInflater().inflate(R.layout.color_dialog, null);
        alert.setView(view);
        ColorPicker picker = view.findViewById(R.id.picker);
        SVBar svBar = view.findViewById(R.id.svbar);
        OpacityBar opacityBar = view.findViewById(R.id.opacitybar);
        Button button = view.findViewById(R.id.button1);

        final AlertDialog dialog = alert.show();
        picker.setColor(selectedColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewLayout.setBackgroundColor(selectedColor);
                dialog.dismiss();
            }
        });

        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int i) {
                selectedColor = i;
            }
        });

    }

    /**
     * Creates and loads a new interstitial on each call and shows it as soon as it loads. Callers
     * run it right after finish(), so it uses the finishing activity as its context.
     */
    public void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

}
