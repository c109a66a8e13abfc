/*
 * Tests the saved-pictures grid and the share screen. setUp writes three pictures into the app's
 * save folder and keeps them in the order the grid must show, newest first. The share() helper
 * starts the share screen with the same extras the grid sends, and sent() unwraps the chooser
 * intent to the send intent inside it. The tests cover how the grid lists pictures and copes with
 * missing storage, the share buttons, the edit round trip, the delete dialog and the
 * single-picture mode used after saving.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import apps.mobistack.photoeditor.tinyjarphotoframes.edit.FilterActivity;

/** The saved-pictures screen and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * These three arrays are index-aligned: saved[i], paths[i] and names[i] always describe the
     * same picture.
     */
    private File[] saved; // newest first
    private String[] paths, names;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder path is built by plain concatenation, in the same way StartTest checks that
        // the folder exists.
        File folder = new File(Environment.getExternalStorageDirectory()
                + RuntimeEnvironment.getApplication().getString(R.string.app_file_path));
        // The files are created middle, oldest, newest, so a grid that only kept creation order
        // would fail the newest-first check.
        File middle = Apps.picture(new File(folder, "2026-01-02_120000.jpeg"), Color.GREEN);
        File oldest = Apps.picture(new File(folder, "2026-01-01_120000.jpeg"), Color.RED);
        File newest = Apps.picture(new File(folder, "2026-01-03_120000.jpeg"), Color.BLUE);
        saved = new File[] {newest, middle, oldest};
        paths = new String[3];
        names = new String[3];
        for (int i = 0; i < 3; i++) {
            paths[i] = saved[i].getAbsolutePath();
            names[i] = saved[i].getName();
        }
    }

    /**
     * current picks the page that opens first. The arrays are the full newest-first lists.
     */
    private ShareActivity share(int current) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("FilePathStrings", paths).putExtra("FileNameStrings", names).putExtra("current", current);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /**
     * The test checks that the chooser wraps an ACTION_SEND aimed at chooserPackage, with null for
     * the generic "more" button, and returns that inner intent so the caller can check its stream.
     */
    private static Intent sent(Activity activity, String chooserPackage) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(chooserPackage, send.getPackage());
        return send;
    }

    @Test
    public void savedPicturesListNewestFirstWithOwnNamesAndTapOpensShare() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        AdapterView<?> grid = gallery.findViewById(R.id.gallery_grid_view);
        // Each of the three pictures gets its own cell, showing its full path and its file name.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(paths[i], ((TextView) grid.getChildAt(i).findViewById(R.id.txt_path)).getText().toString());
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        // Tapping cell 1 must pass both full arrays together with the index 1.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), opened.getComponent().getClassName());
        assertArrayEquals(paths, opened.getStringArrayExtra("FilePathStrings"));
        assertArrayEquals(names, opened.getStringArrayExtra("FileNameStrings"));
        assertEquals(1, opened.getIntExtra("current", -1));

        // no storage, then a plain file where the folder should be: an empty grid, not a crash
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        // With storage unmounted, the toast is shown and the grid stays empty.
        assertEquals(0, ((AdapterView<?>) gallery.findViewById(R.id.gallery_grid_view)).getCount());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = saved[0].getParentFile();
        for (File f : saved) f.delete();
        // The folder is emptied so that it can be deleted, and a file of the same name is created.
        // The assertTrue guards this setup.
        assertTrue(folder.delete() && folder.createNewFile());
        gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(0, ((AdapterView<?>) gallery.findViewById(R.id.gallery_grid_view)).getCount());
    }

    @Test
    public void shareButtonsSendThePageOnScreen() {
        ShareActivity share = share(1);
        // The "current" extra selects the page that the pager opens on.
        assertEquals(1, ((ViewPager) share.findViewById(R.id.pager)).getCurrentItem());
        Uri page = Uri.fromFile(saved[1]);

        share.findViewById(R.id.facebook).performClick();
        // Each share button sends the picture on the page being shown, as a file uri.
        assertEquals(page, sent(share, "com.facebook.katana").getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.instagram).performClick();
        assertEquals(page, sent(share, "com.instagram.android").getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.more).performClick();
        assertEquals(page, sent(share, null).getParcelableExtra(Intent.EXTRA_STREAM));

        // From here on, Robolectric fails any start whose intent no installed activity can handle.
        // That drives the whatsapp button into its "not installed" toast, while the buttons above
        // had their intents simply recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.whatsapp).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editMenuOpensEffectsAndItsAnswerOverwritesThePage() throws Exception {
        ShareActivity share = share(2);
        shadowOf(share).clickMenuItem(R.id.action_edit);
        ShadowActivity.IntentForResult edit = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The editor gets the current page's picture as a file-uri string under "ImageUri".
        assertEquals(Uri.fromFile(saved[2]).toString(), edit.intent.getStringExtra("ImageUri"));

        File edited = Apps.picture(new File(Environment.getExternalStorageDirectory(), "edited.jpg"), Color.YELLOW);
        shadowOf(share).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString()));
        // An OK answer copies the edited picture's bytes over the page's own file.
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(saved[2].toPath()));

        // an edited picture that can't be read: the page stays as it was and the user is told
        shadowOf(share).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(new File(edited + ".gone")).toString()));
        // A uri that points to no file leaves the page's bytes as they were after the first edit.
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(saved[2].toPath()));
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // The folder still holds exactly the three pictures, so the failed save left no extra file
        // behind.
        assertEquals(3, saved[2].getParentFile().list().length);
    }

    @Test
    public void deleteAsksThenOkDeletesAndCancelKeeps() {
        ShareActivity share = share(0);
        // Cancel runs first, so the file must still exist after it and be gone after OK.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            shadowOf(share).clickMenuItem(R.id.action_delete);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            // The dialog is dismissed through the main looper, so it is idled before isShowing is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, saved[0].exists());
        }
        // After OK the screen shows the delete message, returns to the grid and finishes itself.
        assertEquals(share.getString(R.string.msg_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(GalleryActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
        // Only the page on screen is deleted.
        assertTrue(saved[1].exists());
    }

    @Test
    public void shareAfterSaveShowsOnlyThatPicture() {
        // When only "ImagePath" is given, the screen shows that one picture and none of the
        // gallery arrays.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("ImagePath", paths[1]);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ViewPager pager = share.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.imageView)).getDrawable());
        share.findViewById(R.id.more).performClick();
        assertEquals(Uri.fromFile(saved[1]), sent(share, null).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
