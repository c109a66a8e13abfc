/*
 * Starts the home screen, waits until its app grid and first icon have loaded, and draws the
 * window into a bitmap that is written out as a PNG.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Does the host's part in starting the app: launches MainActivity under Robolectric with the
 * app-list stand-in serving, and saves the home screen as target/home-screen.png.
 * Run with: mvn -B test -Dtest=Launcher (it is not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The app-list server must be running before the screen is built, or the grid would stay
        // empty.
        Apps.serve();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This blocks until the grid has items, so getChildAt(0) below exists.
        Apps.awaitGrid(home, R.id.gridApps);
        View screen = home.getWindow().getDecorView();
        // The bitmap is sized to the laid-out decor view, so the window must have been measured by
        // setup() first.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide shows the placeholder (a BitmapDrawable) until the first icon has loaded, then
        // fades the icon in from the next draw on; the fade ends well within a second.
        AdapterView<?> grid = home.findViewById(R.id.gridApps);
        ImageView icon = grid.getChildAt(0).findViewById(R.id.image_orignal);
        Apps.idleUntil(() -> !(icon.getDrawable() instanceof BitmapDrawable));
        // This first draw is the one that starts the icon's fade.
        screen.draw(new Canvas(shot));
        // Running the clock one second lets the fade end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This second draw captures the icons at full opacity and overwrites the first image.
        screen.draw(new Canvas(shot));
        File out = new File("target/home-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Home screen saved to " + out.getAbsolutePath());
    }
}
