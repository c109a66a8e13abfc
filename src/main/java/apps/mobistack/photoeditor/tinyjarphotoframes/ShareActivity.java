/*
 * Shows saved images as pages of a ViewPager and acts on whichever page is on screen: it shares to
 * Facebook, Instagram or WhatsApp with an ACTION_SEND aimed at that app's package, shares through
 * the general chooser, edits the image in `FilterActivity`, or deletes it. `onCreate` builds the
 * static `filePaths` list from the launching intent's extras. Both the pager pages and every
 * handler index that list with `viewPager.getCurrentItem()`. An edit returns through
 * `onActivityResult` (request code 0), which writes the result over the current file. `onResume`
 * then rebinds the adapter so the page shows the file's new contents.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import apps.mobistack.photoeditor.tinyjarphotoframes.edit.FilterActivity;

import remoteapps.NativeAdLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareActivity extends AppCompatActivity {

    ViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    ImageView facebookButton, whatsappButton, instagramButton, moreButton;
    /**
     * Page to open first: it comes from the "current" extra (0 when absent), and `onResume`
     * overwrites it with the page on screen.
     */
    Integer currentIndex;


    /**
     * Static, so it is shared by every instance and replaced by each `onCreate`. Index i is both
     * page i of the pager and the file that the buttons and menu act on.
     */
    static List<String> filePaths;
    static String[] fileNames;
    String selectedPath;

    Toolbar toolbar;

    /**
     * Setting the package limits the send to that one app. The chooser around it uses the title
     * "Share to". The caption is built here from the app name.
     */
    private void shareToInstagram(String type, Uri fileUri, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "Made with #"+getResources().getString(R.string.app_name)+" android app");

        shareIntent.setPackage("com.instagram.android");

        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    private void shareToFacebook(String type, Uri fileUri, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "Made with #"+getResources().getString(R.string.app_name)+" android app");

        shareIntent.setPackage("com.facebook.katana");

        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    /**
     * Unlike the Facebook and Instagram senders, this one starts WhatsApp directly, shows a toast
     * when no activity can handle the intent, and uses the caller's string as the text.
     */
    private void shareToWhatsapp(String type, Uri fileUri, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, path);
        try{
            startActivity(shareIntent);
        }catch(ActivityNotFoundException ex){
            Toast.makeText(ShareActivity.this,
                    "Whatsapp have not been installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only acts on request code 0 with RESULT_OK. The "ImageUri" extra is parsed as a URI and only
     * its path part is opened, so the result must point to a local file. The target is the file of
     * the page showing when the result arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        if (resultCode == RESULT_OK && requestCode == 0) {

            if (resultCode == RESULT_OK) {

                String filepath = Uri.parse(dataIntent.getStringExtra("ImageUri")).getPath();
                File target = new File(filePaths.get(viewPager.getCurrentItem()));
                // Temporary sibling file, for example /x/a.jpg becomes /x/a.jpg.tmp.
                File temp = new File(target.getPath() + ".tmp");

                BufferedInputStream inputStream = null;
                BufferedOutputStream outputStream = null;
                try {
                    inputStream = new BufferedInputStream(new FileInputStream(filepath));

                    // The edited image is copied to a temporary file first, which replaces the file
                    // of the page on screen only once the copy is whole.
                    outputStream = new BufferedOutputStream(new FileOutputStream(temp, false));


                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies up to 1024 bytes per read, stopping when `read` returns -1 at the end
                    // of the stream.
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    // Closing before the rename flushes the buffered bytes, so the temp file is
                    // complete when it takes the target's name.
                    outputStream.close();
                    // A failed rename is turned into an IOException so it goes down the same path
                    // as a failed copy: temp deleted, toast shown.
                    if (!temp.renameTo(target)) throw new IOException("Not replaced: " + target);
                } catch (IOException e) {
                    temp.delete();
                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                } finally {
                    // Closes both streams whatever the outcome. Errors while closing are ignored.
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        if (outputStream != null)
                            outputStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
    }

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        NativeAdLoader adLoader = new NativeAdLoader();
        LinearLayout adLayout = findViewById(R.id.llAd);
        // Loads a native ad into the `llAd` container.
        adLoader.loadNativeExpressAd(adLayout,this,adLayout);

        facebookButton = findViewById(R.id.facebook);
        instagramButton = findViewById(R.id.instagram);
        whatsappButton = findViewById(R.id.whatsapp);
        moreButton = findViewById(R.id.more);

        currentIndex =getIntent().getIntExtra("current",0);

        // With "ImagePath", the list may grow, and the new image becomes the last page. For
        // example, FilePathStrings [a, b] plus ImagePath c gives pages [a, b, c].
        if (getIntent().hasExtra("ImagePath")) {

            String lastPath = getIntent().getStringExtra("ImagePath");

            // This copies into an ArrayList because the list must grow. The image from ImagePath
            // is added last, so it becomes the final page (the only one without FilePathStrings).
            filePaths = new ArrayList<>(Arrays.asList(getIntent().hasExtra("FilePathStrings") ? getIntent().getStringArrayExtra("FilePathStrings") : new String[0]));


            filePaths.add(lastPath);

            fileNames = getIntent().getStringArrayExtra("FileNameStrings");

        } else {
            // `Arrays.asList` gives a fixed-size list backed by the array, so this branch needs
            // "FilePathStrings" present and cannot add pages later.
            filePaths = Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings"));

            fileNames = getIntent().getStringArrayExtra("FileNameStrings");
        }



        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Each share handler resolves the file of the page on screen at click time, not
                // the page at the moment the activity opened.
                File imageFile = new File(filePaths.get(viewPager.getCurrentItem()));
                Uri uri = Uri.fromFile(imageFile);
                String path = "#"+getResources().getString(R.string.app_name);

                shareToFacebook("image/*",uri,path);
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                File imageFile = new File(filePaths.get(viewPager.getCurrentItem()));
                Uri uri = Uri.fromFile(imageFile);

                String path = "Made with #"+getResources().getString(R.string.app_name)+" android app";

                shareToInstagram("image/*",uri,path);
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                File imageFile = new File(filePaths.get(viewPager.getCurrentItem()));
                Uri uri = Uri.fromFile(imageFile);

                String path = "Made with #"+getResources().getString(R.string.app_name)+" android app";

                shareToWhatsapp("image/jpg",uri,path);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                File imageFile = new File(filePaths.get(viewPager.getCurrentItem()));
                Uri uri = Uri.fromFile(imageFile);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "Made with #"+getResources().getString(R.string.app_name)+" android app");


                startActivity(Intent.createChooser(shareIntent, "Share photo"));
            }
        });


        // PhotoPagerAdapter over the image file paths
        pagerAdapter = new PhotoPagerAdapter(ShareActivity.this, filePaths);

        // Identifying the ViewPager on the layout
        viewPager = findViewById(R.id.pager);

        // Association between the adapter and the viewpager
        viewPager.setAdapter(pagerAdapter);

        // Opening the page at the current index
        viewPager.setCurrentItem(currentIndex, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // Up navigation starts `GalleryActivity` and finishes this screen instead of returning to
        // the previous one.
        if (id == android.R.id.home) {
            Intent intent = new Intent(ShareActivity.this, GalleryActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.action_edit) {

            Intent intent = new Intent(ShareActivity.this, FilterActivity.class);

            File imageFile = new File(filePaths.get(viewPager.getCurrentItem()));
            Uri uri = Uri.fromFile(imageFile);

            Log.e("ImageUri", "" + uri.toString());
            intent.putExtra("ImageUri", uri.toString());

            // Request code 0 is the one onActivityResult checks. onResume reopens the page on
            // screen.
            startActivityForResult(intent, 0);
        } else if (id == R.id.action_delete) {
            // Confirmation before deleting. `setCancelable(false)` means only the Cancel or OK
            // buttons close it.
            AlertDialog.Builder deleteFileDialog = new AlertDialog.Builder(ShareActivity.this);
            deleteFileDialog.setTitle(getResources().getString(R.string.title_confirm));
            deleteFileDialog.setMessage(getResources().getString(R.string.msg_sure_delete));
            deleteFileDialog.setNegativeButton(getResources().getString(R.string.action_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            deleteFileDialog.setPositiveButton(getResources().getString(R.string.action_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The page is read again when OK is pressed. The result of `delete` is
                            // not checked, so the toast and the move to the gallery happen either
                            // way, and this screen closes without showing the removed page again.
                            selectedPath = filePaths.get(viewPager.getCurrentItem());
                            File file = new File(selectedPath);
                            file.delete();
                            dialog.dismiss();

                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.msg_delete), Toast.LENGTH_SHORT).show();
                            Intent it = new Intent(ShareActivity.this, GalleryActivity.class);
                            startActivity(it);
                            finish();
                        }
                    });
            deleteFileDialog.setCancelable(false);
            deleteFileDialog.show();

        }


        // Every selection, handled or not, falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refresh the pager when coming back to this screen
        currentIndex = viewPager.getCurrentItem();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex, true);
    }
}
