/*
 * Gathers the points of the stroke being drawn into strokePath and strokeBuffer, adds each
 * finished stroke to currentGesture and gesturePath, and draws both over the children. After each
 * up it posts fadeTask fadeOffset ms later. A down before the fade has started removes that post
 * and adds to the same gesture. GestureFadeTask shares the package-private fade fields, and clear
 * resets all of them at once. The touch listener hears of moves, ups, stroke ends and cancels;
 * both listeners must be set before touches arrive.
 */
package belrenor.handwriting;

import android.content.Context;
import android.content.res.TypedArray;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Records the strokes written over it and its children, then passes each event on so the keys
 * still work. Strokes begun before the pen has rested fadeOffset ms make one gesture.
 */
public class KsGestureOverlayView extends FrameLayout {
	// Moves shorter than this in both x and y add no point, so a shaky tap stays one point.
	private static final float TOUCH_TOLERANCE = 3;

	private final Paint paint = new Paint();
	/**
	 * A new gesture is drawn in uncertainColor until its first stroke ends, then in gestureColor.
	 */
	private int gestureColor = 0xFFFFFF00;
	private int uncertainColor = 0x48FFFF00;
	/**
	 * Keeps the colour's own alpha; the paint's alpha is that value scaled by setPaintAlpha.
	 */
	private int currentColor;
	private boolean fadeEnabled = true;
	private long fadeOffset = 420;
	private float lastX;
	private float lastY;

	// Read and written by GestureFadeTask.
	boolean isFadingOut;
	boolean fadeStarted;
	boolean wasGesturing;
	/**
	 * When set, the next down starts a new gesture even though one exists.
	 */
	boolean resetPending;
	long fadeStartTime;
	long fadeDuration = 150;
	float fadeAlpha = 1.0f;
	final Interpolator fadeInterpolator = new AccelerateDecelerateInterpolator();
	final Path gesturePath = new Path();
	Path strokePath = new Path();
	Gesture currentGesture;
	/**
	 * Holds only the stroke being drawn; getCurrentStroke returns this list itself.
	 */
	final ArrayList<GesturePoint> strokeBuffer = new ArrayList<GesturePoint>(100);

	private final GestureFadeTask fadeTask = new GestureFadeTask(this);
	private GestureTouchListener gestureTouchListener;
	private GestureEndListener gestureEndListener;

	public KsGestureOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.KsGestureOverlayView);
		paint.setStrokeWidth(a.getFloat(StyleableAttrs.KsGestureOverlayView_gestureStrokeWidth, 12));
		gestureColor = a.getColor(StyleableAttrs.KsGestureOverlayView_gestureColor, gestureColor);
		uncertainColor = a.getColor(StyleableAttrs.KsGestureOverlayView_uncertainGestureColor,
				uncertainColor);
		// The attributes are read as ints and stored in long fields.
		fadeDuration = a.getInt(StyleableAttrs.KsGestureOverlayView_fadeDuration, (int) fadeDuration);
		fadeOffset = a.getInt(StyleableAttrs.KsGestureOverlayView_fadeOffset, (int) fadeOffset);
		fadeEnabled = a.getBoolean(StyleableAttrs.KsGestureOverlayView_fadeEnabled, fadeEnabled);
		a.recycle();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		setCurrentColor(gestureColor);
		// FrameLayout skips drawing by default, and draw must run to paint the strokes.
		setWillNotDraw(false);
	}

	public void setGestureStrokeWidth(float width) {
		// There is no invalidate here, so the new width shows at the next draw.
		paint.setStrokeWidth(width);
	}

	public void setGestureColor(int color) {
		// Used from the next stroke end on; the strokes shown now keep their colour.
		gestureColor = color;
	}

	public void setUncertainGestureColor(int color) {
		uncertainColor = color;
	}

	public void setFadeOffset(long offset) {
		// Only later posts use the new delay; one already posted keeps its own.
		fadeOffset = offset;
	}

	public void setGestureTouchListener(GestureTouchListener listener) {
		gestureTouchListener = listener;
	}

	public void setGestureEndListener(GestureEndListener listener) {
		gestureEndListener = listener;
	}

	public Path getGesturePath() {
		return gesturePath;
	}

	public ArrayList<GesturePoint> getCurrentStroke() {
		return strokeBuffer;
	}

	public Gesture getGesture() {
		return currentGesture;
	}

	private void setCurrentColor(int color) {
		currentColor = color;
		setPaintAlpha(255);
	}

	void setPaintAlpha(int alpha) {
		// Scales the colour's own alpha, so 255 keeps it and 0 hides the strokes.
		alpha += alpha >> 7;
		int useAlpha = (currentColor >>> 24) * alpha >> 8;
		// << 8 >>> 8 clears the top byte and keeps the RGB.
		paint.setColor((currentColor << 8 >>> 8) | (useAlpha << 24));
		invalidate();
	}

	void fireGesturePerformed() {
		gestureEndListener.onGestureEnd(this, currentGesture);
	}

	// Drops the writing and any pending fade without firing.
	private void clear() {
		removeCallbacks(fadeTask);
		isFadingOut = false;
		fadeStarted = false;
		resetPending = false;
		wasGesturing = false;
		currentGesture = null;
		gesturePath.rewind();
		strokePath.rewind();
		strokeBuffer.clear();
		setPaintAlpha(255);
	}

	public void cancelGesture() {
		clear();
		long now = SystemClock.uptimeMillis();
		// A synthetic cancel at 0,0 reaches the touch listener as a real cancel would.
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		gestureTouchListener.onGestureCancel(this, event);
		event.recycle();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// After a cancel, currentGesture is null, so the rest of that touch is ignored until
			// the next down.
			if (currentGesture != null) {
				touchMove(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (currentGesture != null) {
				touchUp(event);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clear();
			gestureTouchListener.onGestureCancel(this, event);
			break;
		}
		// Children get every event, including those that draw, so keys under the writing still
		// respond.
		super.dispatchTouchEvent(event);
		// Always true, so the moves of a stroke begun over no child still come here.
		return true;
	}

	private void touchDown(MotionEvent event) {
		// The pen came back before the post ran, so this stroke joins the current gesture.
		removeCallbacks(fadeTask);
		if (fadeStarted) {
			// The pen rested fadeOffset ms and the fade is showing: that gesture is finished.
			fireGesturePerformed();
			clear();
		}
		isFadingOut = false;
		if (currentGesture == null || resetPending) {
			clear();
			currentGesture = new Gesture();
			// A new gesture starts in the uncertain colour.
			setCurrentColor(uncertainColor);
		}
		lastX = event.getX();
		lastY = event.getY();
		strokeBuffer.clear();
		strokeBuffer.add(new GesturePoint(lastX, lastY, event.getEventTime()));
		strokePath.rewind();
		strokePath.moveTo(lastX, lastY);
	}

	private void touchMove(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// From 10,10 a move to 12,11 adds nothing, while 13,11 adds a point; lastX moves only when
		// a point is added, so slow drift builds up until it passes 3.
		if (Math.abs(x - lastX) >= TOUCH_TOLERANCE || Math.abs(y - lastY) >= TOUCH_TOLERANCE) {
			strokePath.lineTo(x, y);
			strokeBuffer.add(new GesturePoint(x, y, event.getEventTime()));
			lastX = x;
			lastY = y;
			invalidate();
		}
		// The listener gets every move, including those that added no point.
		gestureTouchListener.onTouchMove(this, event);
	}

	private void touchUp(MotionEvent event) {
		// The stroke is added before the listeners run, so they see it through getGesture.
		currentGesture.addStroke(new GestureStroke(strokeBuffer));
		gesturePath.addPath(strokePath);
		strokePath.rewind();
		gestureTouchListener.onTouchUp(this, event);
		// Either listener call may cancel the gesture, which sets currentGesture to null.
		if (currentGesture != null) {
			gestureTouchListener.onStrokeEnd(this, event);
		}
		// Cleared only after onStrokeEnd, so both listener calls can still read the points through
		// getCurrentStroke.
		strokeBuffer.clear();
		if (currentGesture == null) {
			return;
		}
		wasGesturing = true;
		setCurrentColor(gestureColor);
		// With fading, fadeTask fades from fadeOffset on and fires once the fade is over.
		fadeTask.keepPending = false;
		fadeTask.clearOnFinish = true;
		fadeAlpha = 1.0f;
		// fadeStartTime is the animation-clock time at which the fade should begin.
		isFadingOut = fadeEnabled;
		fadeStarted = false;
		fadeStartTime = AnimationUtils.currentAnimationTimeMillis() + fadeOffset;
		postDelayed(fadeTask, fadeOffset);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Finished and current strokes share one paint and so one colour and alpha.
		canvas.drawPath(gesturePath, paint);
		canvas.drawPath(strokePath, paint);
	}
}
