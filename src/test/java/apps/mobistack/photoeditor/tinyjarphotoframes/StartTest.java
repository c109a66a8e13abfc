/*
 * Starts the home screen and checks what it sets up on launch: the toolbar title, the save folder
 * and the dot-prefixed temp folder on external storage, and one native ad view.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The app starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeScreenStartsWithToolbarFoldersAndAd() throws Exception {
        // The app-list server has to run before the screen starts, since the home screen asks for
        // its list during setup.
        Apps.serve();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        Toolbar toolbar = home.findViewById(R.id.tool_bar);
        assertEquals(home.getString(R.string.app_name), toolbar.getTitle().toString());
        File root = Environment.getExternalStorageDirectory();
        // The save folder is the storage root joined directly with app_file_path, matching how
        // ShareTest builds it.
        assertTrue(new File(root + home.getString(R.string.app_file_path)).isDirectory());
        assertTrue(new File(root, "." + home.getString(R.string.temp_file_path)).isDirectory());
        LinearLayout ad = home.findViewById(R.id.llAd);
        // The ad container must hold exactly one child, which is the native ad view.
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof MyStartAppNative);
    }
}
