/*
 * A brightness filter driven through setters: the caller sets input, output and brightness, then
 * calls runFilter. The pixel work is done in Java on an int array copied out of and back into the
 * Allocations.
 */
package filters.brightness;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * Brightens a picture: adds brightness * 255 to the red, green and blue of every pixel of the
 * input, clamped at 255, keeps alpha, and writes the result to the output. The input is left
 * as it is, so each run starts again from the same pixels.
 */
public class BrightnessScript extends ScriptC {

    private Allocation input, output;
    private BrightnessScript script;
    private float brightness;

    public BrightnessScript(RenderScript rs, Resources res, int id) {
        // The base constructor creates the script from the raw resource id in res.
        super(rs, res, id);
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void setOutput(Allocation output) {
        this.output = output;
    }

    /**
     * The caller passes this same object; the pixels are computed here in Java, so the
     * reference is only kept.
     */
    public void setScript(BrightnessScript script) {
        this.script = script;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void runFilter() {
        // The pixel count is the Allocation's X times Y, so input and output must have the same
        // dimensions and output must be set before runFilter.
        int[] pixels = new int[input.getType().getX() * input.getType().getY()];
        input.copyTo(pixels);
        // Example: brightness 0.5 rounds 127.5 to 128, so a red of 200 becomes 328 and is clamped
        // to 255.
        int add = Math.round(brightness * 255);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = Math.min(255, ((c >> 16) & 0xff) + add);
            int g = Math.min(255, ((c >> 8) & 0xff) + add);
            int b = Math.min(255, (c & 0xff) + add);
            // The alpha byte is taken unchanged from the source pixel, and the three shifted
            // channels are put back in ARGB order.
            pixels[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        output.copyFrom(pixels);
    }
}
