/*
 * serve starts the app-list server once per test process and aims AppListFetcher at it. idleUntil
 * and awaitGrid drive Robolectric's main looper until results posted by background work have
 * arrived. picture writes small test images.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import applistserver.AppListServer;
import remoteapps.AppListFetcher;

/** Test helpers: the app-list stand-in, and waiting for the main thread's background work. */
final class Apps {
    /**
     * Static, so one server serves every test in the process.
     */
    private static AppListServer server;

    /** Starts the app-list stand-in once and points the app's address setting at it. */
    static void serve() throws Exception {
        // The address is set again on every call, in case a test has changed it.
        if (server == null) server = AppListServer.start();
        AppListFetcher.listUrl = server.url();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The wait is at most 500 rounds of 10 ms, about 5 seconds. A timeout does not fail here;
        // the caller's assertions do.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitGrid(Activity activity, int id) throws InterruptedException {
        AdapterView<?> grid = activity.findViewById(id);
        // Waits until the adapter is set and at least one cell has been laid out.
        idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
    }

    /** Writes a small one-colour JPEG (tests make their own pictures). */
    static File picture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        // The picture is 40x30, one colour at JPEG quality 90, so only slight colour drift is
        // expected.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
