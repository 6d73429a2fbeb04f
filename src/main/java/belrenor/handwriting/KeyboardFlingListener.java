/*
 * Turns a fling over the keyboard view into one of four swipe callbacks, or into a plain key press
 * when the fling lost most of its speed by its end. The gesture detector supplies the start and
 * end events and the fling velocities, the view's tracker supplies the velocity at the end, and
 * the view's fields supply the threshold, the stored down key and its start coordinates.
 */
package belrenor.handwriting;

import android.view.GestureDetector;
import android.view.MotionEvent;

class KeyboardFlingListener extends GestureDetector.SimpleOnGestureListener {
    final KsKeyboardView view;

    KeyboardFlingListener(KsKeyboardView v) {
        view = v;
    }

    @Override
    public boolean onFling(MotionEvent me1, MotionEvent me2,
                           float velocityX, float velocityY) {
        // While the view sets ignoreFlings, every fling is left unhandled.
        if (!view.ignoreFlings) {
            final float absX = Math.abs(velocityX);
            final float absY = Math.abs(velocityY);
            float deltaX = me2.getX() - me1.getX();
            float deltaY = me2.getY() - me1.getY();
            int travelX = view.getWidth() / 2; // Half the keyboard width
            int travelY = view.getHeight() / 2; // Half the keyboard height
            // Example: on a 1080-pixel-wide view a rightward fling needs deltaX over 540 and
            // velocityX over the threshold; with velocityX 2000 and an ending velocity of 400,
            // which is under 500, it becomes a key press instead of swipeRight.
            view.swipeTracker.computeCurrentVelocity(1000);
            float endingVelocityX = view.swipeTracker.getXVelocity();
            float endingVelocityY = view.swipeTracker.getYVelocity();
            boolean sendDownKey = false;
            if (velocityX > view.swipeThreshold && absY < absX && deltaX > travelX) {
                if ( endingVelocityX < velocityX/4) {
                    sendDownKey = true;
                } else {
                    view.swipeRight();
                    return true;
                }
            } else if (velocityX < -view.swipeThreshold && absY < absX
                    && deltaX < -travelX) {
                if (endingVelocityX > velocityX/4) {
                    sendDownKey = true;
                } else {
                    view.swipeLeft();
                    return true;
                }
            } else if (velocityY < -view.swipeThreshold && absX < absY && deltaY < -travelY) {
                if (endingVelocityY > velocityY/4) {
                    sendDownKey = true;
                } else {
                    view.swipeUp();
                    return true;
                }
            } else if (velocityY > view.swipeThreshold && absX < absY/2 && deltaY > travelY) {
                if (endingVelocityY < velocityY/4) {
                    sendDownKey = true;
                } else {
                    view.swipeDown();
                    return true;
                }
            }

            // The fling slowed down too much at its end: treat it as a key press instead
            if (sendDownKey) {
                view.detectAndSendKey(view.downKey, view.startX, view.startY, me1.getEventTime());
            }
        }
        // False is also returned after a key press is sent, so the fling is reported as not
        // consumed.
        return false;
    }
}
