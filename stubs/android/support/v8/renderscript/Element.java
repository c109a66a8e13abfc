// Stand-in for the support RenderScript library: an allocation's cell type. Only U8_4 (one ARGB
// pixel) is used.
package android.support.v8.renderscript;

public class Element {
    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
