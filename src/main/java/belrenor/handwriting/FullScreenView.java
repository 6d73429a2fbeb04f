/*
 * Captures finger strokes in screen coordinates, keeping them both as smoothed Paths for drawing
 * and as x,y pairs in pointBuffer, where a (-1, 0) pair ends each stroke. A touch-down cancels any
 * pending redrawRunnable and calls listener.onPrepare. Moves extend the path with quadratic
 * segments through midpoints, and a touch-up stores the stroke and posts redrawRunnable after
 * redrawDelay. Landscape drawing fades the last 16 finished strokes, while other orientations draw
 * fullPath. Color, width and delay are static, so every instance shares them, and they reach the
 * paint only when initPaint runs.
 */
package belrenor.handwriting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FullScreenView extends View {
	/**
	 * Created with no Looper argument, so it posts to the thread that built the view.
	 */
	Handler handler = new Handler();
	private static int strokeColor;

	private static int strokeWidth;
	public float lastY;
	private float lastX;
	/**
	 * midX and midY hold the end of the last curve segment, halfway between two accepted samples.
	 */
	private float midX;
	private float midY;
	/**
	 * Padding in pixels added around each point when building dirty rectangles.
	 */
	private int brushRadius = 30;
	private static int redrawDelay;
	private Paint paint = new Paint();
	private Path currentPath = new Path();

	/**
	 * Accumulates every stroke until clearStrokes, unlike strokes, which holds one Path per
	 * finished stroke.
	 */
	private Path fullPath = new Path();

	private List<Path> strokes = new ArrayList<Path>();

	/**
	 * Counted in shorts, two per point, so the buffer holds 2048 points at first; recordPoint
	 * doubles it when it is full.
	 */
	public static final int MAX_BUFFER = 4096;

	public short pointCount;
	public short pointBuffer[];
	public boolean newStroke;
	/**
	 * Index 0 is the newest finished stroke at full opacity, and index 15 is the oldest drawn one
	 * at alpha 0.
	 */
	private static final int alphaTable[] = { 255, 205, 160, 125, 100, 85, 63,
			50, 38, 28, 19, 12, 7, 3, 1, 0 };
	/**
	 * Reused for every move so no Rect is allocated per event; extendStroke returns this same
	 * object.
	 */
	private final Rect dirtyRect = new Rect();

	public ScreenMetrics screenSize;

	FullScreenListener listener;

	Runnable redrawRunnable = new FullScreenRefreshTask(this);

	public FullScreenView(Context context, AttributeSet attrs) {
		super(context);

		initPaint();

		pointBuffer = new short[MAX_BUFFER];
		pointCount = 0;
		newStroke = true;

		screenSize = ScreenMetrics.getInstance();

		// Makes the framework call onDraw for this view.
		setWillNotDraw(false);
	}

	final void recordPoint(int x, int y)
	// 记录写过的点的坐标
	{
		int curCount = pointCount << 1;
		// Grows when the pair would not fit: at length 4096, pointCount 2048 gives curCount 4096,
		// so the array doubles to 8192.
		if (curCount + 1 >= pointBuffer.length) {
			pointBuffer = Arrays.copyOf(pointBuffer, pointBuffer.length * 2);
		}
		pointBuffer[curCount] = (short) x;
		pointBuffer[curCount + 1] = (short) y;
		pointCount++;
	}

	private void drawStrokes(Canvas canvas)
	// 绘制笔划，实现笔划的透明度渐变
	{
		int drawSize = 16;
		if (strokes.size() <= 16) {
			drawSize = strokes.size();
		}

		int beginNo = strokes.size() - drawSize;
		for (int i = beginNo; i < strokes.size(); i++) {
			// Counts back from the newest stroke: with 20 strokes, i runs 4..19, so stroke 4 gets
			// alphaTable[15]=0 and stroke 19 gets 255.
			int index = strokes.size() - i - 1;
			paint.setAlpha(alphaTable[index]);
			canvas.drawPath(strokes.get(i), paint);
		}
		// Restores full opacity for the in-progress path and for portrait drawing.
		paint.setAlpha(255);
		if (currentPath != null) {
			canvas.drawPath(currentPath, paint);
		}
	}

	private void startStroke(MotionEvent event)
	// 开始绘制笔划
	{

		// Keeps a queued redraw from running while a new stroke is being written.
		handler.removeCallbacks(redrawRunnable);
		// setListener must have been called before the first touch-down.
		listener.onPrepare(this);
		int eventX = (int) event.getRawX();
		int eventY = (int) event.getRawY();

		lastX = eventX;
		lastY = eventY;
		Log.d("mX", String.valueOf(lastX));
		Log.d("mY", String.valueOf(lastY));
		newStroke = false;
		currentPath.rewind();
		currentPath.moveTo(eventX, eventY);
		fullPath.moveTo(eventX, eventY);

		dirtyRect.set(eventX - brushRadius, eventY - brushRadius, eventX
				+ brushRadius, eventY + brushRadius);
		// Seeds the midpoint so the first move's dirty region starts at the down point.
		midX = eventX;
		midY = eventY;
		recordPoint(eventX, eventY);
		Log.d("y", String.valueOf(eventY));
	}

	private void finishStroke(MotionEvent event)
	// 结束当前笔划
	{
		int eventX = (int) event.getRawX();
		int eventY = (int) event.getRawY();
		currentPath.lineTo(eventX, eventY);
		strokes.add(currentPath);
		// The finished Path now belongs to strokes, so a fresh one is needed to keep later rewinds
		// from erasing it.
		currentPath = new Path();
		recordPoint(eventX, eventY);
		// Separator pair marking the end of this stroke in pointBuffer.
		recordPoint(-1, 0);
		invalidate();
		handler.postDelayed(redrawRunnable, redrawDelay);

	}

	private Rect extendStroke(MotionEvent event)
	// 延长笔触
	{
		int eventX = (int) event.getRawX();

		int eventY = (int) event.getRawY();
		// Every sample is recorded, even those too close to be drawn.
		recordPoint(eventX, eventY);
		Rect rect = null;
		float preX = lastX;
		float preY = lastY;
		Log.d("mX", String.valueOf(lastX));
		Log.d("mY", String.valueOf(lastY));
		float dx = Math.abs(eventX - preX);
		float dy = Math.abs(eventY - preY);
		// lastX and lastY advance only past this 3-pixel threshold, so small moves accumulate.
		// From (100,100) to (110,104) the segment is quadTo(100,100, 105,102).
		if (dx >= 3F || dy >= 3F) {
			rect = dirtyRect;
			rect.set((int) midX - brushRadius, (int) midY - brushRadius,
					(int) midX + brushRadius, (int) midY + brushRadius);

			float cX = midX = (eventX + preX) / 2.0F;
			float cY = midY = (eventY + preY) / 2.0F;
			rect.union((int) preX - brushRadius, (int) preY - brushRadius,
					(int) preX + brushRadius, (int) preY + brushRadius);
			rect.union((int) cX - brushRadius, (int) cY - brushRadius,
					(int) cX + brushRadius, (int) cY + brushRadius);
			currentPath.quadTo(preX, preY, cX, cY);
			fullPath.quadTo(preX, preY, cX, cY);
			lastX = eventX;
			lastY = eventY;
			Log.d("x", String.valueOf(eventX));
			Log.d("y", String.valueOf(eventY));
		}
		return rect;
	}

	final void resetPoints()
	// 重置写过的点
	{
		newStroke = true;
		// Only the count resets, and later points overwrite the old array contents.
		pointCount = 0;
	}

	public void clearStrokes()
	// 清除写过的笔画
	{
		strokes.clear();
		currentPath.rewind();
		fullPath.rewind();

		invalidate();
	}

	public void setStrokeColor(int color) {
		FullScreenView.strokeColor = color;
	}

	public void initPaint()
	// 初始化画笔
	{
		paint.setColor(strokeColor);

		paint.setStrokeWidth(strokeWidth);

		paint.setAntiAlias(true);

		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setStrokeWidth(int width) {
		FullScreenView.strokeWidth = width;
	}

	public void setRedrawDelay(int delay) {
		FullScreenView.redrawDelay = delay;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvas != null) {
			super.onDraw(canvas);

			
		}
		// In landscape recent strokes fade; otherwise the whole fullPath is drawn at the current
		// alpha.
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			drawStrokes(canvas);
		}else{
			canvas.drawPath(fullPath, paint);
		}
			
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Forces full-screen size regardless of the parent's measure specs.
		setMeasuredDimension(screenSize.getScreenWidth(),
				screenSize.getScreenHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		boolean touchResult = false;
		// Multi-touch pointer actions match no case and return false.
		switch (event.getAction()) {
		
		
		case MotionEvent.ACTION_UP:
			Log.d("tag", "actionup");
			touchResult = true;
			finishStroke(event);
			break;

		case MotionEvent.ACTION_MOVE:
			Log.d("tag", "actionmove");
			touchResult = true;
			Rect rect = extendStroke(event);
			if (rect != null) {
				invalidate(rect);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			
			Log.d("tag", "actiondown");
			touchResult = true;
			startStroke(event);
			invalidate();
		}

		return touchResult;
	}

	public void setListener(FullScreenListener listener) {
		this.listener = listener;
	}

}
