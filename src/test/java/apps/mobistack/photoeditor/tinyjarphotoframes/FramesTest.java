/*
 * Robolectric tests that open FramesActivity on generated JPEGs of four coloured quadrants and
 * drive it through clicks, activity results, dialogs and touch events. The helpers build the
 * input: jpeg makes the pictures, start opens the editor, ev builds multi-touch events, and draw
 * captures what a view shows. Colour checks go through near, because JPEG shifts colours a little.
 * Each test reads the activity's fields and static views directly, so the results depend on the
 * main looper being idled where work is posted.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import apps.mobistack.photoeditor.tinyjarphotoframes.edit.FilterActivity;
import cn.finalteam.galleryfinal.PhotoSelectActivity;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/** The frame editor's jobs and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    // the test photo's quadrants: top-left, top-right, bottom-left, bottom-right
    static final int RED = 0xFFC82828, GREEN = 0xFF28C828, BLUE = 0xFF2828C8, YELLOW = 0xFFC8C828;
    /**
     * The folder where saved pictures are expected; the back-press test counts its files.
     */
    File appDir;
    String pic;
    FramesActivity frames;

    /**
     * Every test starts with a 200x160 photo that has no orientation, and an editor already open
     * on it.
     */
    @Before
    public void open() throws Exception {
        appDir = new File(Environment.getExternalStorageDirectory(), "TinyJarPhotoFrames");
        appDir.mkdirs(); // MainActivity makes the app folder
        pic = jpeg("photo.jpg", 200, 160, 0, 0);
        frames = start(pic);
    }

    /** A JPEG of four coloured quadrants, with an EXIF orientation (0: none), padded to padTo bytes. */
    static String jpeg(String name, int w, int h, int orientation, long padTo) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        int[] colors = {RED, GREEN, BLUE, YELLOW};
        Paint p = new Paint();
        for (int i = 0; i < 4; i++) {
            p.setColor(colors[i]);
            c.drawRect(i % 2 * w / 2, i / 2 * h / 2, (i % 2 + 1) * w / 2, (i / 2 + 1) * h / 2, p);
        }
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(f.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
            exif.saveAttributes();
        }
        // setLength only grows the file past the JPEG data, so the decoded picture is expected to
        // stay the same while the byte count changes. A value below the file's size would cut the
        // file instead.
        if (padTo > 0) try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(padTo);
        }
        return f.getPath();
    }

    /**
     * setup takes the activity from create to resume and makes it visible, so its views get a
     * size.
     */
    static FramesActivity start(String path) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FramesActivity.class);
        i.putExtra("pic", path);
        i.putExtra("index", 1); // as MainActivity sends a picked photo
        return Robolectric.buildActivity(FramesActivity.class, i).setup().get();
    }

    /**
     * Each of the four 8-bit channels, at shifts 0, 8, 16 and 24, may differ by up to 12. Example:
     * 0xFFC82828 against 0xFFCB2426 passes.
     */
    static void near(int expected, int actual) {
        for (int s = 0; s <= 24; s += 8)
            assertEquals(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                    expected >>> s & 0xff, actual >>> s & 0xff, 12);
    }

    /**
     * The view must have been laid out, because a zero size makes createBitmap throw.
     */
    static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no dialog has been shown yet.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void touch(View v, int action, float... xy) {
        v.dispatchTouchEvent(ev(action, xy));
    }

    /** A touch event; pointer i (id i) at xy[2i], xy[2i+1]. */
    static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void opensPhotoTurnedAndSampledWithFrameStrip() throws Exception {
        // 3 MB, EXIF 6: a quarter of each side, turned clockwise (bottom-left comes to the top-left)
        FramesActivity f = start(jpeg("big.jpg", 200, 160, 6, 3_000_000));
        // Sampling by 4 gives 50x40, and the clockwise turn swaps this to 40x50.
        assertEquals(40, f.currentBitmap.getWidth());
        assertEquals(50, f.currentBitmap.getHeight());
        // After a clockwise quarter turn, the bottom-left quadrant (blue) sits at the top-left.
        near(BLUE, f.currentBitmap.getPixel(5, 5));
        assertSame(f.currentBitmap, TransformImageView.bitmap);
        assertSame(f.previewView, f.previewLayout.getChildAt(0));
        // The frame strip is expected to list 21 items.
        assertEquals(21, f.gallery.getAdapter().getCount());
    }

    @Test
    public void sampleSizeFollowsFileSize() throws Exception {
        // 2,515,000 bytes gives 251, just past the "<= 250" branch: sample size 4, not full size
        long[][] cases = {{400_000, 200}, {800_000, 100}, {2_515_000, 50}, {3_000_000, 50}, {20_000_000, 25}};
        // Widths of 200, 100, 50 and 25 mean sample sizes of 1, 2, 4 and 8. The failure message
        // names the byte count.
        for (long[] c : cases)
            assertEquals("bytes " + c[0], c[1], frames.decodeSampledBitmap(jpeg("s.jpg", 200, 160, 0, c[0])).getWidth());
    }

    @Test
    public void exifOrientationTurnsEachWay() throws Exception {
        // Orientation 3 is a half turn, so the bottom-right yellow comes to the top-left.
        near(YELLOW, frames.decodeSampledBitmap(jpeg("o3.jpg", 200, 160, 3, 0)).getPixel(5, 5));
        Bitmap b = frames.decodeSampledBitmap(jpeg("o8.jpg", 200, 160, 8, 0));
        // Orientation 8 turns a quarter anticlockwise: top-right green comes to the top-left and
        // the width becomes the old height of 160.
        near(GREEN, b.getPixel(5, 5));
        assertEquals(160, b.getWidth());
        b = frames.decodeSampledBitmap(jpeg("o1.jpg", 200, 160, 1, 0));
        // Orientation 1 is upright, so the picture keeps its red top-left and its width of 200.
        near(RED, b.getPixel(5, 5));
        assertEquals(200, b.getWidth());
    }

    @Test
    public void frameTapPutsThatFrameOverPhoto() {
        int[][] taps = {{7, R.drawable.b7}, {0, R.drawable.b0}}; // item 0 shows thumbnail tb but puts frame b0
        for (int[] t : taps) {
            frames.gallery.performItemClick(frames.gallery.getAdapter().getView(t[0], null, frames.gallery), t[0], t[0]);
            // Drawables loaded from the same resource share a constant state, so this compares
            // resources, not instances.
            assertSame(frames.getResources().getDrawable(t[1]).getConstantState(),
                    frames.imgFrames.getBackground().getConstantState());
        }
    }

    @Test
    public void brightnessBarBrightensAndUndoes() {
        Bitmap b = frames.currentBitmap;
        int before = b.getPixel(50, 40);
        frames.brightnessSeekBar.setProgress(100); // +100 each channel, clamped at 255
        int r = before >> 16 & 0xff, g = before >> 8 & 0xff, bl = before & 0xff;
        // (50, 40) is in the red quadrant: red 200 + 100 clamps to 255, green 40 becomes 140, and
        // blue 40 becomes 140.
        assertEquals(Color.argb(255, Math.min(255, r + 100), g + 100, bl + 100), b.getPixel(50, 40));
        assertEquals(0xFF, Color.red(b.getPixel(50, 40)));
        frames.brightnessSeekBar.setProgress(255);
        // (150, 120) is in the yellow quadrant, where every channel plus 255 clamps to 255, giving
        // white.
        assertEquals(Color.WHITE, b.getPixel(150, 120));
        frames.brightnessSeekBar.setProgress(0);
        // Setting the bar to 0 restores the exact original pixel, so each change starts again from
        // the unbrightened pixels.
        assertEquals(before, b.getPixel(50, 40));
        // The bitmap is changed in place, so the photo view still holds the same object.
        assertSame(b, TransformImageView.bitmap);
    }

    @Test
    public void blurSetsBlurredPhotoBehind() {
        frames.blurButton.performClick();
        Bitmap blur = ((BitmapDrawable) frames.previewLayout.getBackground()).getBitmap();
        assertEquals(80, blur.getWidth()); // 0.4 of 200x160
        assertEquals(64, blur.getHeight());
        // In the 0.4 scale, the red and green border falls at x = 40 (100 * 0.4).
        int edge = blur.getPixel(40, 10); // red | green edge: mixed
        assertTrue(Color.red(edge) > 60 && Color.red(edge) < 180 && Color.green(edge) > 60);
        near(RED, blur.getPixel(40 - 9, 10)); // beyond the radius (7.5): untouched
    }

    @Test
    public void backgroundColourFromDialog() {
        frames.backColorButton.performClick();
        Dialog d = dialog();
        ColorPicker picker = d.findViewById(R.id.picker);
        picker.setColor(0xFF3366CC);
        d.findViewById(R.id.button1).performClick();
        // button1 is the dialog's confirm button, and it must both apply the colour and close the
        // dialog.
        near(0xFF3366CC, ((ColorDrawable) frames.previewLayout.getBackground()).getColor());
        assertFalse(d.isShowing());
    }

    @Test
    public void smileyGridAddsSticker() throws Exception {
        frames.smileyButton.performClick();
        GridView grid = frames.findViewById(R.id.gridView_Smiley);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(75, grid.getAdapter().getCount());
        // The sticker view stays hidden until a smiley is chosen.
        assertEquals(View.GONE, FramesActivity.stickerView.getVisibility());
        grid.getAdapter().getView(4, null, grid).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        idle();
        Bitmap shot = draw(FramesActivity.stickerView), emoji = BitmapFactory.decodeStream(frames.getAssets().open("1/4.png"));
        // StickerBtn centres a new sticker on its first draw, so the emoji's middle pixel is
        // expected at the view's centre.
        int cx = shot.getWidth() / 2, cy = shot.getHeight() / 2; // centred
        assertEquals(emoji.getPixel(48, 48), shot.getPixel(cx, cy));
        // 60 pixels left of centre lies outside the emoji, where the view is transparent.
        assertEquals(0, shot.getPixel(cx - 60, cy));
    }

    @Test
    public void textStickerFromTextScreen() {
        frames.textButton.performClick();
        IntentForResult req = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(1, req.requestCode);
        TextActivity t = Robolectric.buildActivity(TextActivity.class, req.intent).setup().get();
        t.tvw.setText("Hello");
        t.findViewById(R.id.btnApply).performClick();
        Intent data = shadowOf(t).getResultIntent();
        assertEquals("Hello", data.getStringExtra("text"));
        shadowOf(frames).receiveResult(req.intent, shadowOf(t).getResultCode(), data);
        idle();
        Bitmap shot = draw(FramesActivity.stickerView);
        boolean blue = false;
        // A row at mid-height must contain at least one pure blue pixel from the drawn text.
        for (int x = 0; x < shot.getWidth(); x++) blue |= shot.getPixel(x, shot.getHeight() / 2) == Color.BLUE;
        assertTrue("blue text in the middle", blue);
        // An empty text result must add nothing, so the next capture matches the previous one
        // pixel for pixel.
        shadowOf(frames).receiveResult(req.intent, Activity.RESULT_OK, data.putExtra("text", ""));
        idle();
        assertTrue(draw(FramesActivity.stickerView).sameAs(shot));
    }

    @Test
    public void effectScreenReplacesPhoto() throws Exception {
        // EXIF 8: the editor and the effects screen both show it upright, green at the top-left
        String turned = jpeg("turned.jpg", 200, 160, 8, 0);
        FramesActivity frames = start(turned);
        frames.effectButton.performClick();
        IntentForResult req = shadowOf(frames).getNextStartedActivityForResult();
        // Request code 11 and the "image" extra are what FilterActivity reads and returns against.
        assertEquals(11, req.requestCode);
        assertEquals(turned, req.intent.getStringExtra("image"));
        FilterActivity fa = Robolectric.buildActivity(FilterActivity.class, req.intent).setup().get();
        fa.findViewById(R.id.btnInvert).performClick();
        fa.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(fa).getResultCode());
        Intent data = shadowOf(fa).getResultIntent();
        shadowOf(frames).receiveResult(req.intent, Activity.RESULT_OK, data);
        assertEquals(Uri.parse(data.getStringExtra("ImageUri")).getPath(), frames.currentPath);
        assertTrue(frames.currentPath.contains("/.TinyJarPhotoFramesTemp/"));
        // 160x200 shows the picture is turned once, on the first load only; the saved JPEG carries
        // no orientation to turn it again.
        assertEquals(160, frames.currentBitmap.getWidth());
        assertEquals(200, frames.currentBitmap.getHeight());
        // Inverted green: 255 - 0x28 = 0xD7 and 255 - 0xC8 = 0x37.
        near(0xFFD737D7, frames.currentBitmap.getPixel(20, 20)); // inverted green
        assertSame(frames.currentBitmap, TransformImageView.bitmap);
        assertSame(frames.previewView, frames.previewLayout.getChildAt(0));
    }

    @Test
    public void changeImageTakesPickedPhoto() throws Exception {
        // Brightening first lets the test check that a new photo resets the bar.
        frames.brightnessSeekBar.setProgress(100);
        String other = jpeg("other.jpg", 100, 80, 0, 0);
        new File(other).setLastModified(System.currentTimeMillis() + 60_000); // newest: listed first
        frames.changeImageButton.performClick();
        // The picker is started as a plain activity, not for a result.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), i.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PhotoSelectActivity.class, i).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The photo grid is the second child of the picker's root layout.
        GridView grid = (GridView) root.getChildAt(1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Item 0 is the newest file, which is the one given a later modification time above.
        assertEquals(other, frames.currentPath);
        assertEquals(100, frames.currentBitmap.getWidth());
        near(RED, frames.currentBitmap.getPixel(20, 20)); // the bar is reset, the new photo not brightened
        assertEquals(0, frames.brightnessSeekBar.getProgress());
        assertSame(frames.currentBitmap, TransformImageView.bitmap);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void saveWritesFramedPictureAndShares() throws Exception {
        View layout = frames.galleryImageLayout;
        // Taps frame 5 with no item view, then adds smiley 0 so the saved picture has frame, photo
        // and sticker.
        frames.gallery.performItemClick(null, 5, 5);
        frames.smileyButton.performClick();
        GridView grid = frames.findViewById(R.id.gridView_Smiley);
        grid.getAdapter().getView(0, null, grid).performClick();
        idle();
        assertTrue(layout.getWidth() > 0);
        frames.saveButton.performClick();
        Intent share = shadowOf(frames).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("ImagePath");
        assertEquals(appDir, new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved picture has the width of the editing area, not of the photo.
        assertEquals(layout.getWidth(), saved.getWidth());
        int cx = saved.getWidth() / 2, cy = saved.getHeight() / 2;
        // The saved corner must match the frame drawable, so the frame is drawn over the photo.
        near(BitmapFactory.decodeResource(frames.getResources(), R.drawable.b5).getPixel(5, 5), saved.getPixel(4, 4));
        // The 200x160 photo is centred, so 80 left and 60 up from the centre is inside its
        // top-left quadrant.
        near(RED, saved.getPixel(cx - 80, cy - 60)); // the photo's top-left quadrant
        Bitmap emoji = BitmapFactory.decodeStream(frames.getAssets().open("1/0.png"));
        near(emoji.getPixel(48, 48), saved.getPixel(cx, cy));
        assertTrue(frames.isFinishing());
    }

    @Test
    public void backWithUnsavedWorkPromptsToSave() {
        // Cancel: closes without saving
        frames.onBackPressed(); // first press only hides the panels
        assertEquals(View.GONE, frames.gallery.getVisibility());
        assertNull(dialog());
        frames.onBackPressed();
        dialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(frames.isFinishing());
        // Cancel writes nothing to the app folder.
        assertEquals(0, appDir.list().length);
        // Save, then Share
        FramesActivity f = prompt();
        // Save on the prompt writes one file before anything else happens.
        assertEquals(1, appDir.list().length);
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent share = shadowOf(f).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(f.savedPath, share.getStringExtra("ImagePath"));
        assertTrue(f.isFinishing());
        // Save, then Not now
        f = prompt();
        dialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(f.isFinishing());
        // Not now finishes the activity without starting the share screen.
        assertNull(shadowOf(f).getNextStartedActivity());
    }

    /** A new editor, two back presses, and Save on the prompt: the prompt then offers Share. */
    FramesActivity prompt() {
        FramesActivity f = start(pic);
        f.onBackPressed();
        f.onBackPressed();
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The activity stays open after saving because a second dialog is now waiting.
        assertTrue(new File(f.savedPath).exists());
        assertFalse(f.isFinishing());
        return f;
    }

    @Test
    public void fingersMoveScaleAndTurnPhoto() {
        View v = frames.galleryImageLayout; // touches pass the frame and the sticker view to the photo
        draw(v); // the first draw centres the photo
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f + 20;
        touch(v, MotionEvent.ACTION_DOWN, x - 30, y);
        touch(v, MotionEvent.ACTION_MOVE, x, y); // one finger: the photo's centre follows it
        Bitmap shot = draw(v);
        // Red just up-left and yellow just down-right of (x, y) mean the photo's quadrant corners
        // meet at that point.
        near(RED, shot.getPixel((int) x - 10, (int) y - 10));
        near(YELLOW, shot.getPixel((int) x + 10, (int) y + 10));
        assertEquals(Color.WHITE, shot.getPixel((int) x, (int) y - 100)); // 80 high above the centre
        // second finger 50 to the right, then to 100 below: twice as far, a quarter turn clockwise
        touch(v, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x + 50, y);
        // The finger vector goes from (50, 0) to (0, 100): length 50 to 100 is a scale of 2, and
        // an angle of +pi/2 is clockwise on screen.
        touch(v, MotionEvent.ACTION_MOVE, x, y, x, y + 100);
        shot = draw(v);
        // After the clockwise quarter turn, blue (bottom-left) is at the top-left and red
        // (top-left) is at the top-right.
        near(BLUE, shot.getPixel((int) x - 10, (int) y - 10));
        near(RED, shot.getPixel((int) x + 10, (int) y - 10));
        assertNotEquals(Color.WHITE, shot.getPixel((int) x, (int) y - 120)); // now 400 high
        // A bitmap of the same content but twice the size must keep the same placement, turn and
        // centre.
        TransformImageView.setBitmap(Bitmap.createScaledBitmap(frames.currentBitmap, 400, 320, false));
        shot = draw(v); // a bitmap of another size turns about its own centre too
        near(BLUE, shot.getPixel((int) x - 10, (int) y - 10));
        near(RED, shot.getPixel((int) x + 10, (int) y - 10));
    }

    @Test
    public void touchVectorsAndSignedAngle() {
        assertEquals(Math.PI / 2, TouchPoint.angleBetween(pt(1, 0), pt(0, 1)), 1e-6); // clockwise on screen
        assertEquals(-Math.PI / 2, TouchPoint.angleBetween(pt(0, 1), pt(1, 0)), 1e-6);
        assertEquals(Math.PI, TouchPoint.angleBetween(pt(1, 0), pt(-1, 0)), 1e-6); // range (-pi, pi]
        assertEquals(Math.PI, TouchPoint.angleBetween(pt(-1, 0), pt(1, 0)), 1e-6);
        assertEquals(-0.1993, TouchPoint.angleBetween(pt(-1, -0.1f), pt(-1, 0.1f)), 1e-3); // across +-pi
        MultiTouchTracker t = new MultiTouchTracker(2);
        // Down and pointer-down are not moves, so previous is set equal to current: the vector
        // from (10, 10) to (40, 50) is (30, 40), with length 50.
        t.update(ev(MotionEvent.ACTION_DOWN, 10, 10));
        t.update(ev(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 10, 40, 50));
        assertEquals(50, t.getPreviousPoint(0, 1).getLength(), 1e-4);
        t.update(ev(MotionEvent.ACTION_MOVE, 10, 10, 70, 90));
        // The first move keeps (30, 40) as previous, while current becomes (60, 80), with length
        // 100.
        assertEquals(30, t.getPreviousPoint(0, 1).getX(), 0);
        assertEquals(40, t.getPreviousPoint(0, 1).getY(), 0);
        assertEquals(100, t.getCurrentPoint(0, 1).getLength(), 1e-4);
        t.update(ev(MotionEvent.ACTION_MOVE, 10, 10, 100, 130));
        // The second move makes the last current the previous, so its length is now 100.
        assertEquals(100, t.getPreviousPoint(0, 1).getLength(), 1e-4);
        assertEquals(2, t.getPointerCount());
    }

    static TouchPoint pt(float x, float y) {
        TouchPoint p = new TouchPoint();
        p.setPosition(x, y);
        return p;
    }
}
