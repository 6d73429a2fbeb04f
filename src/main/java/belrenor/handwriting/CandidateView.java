/*
 * Turns the word list, the category panel or the mode buttons into a row of cells, draws them, and
 * maps taps on a cell back to listener calls. The setters only change candidates. refresh,
 * updatePanel or clear must run so that layoutCells rebuilds labels and the cell bounds that
 * onDraw and onTouchEvent both read. Word cells may run past the view's width and are reached
 * through scrollX. Every event goes to a GestureDetector whose listener is given this view.
 * panelType both picks the page of categories shown and marks one of them.
 */
package belrenor.handwriting;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The candidate bar: words, or with none the mode buttons, or the expression categories when
 * panelType is set.
 */
public class CandidateView extends View {
	// The shown words, shared by recognition, association and word input.
	List<String> candidates = new ArrayList<String>();
	// 0 is no panel, otherwise the marked expression category (1 to 15).
	int panelType;
	/**
	 * Cleared on every down; an up while it is set selects no cell.
	 */
	boolean scrolled;
	/**
	 * Sum of the word widths, or the view width for buttons and categories.
	 */
	int totalWidth;
	int targetScrollX;
	// Cell i spans cellLeft[i] to cellRight[i] in content coordinates (add getScrollX for taps);
	// labels[i] is its text.
	int[] cellLeft = new int[0];
	int[] cellRight = new int[0];
	String[] labels = new String[0];
	// 0 words, 1 mode buttons, 2 expression categories.
	int shown;
	/**
	 * 1 paints the pending background, any other value the normal one.
	 */
	int state;
	KeyboardActionCallback listener;
	final GestureDetector detector;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final int barHeight;

	public CandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barHeight = getResources().getDimensionPixelSize(R.dimen.candidate_height);
		paint.setTextSize(getResources().getDimension(R.dimen.candidate_text_size));
		paint.setTextAlign(Paint.Align.CENTER);
		detector = new GestureDetector(context, new ScrollGestureListener(this));
	}

	void setActionCallback(KeyboardActionCallback l) {
		listener = l;
	}

	// Reads count entries, each ended by a 0 char, from chars up to length; an empty entry ends
	// the list when stopEmpty is set.
	private void parse(char[] chars, int count, int length, boolean stopEmpty) {
		int i = 0;
		// For "ab\0\0cd\0" with count 3, stopEmpty false gives "ab", "", "cd", while stopEmpty
		// true stops after "ab"; a last entry without a 0 ends at length.
		for (int n = 0; n < count && i < length; n++) {
			int start = i;
			while (i < length && chars[i] != 0)
				i++;
			if (stopEmpty && i == start)
				break;
			candidates.add(new String(chars, start, i - start));
			i++;
		}
	}

	void setSuggestions(char[] chars, int count) {
		candidates.clear();
		parse(chars, count, chars.length, false);
	}

	/**
	 * Appends without clearing, so the associations follow the words already there.
	 */
	void addAssociations(char[] chars, int count) {
		parse(chars, count, chars.length, false);
	}

	void setCandidates(char[] chars, int length) {
		candidates.clear();
		// With no count limit, only length or the first empty entry ends the list.
		parse(chars, Integer.MAX_VALUE, length, true);
	}

	void setEngword(String word) {
		candidates.clear();
		candidates.add(word);
	}

	void clear() {
		candidates.clear();
		// Resetting panelType as well means the refresh shows the mode buttons.
		panelType = 0;
		refresh();
	}

	void updatePanel() {
		// panelType is kept, so with no words the refresh shows that category page, or the buttons
		// if it is 0.
		candidates.clear();
		refresh();
	}

	void capitalizeFirst() {
		for (int i = 0; i < candidates.size(); i++) {
			String w = candidates.get(i);
			if (w.length() > 0)
				candidates.set(i, w.substring(0, 1).toUpperCase() + w.substring(1));
		}
	}

	void capitalizeAll() {
		for (int i = 0; i < candidates.size(); i++)
			candidates.set(i, candidates.get(i).toUpperCase());
	}

	void lowercaseAll() {
		for (int i = 0; i < candidates.size(); i++)
			candidates.set(i, candidates.get(i).toLowerCase());
	}

	void setState(int s) {
		state = s;
		invalidate();
	}

	/**
	 * Must follow any change to candidates or panelType so that labels and cells match; it also
	 * scrolls back to the first cell.
	 */
	void refresh() {
		layoutCells();
		targetScrollX = 0;
		scrollTo(0, 0);
		invalidate();
	}

	private int perPage() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? 5 : 3;
	}

	private int page() {
		// With 3 per page, panelType 1 to 3 is page 0 and 4 is page 1; only meaningful while
		// panelType is above 0.
		return (panelType - 1) / perPage();
	}

	// Words get cells as wide as their text; buttons and categories share the width equally.
	private void layoutCells() {
		// Before the first layout getWidth is 0, so the display width is used; onSizeChanged lays
		// the cells out again with the real width.
		int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		if (!candidates.isEmpty()) {
			shown = 0;
			labels = candidates.toArray(new String[0]);
		} else if (panelType != 0) {
			shown = 2;
			int per = perPage();
			String[] names = getResources().getStringArray(R.array.expression_categories);
			// Two extra cells hold the page arrows; in landscape panelType 7 is page 1, so cells 1
			// to 5 show names[5] to names[9].
			labels = new String[per + 2];
			labels[0] = "<";
			labels[per + 1] = ">";
			for (int k = 1; k <= per; k++)
				labels[k] = names[page() * per + k - 1];
		} else {
			shown = 1;
			labels = new String[] { getResources().getString(R.string.mode_settings),
					getResources().getString(R.string.mode_handwriting),
					getResources().getString(R.string.mode_keyboard),
					getResources().getString(R.string.mode_hide) };
		}
		cellLeft = new int[labels.length];
		cellRight = new int[labels.length];
		int x = 0;
		for (int i = 0; i < labels.length; i++) {
			cellLeft[i] = x;
			if (shown == 0)
				x += Math.max((int) paint.measureText(labels[i]) + barHeight / 2, barHeight);
			else
				x = w * (i + 1) / labels.length;
			cellRight[i] = x;
		}
		totalWidth = shown == 0 ? x : w;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutCells();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always barHeight, whatever the parent's spec allows.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), barHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(getResources().getColor(
				state == 1 ? R.color.candidate_pending : R.color.candidate_background, null));
		int h = getHeight();
		// ascent is negative, so this baseline centres the glyph box at h / 2.
		float baseline = (h - paint.ascent() - paint.descent()) / 2;
		for (int i = 0; i < labels.length; i++) {
			// The first word, or the category cell matching panelType, is marked; arrows and mode
			// buttons never are.
			boolean marked = shown == 0 ? i == 0
					: shown == 2 && i > 0 && i <= perPage() && page() * perPage() + i == panelType;
			if (marked) {
				paint.setColor(getResources().getColor(R.color.candidate_highlight, null));
				canvas.drawRect(cellLeft[i], 0, cellRight[i], h, paint);
			}
			paint.setColor(getResources().getColor(R.color.candidate_divider, null));
			canvas.drawLine(cellRight[i] - 1, h / 4, cellRight[i] - 1, h * 3 / 4, paint);
			paint.setColor(getResources().getColor(R.color.candidate_text, null));
			canvas.drawText(labels[i], (cellLeft[i] + cellRight[i]) / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN)
			scrolled = false;
		detector.onTouchEvent(e);
		if (e.getAction() == MotionEvent.ACTION_UP && !scrolled) {
			// Adding scrollX turns view x into content x; cells are half-open, so a point on a
			// boundary goes to the right-hand cell.
			int x = (int) e.getX() + getScrollX();
			for (int i = 0; i < labels.length; i++) {
				if (x >= cellLeft[i] && x < cellRight[i]) {
					tap(i);
					break;
				}
			}
		}
		return true;
	}

	private void tap(int i) {
		Log.d("CandidateView", "tap " + i);
		if (shown == 0) {
			// labels is the copy made by the last layoutCells, so a case change to candidates made
			// without a refresh is not what is sent.
			listener.onWordSelected(labels[i]);
			return;
		}
		if (shown == 1) {
			listener.onModeChange(i);
			return;
		}
		int per = perPage();
		int page = page();
		// last is the index of the last page: 10 categories at 3 per page gives 9 / 3 = 3. An
		// arrow at the end does nothing and the listener is not told.
		if (i == 0 || i == per + 1) {
			int last = (getResources().getStringArray(R.array.expression_categories).length - 1) / per;
			if (i == 0 ? page == 0 : page == last)
				return;
			page += i == 0 ? -1 : 1;
			// Turning a page selects that page's first category.
			panelType = page * per + 1;
		} else {
			// At 3 per page on page 1, cell 2 gives panelType 5.
			panelType = page * per + i;
		}
		layoutCells();
		invalidate();
		// i is the cell index, 0 or per + 1 for an arrow, and page is the page after any turn.
		listener.onKeyboardSelected(i, page);
	}
}
