/*
 * Drives the text screen's controls in turn and checks the fields they update on tvw, txtSize,
 * fontIndex and txtColor. The screen ends with Clear, which must finish with RESULT_CANCELED.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The text screen: size, font, style, colour and Clear. */
@RunWith(RobolectricTestRunner.class)
public class TextTest {

    @Test
    public void textScreenSetsSizeFontStyleColour() {
        TextActivity t = Robolectric.buildActivity(TextActivity.class).setup().get();
        ((SeekBar) t.findViewById(R.id.seekbarRound)).setProgress(25);
        // For a seek bar progress of 25, the screen's size field becomes 35.
        assertEquals(35, t.txtSize);
        assertEquals(35f, t.tvw.getTextSize(), 0.01); // sp, at density 1

        Gallery fonts = t.findViewById(R.id.fontGalley);
        fonts.setSelection(2); // FontFamily[2], DejaVu Sans Mono: every letter as wide
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting a font through the gallery updates fontIndex only after the posted selection
        // callback runs, hence the idle.
        assertEquals(2, t.fontIndex);
        // Equal widths for narrow and wide letters show that the monospaced font was applied.
        assertEquals(t.tvw.getPaint().measureText("iiii"), t.tvw.getPaint().measureText("MMMM"), 0.01);

        int[] buttons = {R.id.btnB, R.id.btnI, R.id.btnBI, R.id.btnN}; // N undoes bold italic
        int[] styles = {Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC, Typeface.NORMAL};
        // Each button must leave exactly its own style on the typeface, and N clears the bold
        // italic left by the button before it.
        for (int i = 0; i < 4; i++) {
            t.findViewById(buttons[i]).performClick();
            assertEquals(styles[i], t.tvw.getTypeface().getStyle());
        }
        // The style buttons keep the chosen font family, so the text is still monospaced.
        assertEquals(t.tvw.getPaint().measureText("iiii"), t.tvw.getPaint().measureText("MMMM"), 0.01);

        t.findViewById(R.id.btnColor).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ColorPicker picker = d.findViewById(R.id.picker);
        picker.setColor(0xFF22AA44);
        d.findViewById(R.id.button1).performClick();
        // The text and the button background take the picker's colour exactly as the picker
        // reports it.
        assertEquals(picker.getColor(), t.tvw.getCurrentTextColor());
        assertEquals(picker.getColor(), ((ColorDrawable) t.btnColor.getBackground()).getColor());
        // txtColor is compared with near rather than equality against the value that was set.
        FramesTest.near(0xFF22AA44, t.txtColor);

        // Clear closes the screen without returning a result.
        t.findViewById(R.id.btnClear).performClick();
        assertTrue(t.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(t).getResultCode());
    }
}
