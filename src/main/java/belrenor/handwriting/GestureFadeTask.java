/*
 * Ends a gesture on the overlay, either by fading the drawn path out frame by frame or at once.
 * While isFadingOut is set, the task reposts itself every 16 ms and lowers paint alpha along
 * fadeInterpolator. Once fadeDuration passes, it resets the overlay's gesture state. keepPending
 * only marks resetPending. Each run clears the stroke buffer and starts a new stroke path.
 */
package belrenor.handwriting;

import android.graphics.Path;
import android.view.animation.AnimationUtils;

class GestureFadeTask implements Runnable {
	final KsGestureOverlayView overlay;
	boolean keepPending;
	boolean clearOnFinish;

	GestureFadeTask(KsGestureOverlayView view) {
		overlay = view;
	}

	@Override
	public void run() {
		if (overlay.isFadingOut) {
			long animationTime = AnimationUtils.currentAnimationTimeMillis();
			long duration = animationTime - overlay.fadeStartTime;
			if (duration > overlay.fadeDuration) {
				if (clearOnFinish) {
					overlay.fireGesturePerformed();
				}
				overlay.wasGesturing = false;
				overlay.isFadingOut = false;
				overlay.fadeStarted = false;
				overlay.gesturePath.rewind();
				overlay.currentGesture = null;
				overlay.setPaintAlpha(255);
			} else {
				overlay.fadeStarted = true;
				// For example, 150 ms into a 300 ms fade gives 0.5 before the interpolator, and
				// the result is clamped to 0..1.
				float interpolation = Math.max(0.0f,
						Math.min(1.0f, (float) duration / overlay.fadeDuration));
				overlay.fadeAlpha = 1.0f - overlay.fadeInterpolator
						.getInterpolation(interpolation);
				overlay.setPaintAlpha((int) (255.0f * overlay.fadeAlpha));
				overlay.postDelayed(this, 16L);
			}
		} else if (keepPending) {
			overlay.resetPending = true;
		} else {
			overlay.fireGesturePerformed();
			overlay.fadeStarted = false;
			overlay.gesturePath.rewind();
			overlay.currentGesture = null;
			overlay.wasGesturing = false;
			overlay.setPaintAlpha(255);
		}
		overlay.strokeBuffer.clear();
		overlay.strokePath = new Path();
		overlay.invalidate();
	}
}
