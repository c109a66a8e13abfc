// Stand-in for the support RenderScript library: the built-in blur script. It blurs in Java with a
// box blur of the given radius per channel, horizontal pass then vertical pass, edges clamped.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Blurs the input into out (same size). */
    public void forEach(Allocation out) {
        int w = input.getType().getX();
        int h = input.getType().getY();
        // The real intrinsic blurs with a Gaussian over the fractional radius; here the radius is
        // rounded up to a whole box, e.g. 2.5 gives r = 3 and a 7-pixel window.
        int r = (int) Math.ceil(radius);
        int[] across = new int[w * h];
        blur(input.pixels, across, w, h, 1, w, r);
        blur(across, out.pixels, h, w, w, 1, r);
    }

    /**
     * Averages each pixel with its r neighbours on each side along one direction. Lines are
     * lineStep apart and the pixels of a line step apart; length is a line's pixel count.
     */
    private static void blur(int[] src, int[] dst, int length, int lines, int step, int lineStep, int r) {
        int count = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0;
                for (int k = i - r; k <= i + r; k++) {
                    int p = src[start + Math.min(length - 1, Math.max(0, k)) * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                }
                dst[start + i * step] = (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count);
            }
        }
    }
}
