/*
 * Home screen of the photo frame editor. onCreate restores the pending camera URI, shows a splash
 * ad, loads a native ad, sets up the toolbar and fetches promoted apps in the background.
 * initViews then requests permissions, creates the working folders and wires three buttons. A
 * camera shot or a photo picked through GalleryFinal becomes a file path sent to FramesActivity as
 * "pic", with "index" 0 for the camera and 1 for picked images. The third button opens
 * GalleryActivity. Back opens ExitActivity, and its "11" reply closes this screen.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import apps.mobistack.photoeditor.tinyjarphotoframes.gallery.GlideImageLoader;
import apps.mobistack.photoeditor.tinyjarphotoframes.gallery.PicassoPauseOnScrollListener;
import remoteapps.AppInfo;
import remoteapps.AppListFetcher;
import remoteapps.NativeAdLoader;

public class MainActivity extends AppCompatActivity {

    ImageView cameraButton,galleryButton,viewFileButton;
    Toolbar toolbar;
    /**
     * Static and public; initViews assigns it the save folder under external storage.
     */
    public static File appDir;
    private List<PhotoInfo> selectedPhotos;
    private TwoWayGridView appGrid;
    ThemeAdapter appAdapter;
    ImageLoader imageLoader;
    FunctionConfig galleryConfig;
    CoreConfig coreConfig;
    ThemeConfig galleryTheme;
    PicassoPauseOnScrollListener pauseOnScrollListener;
    /**
     * Request code passed to GalleryFinal. Its results come back through galleryListener, not
     * through onActivityResult.
     */
    Integer requestCodeGallery;
    AppListFetcher appLoader = null;
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    private Integer[] previewIcons = {R.drawable.image_preview, R.drawable.image_preview, R.drawable.image_preview,
            R.drawable.image_preview, R.drawable.image_preview, R.drawable.image_preview,
            R.drawable.image_preview, R.drawable.image_preview, R.drawable.image_preview,
            R.drawable.image_preview, R.drawable.image_preview, R.drawable.image_preview};

    /**
     * Inserts the bitmap into the MediaStore image table with the title "Title" and returns the
     * URI parsed from the string that insertImage returns. onActivityResult uses it when the
     * camera returned only a thumbnail.
     */
    public Uri saveImage(Context context, Bitmap b) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        String path = Images.Media.insertImage(context.getContentResolver(), b,
                "Title", null);
        return Uri.parse(path);
    }

    /**
     * The camera button creates cameraUri, and onActivityResult reads it back for request code 1.
     */
    private Uri cameraUri,pickedUri;

    public void initAds (Bundle savedInstanceState){
        // Shows the splash using the app's own activity_splash layout. The account and application
        // IDs for init come from string resources.
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.activity_splash)
        );
        StartAppSDK.init(this, getString(R.string.startapp_account_id), getString(R.string.startapp_application_id), true);
    }

    public void showApps(ArrayList<AppInfo> apps){
        try {
            appGrid = findViewById(R.id.gridApps);
            // As in ExitActivity, only exactly 12 fetched apps fill the grid, matching the 12
            // preview icons. Any other count leaves the grid empty.
            if (apps.size() == 12) {

                appAdapter = new ThemeAdapter(this,apps,previewIcons);
                appGrid.setAdapter(appAdapter);

                appGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                        // Reads the field, which is the same list that onPostExecute passed in, so
                        // the position maps to the tapped app.
                        String url = MainActivity.this.apps.get(position).getUrl();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });

            }
        }
        catch (Exception e) {
            e.toString();
        }
    }

    public void initToolbar(){

        toolbar = findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The home screen shows no up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


    }

    public void initViews(){
        appDir = new File(
                Environment.getExternalStorageDirectory()
                        + getResources().getString(
                        R.string.app_file_path));
        requestCodeGallery = 1000;

        // Permission requests are asynchronous, so the code below runs at once. Folder creation
        // and button wiring happen before the user answers.
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    11);
        }

        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    13);
        }


        // Theme for the GalleryFinal picker, built from the app's button drawable and colour
        // resources.
        galleryTheme = new ThemeConfig.Builder()

                .a(
                        this.getApplicationContext().getResources().getDrawable(
                                R.drawable.bg_button))
                .b(this.getApplicationContext().getResources().getDrawable(
                        R.drawable.bg_button))
                .a(R.color.overlay)
                .d(R.color.overlay)
                .b(R.color.overlay)
                .a(R.color.white)
                .g(R.color.overlay)

                .c(Color.BLACK)
                .build();

        imageLoader = new GlideImageLoader();
        // These objects are stored in fields, but the gallery button builds its own
        // PicassoPauseOnScrollListener on each click.
        pauseOnScrollListener = new PicassoPauseOnScrollListener(false, true);
        galleryConfig = new FunctionConfig.Builder()
                .a(true)
                .b(true)
                .c(true)
                .g(true)
                .e(false)
                .d(false)
                .f(false)
                .build();
        selectedPhotos = new ArrayList<>();


        appDir = new File(
                Environment.getExternalStorageDirectory()
                        + getResources().getString(
                        R.string.app_file_path));
        // mkdirs also creates any missing parent folders.
        if(!appDir.exists()){
            appDir.mkdirs();
        }


        // Hidden temporary folder: its name is the temp_file_path string prefixed with "." under
        // the storage root.
        File fileShareTempPath = new File(
                Environment.getExternalStorageDirectory()
                        + File.separator
                        + "."
                        + getResources().getString(
                        R.string.temp_file_path));
        if (!fileShareTempPath.exists()) {
            // mkdir creates only this last folder, which sits directly under the storage root.
            fileShareTempPath.mkdir();

        }

        //CHECK FOR CAMERA permission
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    12);
        }


        cameraButton = findViewById(R.id.btn_camera);
        galleryButton = findViewById(R.id.btn_gallery);
        viewFileButton = findViewById(R.id.btn_viewfile);

        cameraButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try{
                    // Inserts an empty image row to get a content URI for the camera to write the
                    // full-size photo into.
                    cameraUri = getContentResolver().insert(
                            Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    // create intent with ACTION_IMAGE_CAPTURE action
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // When the insert returns null, no EXTRA_OUTPUT is set. The camera then
                    // returns only a small bitmap in the "data" extra, which onActivityResult
                    // stores through saveImage.
                    if (cameraUri != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                cameraUri);
                    }

                    // start camera activity
                    startActivityForResult(intent, 1);

                }catch(Exception e){
                    Toast.makeText(getApplicationContext(), "Camera not opened", Toast.LENGTH_SHORT).show();
                }
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The GalleryFinal config is rebuilt and init is called on every click, just
                // before the picker opens.
                coreConfig = new CoreConfig.Builder(getApplicationContext(), imageLoader, galleryTheme)
                        .setFunctionConfig(galleryConfig)
                        .setPauseOnScrollListener(new PicassoPauseOnScrollListener(false, true))
                        .build();
                GalleryFinal.init(coreConfig);

                // Opens the single-photo picker; the choice arrives in galleryListener tagged with
                // requestCodeGallery.
                GalleryFinal.openGallerySingle(requestCodeGallery, galleryListener);


            }
        });

        viewFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(
                        getApplicationContext(),
                        GalleryActivity.class);
                startActivity(i);





            }
        });

    }



    /**
     * On success, the list is copied into selectedPhotos, and the first photo's path goes to
     * FramesActivity with index 1. A null list does nothing. On failure, the library's message is
     * shown in a toast.
     */
    private GalleryFinal.OnHanlderResultCallback galleryListener = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> list) {
            if(list!=null) {
                selectedPhotos.clear();
                selectedPhotos.addAll(list);
                String imgPath = selectedPhotos.get(0).getPhotoPath();

                Intent intent = new Intent(
                        getApplicationContext(),
                        FramesActivity.class);
                intent.putExtra("pic", imgPath);
                intent.putExtra("index", 1);
                startActivity(intent);


            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored for every request code, including
        // ExitActivity's.
        if (resultCode == Activity.RESULT_OK) {
            try{
                if (requestCode == 1) {

                    // cameraUri is null when the insert in the camera click failed. In that case
                    // the thumbnail from the "data" extra is stored through saveImage to get a URI
                    // to query.
                    if (cameraUri == null) {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        cameraUri = saveImage(getApplicationContext(), photo);
                    }
                    String[] orientationColumn = {Images.Media._ID,
                            Images.Media.ORIENTATION,
                            Images.Media.DATA};

                    // Looks up the photo's file path in the DATA column of its MediaStore row.
                    // Only DATA is read from the cursor.
                    Cursor cur = getContentResolver()
                            .query(cameraUri,
                                    orientationColumn, null, null, null);
                    cur.moveToFirst();
                    String imgPath = cur.getString(cur
                            .getColumnIndexOrThrow(Images.Media.DATA));
                    cur.close();

                    Intent intent = new Intent(
                            getApplicationContext(),
                            FramesActivity.class);
                    intent.putExtra("pic", imgPath);
                    // Index 0 marks a camera photo; picked images use 1.
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }

                if (requestCode == 2) {
                    // Request code 2 expects a content URI as the result's data and turns it into
                    // a file path the same way, through the DATA column.
                    pickedUri = data.getData();

                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(pickedUri,
                            projection, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    String fileManagerString = cursor.getString(columnIndex);
                    cursor.close();


                    Intent intent = new Intent(
                            getApplicationContext(),
                            FramesActivity.class);
                    intent.putExtra("pic", fileManagerString);
                    intent.putExtra("index", 1);
                    startActivity(intent);

                }
                if (requestCode == 5) {
                    // "11" comes from ExitActivity's OK button and closes this screen. "12" from
                    // Cancel keeps it open.
                    if(data.getStringExtra("code").equals("11")){
                        finish();
                    }

                }
            }catch(Exception e){
                // Any exception in these steps, such as reading from a cursor with no rows, ends
                // in this toast rather than a crash.
                Toast.makeText(getApplicationContext(), "Image not opened", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back never closes this screen directly; only ExitActivity's "11"
        // reply does.
        Intent exitIntent = new Intent(MainActivity.this,ExitActivity.class);
        startActivityForResult(exitIntent, 5);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes to cameraUri, so it is kept for a screen that is ended while the
        // camera is open.
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored first, so that a request code 1 result arriving after recreation queries
            // the row the camera wrote.
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        // Called before setContentView, so the splash is requested before the main layout is set.
        initAds(savedInstanceState);
        setContentView(R.layout.activity_main);

        NativeAdLoader adLoader = new NativeAdLoader();
        LinearLayout adLayout = findViewById(R.id.llAd);
        adLoader.loadNativeExpressAd(adLayout,this,adLayout);


        initToolbar();
        // Unlike in ExitActivity, the fetcher here is built without a context.
        appLoader = new AppListFetcher();
        new LoadAppsTask().execute();

        initViews();

    }

    /* Fetching app list in background */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If the fetch throws, apps stays the empty list, which showApps ignores. A null
                // result is skipped in onPostExecute.
                apps = appLoader.fetchApps("12");
            } catch(Exception e){
                e.printStackTrace();
            }
            return null;

        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                if (apps != null) {
                    showApps(apps);

                }

            } catch(Exception e){
                e.printStackTrace();
            }
        }

    }
}
