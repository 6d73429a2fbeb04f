package belrenor.handwriting;

import android.view.MotionEvent;

/**
 * Keeps up to four recent touch samples; a time of 0 marks the first unused slot.
 */
class MotionVelocityTracker {

    final float xHistory[] = new float[4];
    final float yHistory[] = new float[4];
    final long timeHistory[] = new long[4];
    float velocityX;
    float velocityY;

    /**
     * Example: slots at 100, 250, 400, 450 ms and a sample at 500 ms drop the two older than 300,
     * shift 400 and 450 down, write the new sample in slot 2 and clear slot 3.
     */
    private void addSample(float x, float y, long t) {
        // Index of the newest sample that is older than 200 ms; it and all older ones are dropped
        int drop = -1;
        long[] time = timeHistory;
        int count;
        for (count = 0; count < 4 && time[count] != 0; count++) {
            if (time[count] < t - 200) {
                drop = count;
            }
        }
        // No empty slot left: drop the oldest sample
        if (count == 4 && drop < 0) {
            drop = 0;
        }
        if (drop == count) {
            drop--;
        }
        float[] xs = xHistory;
        float[] ys = yHistory;
        if (drop >= 0) {
            int start = drop + 1;
            int length = 4 - drop - 1;
            System.arraycopy(xs, start, xs, 0, length);
            System.arraycopy(ys, start, ys, 0, length);
            System.arraycopy(time, start, time, 0, length);
            drop++;
            count -= drop;
        }
        xs[count] = x;
        ys[count] = y;
        time[count] = t;
        int next = count + 1;
        if (next < 4) {
            time[next] = 0;
        }
    }

    public void clear() {
        // Zeroing the first time marks every slot unused.
        timeHistory[0] = 0;
    }

    public void computeCurrentVelocity(int units) {
        computeCurrentVelocity(units, Float.MAX_VALUE);
    }

    public void computeCurrentVelocity(int units, float maxVelocity) {
        float[] x= xHistory;
        float[] y = yHistory;
        long[] time = timeHistory;
        float prevX = x[0];
        float prevY = y[0];
        long prevTime = time[0];
        int numPoints;
        for (numPoints = 0; numPoints < time.length; numPoints++) {
            if (time[numPoints] == 0) break;
        }
        float lastSlopeY = 0;
        float lastSlopeX = 0;
        // Every slope is taken from the oldest sample and averaged with the running value, so
        // newer samples weigh more: slopes 100, 200, 400 give 150, then 275. Fewer than two
        // samples leave velocity 0.
        for (int i = 1; i < numPoints; i++) {
            int timeDelta = (int) (time[i] - prevTime);
            // Skipping equal times avoids dividing by zero.
            if (timeDelta == 0) continue;
            float newSlopeX = (x[i] - prevX) / timeDelta * units;
            if (lastSlopeX != 0) newSlopeX = (newSlopeX + lastSlopeX) * .5f;
            lastSlopeX = newSlopeX;
            float newSlopeY = (y[i] - prevY) / timeDelta * units;
            if (lastSlopeY == 0) lastSlopeY = newSlopeY;
            else lastSlopeY = (lastSlopeY + newSlopeY) * .5f;
        }

        // Clamp the averaged slopes to the maximum velocity
        velocityX = lastSlopeX < 0 ? Math.max(lastSlopeX, -maxVelocity): Math.min(lastSlopeX, maxVelocity);
        velocityY = lastSlopeY < 0 ? Math.max(lastSlopeY, -maxVelocity): Math.min(lastSlopeY, maxVelocity);
    }

    /**
     * Adds movement to the velocity tracker using the data from the motion event,
     * including its historical samples.
     *
     * @param ev The MotionEvent that represents the current position data.
     */
    public void addMovement(MotionEvent ev) {
        long time = ev.getEventTime();
        final int N = ev.getHistorySize();
        // Historical samples go in first, oldest first, so the history stays in time order.
        for (int i = 0; i < N; i++) {
            addSample(ev.getHistoricalX(i), ev.getHistoricalY(i), ev.getHistoricalEventTime(i));
        }
        addSample(ev.getX(), ev.getY(), time);
    }

    /**
     * Return a velocity computed in {@link #computeCurrentVelocity(int, float)} or
     * {@link #computeCurrentVelocity(int)}.
     *
     * @return The previously computed X velocity.
     */
    public float getXVelocity() {
        return velocityX;
    }

    /**
     * Return a velocity computed in {@link #computeCurrentVelocity(int, float)} or
     * {@link #computeCurrentVelocity(int)}.
     *
     * @return The previously computed Y velocity.
     */
    public float getYVelocity() {
        return velocityY;
    }
}
