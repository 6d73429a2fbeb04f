/*
 * Collects touch points from a gesture overlay into a flat short array and tells a
 * GestureRecorderListener when a gesture is pending, recognized or cancelled. A stroke end adds
 * the point plus a (-1, 0) separator. The gesture end adds (-1, -1), hands this recorder to
 * onRecognized, and only then resets, because the listener reads points and pointCount directly.
 */
package belrenor.handwriting;

import android.gesture.Gesture;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Arrays;

public class GestureRecorder implements GestureTouchListener, GestureEndListener {

	private int gestureWidth = 270;
	private int gestureHeight = 150;
	/**
	 * Points are stored as interleaved x,y shorts, 2048 points at first; addPoint doubles the
	 * array when it is full.
	 */
	public short[] points = new short[4096];
	public short pointCount = 0;
	/**
	 * Stays true from reset until the first stroke end; only then may a touch-up raise
	 * onRecognizePending or cancel the gesture.
	 */
	private boolean collecting = true;
	private GestureRecorderListener listener;

	private void reset() {
		collecting = true;
		pointCount = 0;
	}

	private void addPoint(int x, int y) {
		int offset = pointCount << 1;
		// At pointCount 2047 the offset is 4094, which still fits in 4096 entries. At pointCount
		// 2048 the offset is 4096, so the array grows to 8192 before the write.
		if (offset + 1 >= points.length) {
			points = Arrays.copyOf(points, points.length * 2);
		}
		points[offset] = (short) x;
		points[offset + 1] = (short) y;
		pointCount++;
	}

	private boolean isInBounds(int x, int y) {
		// Bounds are exclusive, so a point on an edge, such as x = 0, counts as outside.
		return (x > 0) && (x < gestureWidth) && (y > 0) && (y < gestureHeight);
	}

	public void setSize(int width, int height) {
		gestureWidth = width;
		gestureHeight = height;
	}

	@Override
	public void onGestureEnd(KsGestureOverlayView overlay, Gesture gesture) {
		addPoint(-1, -1);
		if (listener != null) {
			listener.onRecognized(this);
		}
		reset();
	}

	@Override
	public void onTouchMove(KsGestureOverlayView overlay, MotionEvent event) {
		addPoint((int) event.getX(), (int) event.getY());
	}

	public void setListener(GestureRecorderListener listener) {
		this.listener = listener;
	}

	@Override
	public void onGestureCancel(KsGestureOverlayView overlay, MotionEvent event) {
		overlay.getGesturePath().reset();
		reset();
		if (listener != null) {
			listener.onRecognizeCancel();
		}
	}

	@Override
	public void onStrokeEnd(KsGestureOverlayView overlay, MotionEvent event) {
		addPoint((int) event.getX(), (int) event.getY());
		addPoint(-1, 0);
		collecting = false;
		if (overlay.getCurrentStroke().size() == 1) {
			overlay.cancelGesture();
			Log.d("overlay.cancelGesture();", "true");
		}
	}

	@Override
	public void onTouchUp(KsGestureOverlayView overlay, MotionEvent event) {
		addPoint((int) event.getX(), (int) event.getY());
		if (collecting) {
			if (isInBounds((int) event.getX(), (int) event.getY())
					|| overlay.getGesture() == null) {
				if (listener != null) {
					listener.onRecognizePending();
				}
			} else {
				overlay.cancelGesture();
			}
		}
	}

}
