/*
 * Callback given the overlay and its gesture when a gesture ends.
 */
package belrenor.handwriting;

import android.gesture.Gesture;

public interface GestureEndListener {
	void onGestureEnd(KsGestureOverlayView overlay, Gesture gesture);
}
