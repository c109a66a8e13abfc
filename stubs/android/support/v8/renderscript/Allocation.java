// Stand-in for the support RenderScript library: a script's pixel buffer, held here as ARGB ints
// (row by row, as Bitmap.getPixels gives them).
package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Allocation {
    private final Type type;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.getX() * type.getY()];
    }

    /** Copies the bitmap's pixels. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(allocation.pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return allocation;
    }

    /**
     * The stub ignores mips and usage; the real library builds mipmaps when asked and places the
     * allocation as usage says.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        return createFromBitmap(rs, bitmap);
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    /** Writes the pixels into the bitmap, as the real one does also into an immutable bitmap. */
    public void copyTo(Bitmap bitmap) {
        Bitmap copy = Bitmap.createBitmap(pixels, type.getX(), type.getY(), bitmap.getConfig());
        ByteBuffer buffer = ByteBuffer.allocate(copy.getByteCount());
        copy.copyPixelsToBuffer(buffer);
        buffer.rewind();
        bitmap.copyPixelsFromBuffer(buffer);
    }

    public void copyTo(int[] out) {
        System.arraycopy(pixels, 0, out, 0, pixels.length);
    }

    public void copyFrom(int[] in) {
        System.arraycopy(in, 0, pixels, 0, pixels.length);
    }

    public enum MipmapControl {
        MIPMAP_NONE
    }
}
