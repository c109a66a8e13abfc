/*
 * Holds one mutable x, y pair that starts at (0, 0), used both as a screen position and as a
 * vector. It gives the length and the signed angle between two vectors for pinch and twist
 * gestures.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

/**
 * A position on the screen, or the vector between two positions, in pixels.
 */
public class TouchPoint {

	private float x, y;

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(TouchPoint point) {
		setPosition(point.x, point.y);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/**
	 * The length of this point taken as a vector from the origin.
	 */
	public float getLength() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * The signed angle in radians that turns vector a onto vector b, in (-pi, pi]. The y axis
	 * points down on the screen, so a positive angle turns clockwise there.
	 */
	public static float angleBetween(TouchPoint a, TouchPoint b) {
		// Each atan2 lies in (-pi, pi], so the difference lies in (-2pi, 2pi) and one wrap of 2pi
		// brings it into range. Example: (-1, -0.1) to (-1, 0.1) gives about -3.0419 - 3.0419 =
		// -6.0838, which wraps to about -0.1993.
		double angle = Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x);
		if (angle > Math.PI)
			angle -= 2 * Math.PI;
		else if (angle <= -Math.PI)
			angle += 2 * Math.PI;
		return (float) angle;
	}
}
