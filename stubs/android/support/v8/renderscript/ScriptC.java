// Stand-in for the support RenderScript library: the base class of compiled scripts. A subclass
// does its kernel's work in Java on its allocations' pixels; the kernel resource is not read.
package android.support.v8.renderscript;

import android.content.res.Resources;

public class ScriptC {
    protected ScriptC(RenderScript rs, Resources resources, int resourceID) {
    }
}
