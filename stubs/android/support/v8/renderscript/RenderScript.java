// Stand-in for the support RenderScript library: the context its scripts and allocations belong
// to. The stand-in computes in Java, so there is nothing to hold.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Releases nothing here, unlike the real context.
     */
    public void destroy() {
    }
}
