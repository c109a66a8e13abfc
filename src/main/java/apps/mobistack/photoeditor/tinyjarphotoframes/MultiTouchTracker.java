/*
 * Turns each MotionEvent into two parallel arrays of positions, current and previous, indexed by
 * pointer index, plus the pointer id last seen at each index. update must be called for every
 * event of a gesture, in order, before the getters are read. The single and pair getters then give
 * per-finger moves or the vector between two fingers. The getters return the tracker's own
 * TouchPoint objects, which the next update overwrites; the pair getters return fresh vectors.
 */
package apps.mobistack.photoeditor.tinyjarphotoframes;

import android.view.MotionEvent;

/**
 * Keeps the current and previous positions of up to maxPointers fingers, by pointer index.
 */
public class MultiTouchTracker {

	private final int maxPointers;
	private final TouchPoint[] current, previous;
	/**
	 * Pointer ids seen at each index on the last update. If another finger takes an index, for
	 * instance after the first finger lifts, the id no longer matches and that index is treated as
	 * new.
	 */
	private final int[] ids;
	private int pointerCount = 0;

	public MultiTouchTracker(int maxPointers) {
		this.maxPointers = maxPointers;
		current = new TouchPoint[maxPointers];
		previous = new TouchPoint[maxPointers];
		ids = new int[maxPointers];
		for (int i = 0; i < maxPointers; i++) {
			current[i] = new TouchPoint();
			previous[i] = new TouchPoint();
		}
	}

	/**
	 * Only a move keeps the old positions as the previous ones. A finger that goes down or up,
	 * or an index that now belongs to another finger, gets previous equal to current, so the
	 * next move starts from where the fingers are and nothing jumps.
	 */
	public void update(MotionEvent event) {
		boolean move = event.getActionMasked() == MotionEvent.ACTION_MOVE;
		// Fingers beyond maxPointers are dropped, and the stored count never exceeds it.
		int count = Math.min(event.getPointerCount(), maxPointers);
		for (int i = 0; i < count; i++) {
			int id = event.getPointerId(i);
			// A move counts only if this index existed last time and still holds the same finger.
			boolean moved = move && i < pointerCount && ids[i] == id;
			// For a move, the old current is saved before being overwritten; otherwise previous is
			// set after the new current, so both are equal.
			if (moved)
				previous[i].setPosition(current[i]);
			current[i].setPosition(event.getX(i), event.getY(i));
			if (!moved)
				previous[i].setPosition(current[i]);
			ids[i] = id;
		}
		pointerCount = count;
	}

	public int getPointerCount() {
		return pointerCount;
	}

	/**
	 * The current position of pointer i.
	 */
	public TouchPoint getPoint(int i) {
		return current[i];
	}

	/**
	 * The position of pointer i before the last move.
	 */
	public TouchPoint getPreviousPoint(int i) {
		return previous[i];
	}

	/**
	 * The vector from pointer a to pointer b before the last move.
	 */
	public TouchPoint getPreviousPoint(int a, int b) {
		return vector(previous[a], previous[b]);
	}

	/**
	 * The vector from pointer a to pointer b after the last move.
	 */
	public TouchPoint getCurrentPoint(int a, int b) {
		return vector(current[a], current[b]);
	}

	private static TouchPoint vector(TouchPoint from, TouchPoint to) {
		TouchPoint v = new TouchPoint();
		v.setPosition(to.getX() - from.getX(), to.getY() - from.getY());
		return v;
	}
}
