/*
 * Lists the files in the app's save folder on external storage as a grid, sorted by name in
 * reverse order, under a toolbar and a native ad. Tapping a cell opens ShareActivity with both the
 * path and name arrays and the tapped position, then closes this screen. If storage is not
 * mounted, a toast is shown and the grid stays empty.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import remoteapps.NativeAdLoader;

public class GalleryActivity extends AppCompatActivity {

    File appFolder;
    GridView gridView;
    ArtAdapter galleryAdapter;
    /**
     * Both arrays start empty, so the adapter still gets valid arrays when storage is missing or
     * the folder is not a directory.
     */
    private String[] FilePathStrings = new String[0];
    private String[] FileNameStrings = new String[0];
    private File[] listFile;
    Toolbar toolbar;

    private void initGridView(){
        gridView = findViewById(R.id.gallery_grid_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before setContentView, because
        // requestWindowFeature must run before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        NativeAdLoader adLoader = new NativeAdLoader();
        LinearLayout adLayout = findViewById(R.id.llAd);
        adLoader.loadNativeExpressAd(adLayout,this,adLayout);

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Gallery");

        // Shows the up arrow. Its tap arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        initGridView();

        // When storage is not mounted, appFolder stays null, so the listing below is skipped and
        // both arrays stay empty.
        if (!(Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED))) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            appFolder = new File(
                    Environment.getExternalStorageDirectory()
                            + getResources().getString(
                            R.string.app_file_path));
            if (!appFolder.exists()) {
                // mkdirs also creates any missing parent folders, so on a first run the folder
                // exists and lists as empty.
                appFolder.mkdirs();
            }

        }

        if (appFolder != null && appFolder.isDirectory()) {
            listFile = appFolder.listFiles();

            // Create a String array for FilePathStrings
            FilePathStrings = new String[listFile.length];
            // Create a String array for FileNameStrings
            FileNameStrings = new String[listFile.length];

            for (int i = 0; i < listFile.length; i++) {

                // Path i and name i come from the same File, so both arrays line up before the
                // sort.
                FilePathStrings[i] = listFile[i].getAbsolutePath();
                FileNameStrings[i] = listFile[i].getName();

                Log.i("path", "" + FilePathStrings[i]);
                Log.i("path", "" + FileNameStrings[i]);

            }

        }
        // Sorts both arrays in descending string order, newest first. The files share one folder,
        // so the names sort in the same order as the paths and each label stays with its file.
        Arrays.sort(FilePathStrings, Collections.reverseOrder());
        Arrays.sort(FileNameStrings, Collections.reverseOrder());

        galleryAdapter = new ArtAdapter(getApplicationContext(), FilePathStrings, FileNameStrings);
        gridView.setAdapter(galleryAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent i = new Intent(
                        getApplicationContext(),
                        ShareActivity.class);
                // The full arrays go to ShareActivity, with "current" giving the tapped index.
                // That index matches because the adapter was built from these same sorted arrays.
                i.putExtra("FilePathStrings", FilePathStrings);
                i.putExtra("FileNameStrings", FileNameStrings);

                i.putExtra("current", position);
                startActivity(i);



                // Finishing here means the next visit runs onCreate again and lists the folder
                // afresh.
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This only redraws the grid from the existing arrays. Files saved after onCreate appear
        // only when a new onCreate lists the folder again.
        galleryAdapter.notifyDataSetChanged();
        gridView.setAdapter(galleryAdapter);
    }

}
