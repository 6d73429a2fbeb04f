/*
 * Touch callbacks a gesture overlay sends for moves, touch-ups, stroke ends and gesture cancels.
 */
package belrenor.handwriting;

import android.view.MotionEvent;

public interface GestureTouchListener {
	void onTouchUp(KsGestureOverlayView overlay, MotionEvent event);

	void onTouchMove(KsGestureOverlayView overlay, MotionEvent event);

	void onStrokeEnd(KsGestureOverlayView overlay, MotionEvent event);

	void onGestureCancel(KsGestureOverlayView overlay, MotionEvent event);
}
