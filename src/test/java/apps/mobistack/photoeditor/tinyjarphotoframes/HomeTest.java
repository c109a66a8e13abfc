/*
 * Tests the home screen and the exit screen under Robolectric. setUp sends AsyncTask work to a
 * paused executor, so each test decides when the app-list download runs. start() builds a screen,
 * runs that queued work, then idles the main looper so the results reach the grid before any
 * assertion. The expected names and links come from the same apps.json resource that AppListServer
 * returns, so the tests do not fix any app names themselves. The camera and gallery tests follow
 * each hand-off by taking the next started intent, and they feed results back with receiveResult.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import applistserver.AppListServer;
import cn.finalteam.galleryfinal.PhotoSelectActivity;
import remoteapps.AppListFetcher;

/** The home screen (promoted apps, camera, gallery pick, my files) and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Robolectric's PausedExecutorService holds every submitted task until runAll(). JUnit creates
     * a new test instance for each test, so no queue carries over from one test to the next.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        // The app-list server must be serving before any screen is built, because each screen asks
        // for its list while it is being set up.
        Apps.serve();
        // This has to happen before any activity is built, or the screens' tasks would go to the
        // default executor and the tests could not control when they run.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // Granting these up front lets the screens' permission checks pass, so the camera and
        // gallery flows start their intents straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the screen and lets its app-list task finish. */
    private <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // runAll finishes the background part of the task. Its completion is posted to the main
        // looper, so the idle on the next line is what hands the list to the grid.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * This reads only the children that are laid out at the moment, not every adapter item. That
     * is why the exit-screen check compares against a prefix of the list.
     */
    private static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    @Test
    public void promotedAppsFillBothGridsAndOpenTheirStoreLink() throws Exception {
        // The list is read from AppListServer's own classpath resource, so the expected values
        // always match what the server sends.
        JSONArray data = new JSONArray(new String(
                AppListServer.class.getResourceAsStream("apps.json").readAllBytes(), "UTF-8"));
        List<String> twelve = new ArrayList<>();
        // The screens ask for twelve entries, so the first twelve names in the file are the
        // expected grid order.
        for (int i = 0; i < 12; i++) twelve.add(data.getJSONObject(i).getString("name"));

        MainActivity home = start(MainActivity.class);
        AdapterView<?> grid = home.findViewById(R.id.gridApps);
        assertEquals(twelve, names(grid));
        // On the home screen the click goes to the item view's own click handler, and the store
        // link must be the url of entry 3.
        grid.getChildAt(3).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(data.getJSONObject(3).getString("url"), view.getDataString());

        ExitActivity exit = start(ExitActivity.class);
        grid = exit.findViewById(R.id.gridApps);
        // The adapter holds all twelve entries even if fewer fit on the exit screen.
        assertEquals(12, grid.getAdapter().getCount());
        List<String> shown = names(grid);
        assertTrue(shown.size() > 0);
        // If, say, only 8 cells are laid out, shown must equal the first 8 names in order.
        assertEquals(twelve.subList(0, shown.size()), shown);
        // The exit grid is clicked through its item-click listener instead, with position 1 mapped
        // to entry 1's url.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(data.getJSONObject(1).getString("url"),
                shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void listOfAnotherSizeOrNetworkErrorLeavesGridsEmpty() throws Exception {
        // This keeps the real list url so each case below can add its own count in front.
        String served = AppListFetcher.listUrl;
        // The screens ask for "?count=12"; the extra parameter makes the stand-in read our count first.
        AppListFetcher.listUrl = served + "?count=5&x=";
        // A count of 5 differs from the twelve the screen needs, so no adapter is ever set.
        assertNull(((AdapterView<?>) start(MainActivity.class).findViewById(R.id.gridApps)).getAdapter());
        AppListFetcher.listUrl = served + "?count=14&x=";
        // The same holds for a list longer than twelve, checked here on the exit screen.
        assertNull(((AdapterView<?>) start(ExitActivity.class).findViewById(R.id.gridApps)).getAdapter());

        // Nothing listens on port 1, so the connection fails.
        AppListFetcher.listUrl = "http://localhost:1/apps";
        // This first checks that fetchApps throws on a failed connection. The next line then shows
        // that the home screen absorbs that failure and still starts, with an empty grid.
        assertThrows(Exception.class, () -> new AppListFetcher().fetchApps("12"));
        assertNull(((AdapterView<?>) start(MainActivity.class).findViewById(R.id.gridApps)).getAdapter());
    }

    /** Stands in for the media store: a new entry whose DATA column is {@link #path}. */
    public static class Media extends ContentProvider {
        /**
         * The test sets this before it registers the provider. Every query returns this path
         * whatever uri or selection is asked for.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Every insert returns id 7 appended to the given uri. This is the output uri that the
         * camera test expects in EXTRA_OUTPUT.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 7); }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The single row carries the id 7 that insert hands out, an orientation of 0 and the
            // picture's path in DATA.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "orientation", MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {7, 0, path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void cameraPhotoOpensFramesWithItsPath() throws Exception {
        // A real picture file is written so that the path returned by query points to something
        // that can be read.
        Media.path = Apps.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/shot.jpg"), Color.RED).getPath();
        // Registering under the "media" authority sends the app's MediaStore calls to this class.
        Robolectric.buildContentProvider(Media.class).create("media");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = screen.get();

        home.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7),
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Recreating the screen checks that the output uri survives the restart. The camera result
        // arrives on the new instance, which never ran the click.
        home = screen.recreate().get(); // the system ends the home screen while the camera is open
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent frames = shadowOf(home).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), frames.getComponent().getClassName());
        // The path comes back through the DATA column of query, and it must be passed on unchanged
        // as "pic".
        assertEquals(Media.path, frames.getStringExtra("pic"));
        // A picture taken with the camera opens the frames screen at index 0.
        assertEquals(0, frames.getIntExtra("index", -1));
    }

    @Test
    public void galleryPickOpensFramesOrToastsWhenStorageHasNoPicture() throws Exception {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.btn_gallery).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        // Storage holds no picture yet, so the picker only shows a toast and the home screen
        // starts nothing.
        Robolectric.buildActivity(PhotoSelectActivity.class, picker).setup();
        assertEquals("No photos found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        File photo = Apps.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/pick.jpg"), Color.BLUE);
        home.findViewById(R.id.btn_gallery).performClick();
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The picker's grid is found by its position: the second child of the content view's first
        // child. A change to the picker layout moves it.
        AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent frames = shadowOf(home).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), frames.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), frames.getStringExtra("pic"));
        // A picture picked from the gallery opens the frames screen at index 1, unlike the
        // camera's 0.
        assertEquals(1, frames.getIntExtra("index", -1));
    }

    @Test
    public void myFilesOpensSavedPictures() {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.btn_viewfile).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksExitScreenOkFinishesCancelStays() {
        MainActivity home = start(MainActivity.class);
        // Cancel runs first so that the home screen is still alive for the OK pass.
        for (int button : new int[] {R.id.btnCancel, R.id.btnOk}) {
            home.onBackPressed();
            ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(ExitActivity.class.getName(), asked.intent.getComponent().getClassName());
            // The home screen must ask for the exit screen with request code 5.
            assertEquals(5, asked.requestCode);
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, asked.intent).setup().get();
            exit.findViewById(button).performClick();
            assertTrue(exit.isFinishing());
            Intent answer = shadowOf(exit).getResultIntent();
            // OK answers with code "11" and Cancel with "12". Either button finishes the exit
            // screen.
            assertEquals(button == R.id.btnOk ? "11" : "12", answer.getStringExtra("code"));
            // The exit screen's own result code and intent are handed back, so the home screen
            // decides from the code alone. Only "11" finishes it.
            shadowOf(home).receiveResult(asked.intent, shadowOf(exit).getResultCode(), answer);
            assertEquals(button == R.id.btnOk, home.isFinishing());
        }
    }
}
