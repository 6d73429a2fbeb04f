/*
 * Draws the keys of a Keyboard itself and decides for each touch whether it is a tap, a repeat, a
 * long press or a swipe. Timing runs through KeyboardViewHandler messages. 1 carries the pressed
 * key's index for the preview, and 2 follows a release after 70 ms. 3 is the repeat timer of a
 * held repeatable key and 4 the long-press timer. Touches and setKeyboard remove the messages that
 * no longer apply. The long-press popup holds another KsKeyboardView whose popupParent is set, so
 * its taps go back through sendPopupChar. abortKey lets each touch send at most one key from its
 * up.
 */
package belrenor.handwriting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Draws a Keyboard and turns touches into KeyboardActionListener calls. A long press on a key
 * whose label has several characters opens miniKeyboard in popupKeyboard; the chosen character's
 * index becomes the position read by getPosition.
 */
public class KsKeyboardView extends View {
	/**
	 * The preview background state used for a single-character label.
	 */
	private static final int[] EMPTY_STATE = {};
	private Keyboard keyboard;
	/**
	 * An array copy of the keyboard's keys; currentKey, pressedKey, repeatKeyIndex and the
	 * messages all hold indices into it.
	 */
	private Key[] keys = {};
	private KeyboardActionListener listener;
	private final Drawable keyBackground;
	private final int keyTextSize;
	private final int labelTextSize;
	private final int previewOffset;
	private final int previewHeight;
	private final int verticalCorrection;
	/**
	 * 0 turns off the long-press popup.
	 */
	private final int popupLayout;
	private final Paint paint = new Paint();
	TextView previewView;
	private final PopupWindow previewPopup;
	PopupWindow popupKeyboard;
	KsKeyboardView miniKeyboard;
	// Set on a mini keyboard: its keys pick a character of popupParent's long-pressed key
	private KsKeyboardView popupParent;
	private Key popupKey;
	/**
	 * Set once a long press has acted and cleared on the next down.
	 */
	boolean ignoreFlings;
	final MotionVelocityTracker swipeTracker = new MotionVelocityTracker();
	/**
	 * 500 scaled by screen density: 1000 at density 2.
	 */
	final int swipeThreshold;
	/**
	 * The key under the down, -1 for none; startX and startY keep the down point in key
	 * coordinates for repeats.
	 */
	int downKey = -1;
	int startX;
	int startY;
	/**
	 * The key last entered by the finger; -1 for none and after an up.
	 */
	private int currentKey = -1;
	private int pressedKey = -1;
	private int repeatKeyIndex = -1;
	/**
	 * Once true, this touch's up sends nothing.
	 */
	private boolean abortKey;
	private boolean handState;
	private int position;
	private final GestureDetector gestureDetector;
	private final KeyboardViewHandler handler = new KeyboardViewHandler(this);

	public KsKeyboardView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.keyboardViewStyle);
	}

	public KsKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.KsKeyboardView, defStyle, 0);
		keyBackground = a.getDrawable(StyleableAttrs.KsKeyboardView_keyBackground);
		keyTextSize = a.getDimensionPixelSize(StyleableAttrs.KsKeyboardView_keyTextSize, 18);
		labelTextSize = a.getDimensionPixelSize(StyleableAttrs.KsKeyboardView_labelTextSize, 14);
		paint.setColor(a.getColor(StyleableAttrs.KsKeyboardView_keyTextColor, 0xff000000));
		paint.setShadowLayer(a.getFloat(StyleableAttrs.KsKeyboardView_shadowRadius, 0f), 0, 0,
				a.getColor(StyleableAttrs.KsKeyboardView_shadowColor, 0));
		int previewLayout = a.getResourceId(StyleableAttrs.KsKeyboardView_keyPreviewLayout, 0);
		previewOffset = a.getDimensionPixelOffset(StyleableAttrs.KsKeyboardView_keyPreviewOffset, 0);
		previewHeight = a.getDimensionPixelSize(StyleableAttrs.KsKeyboardView_keyPreviewHeight, 80);
		verticalCorrection = a.getDimensionPixelOffset(StyleableAttrs.KsKeyboardView_verticalCorrection, 0);
		popupLayout = a.getResourceId(StyleableAttrs.KsKeyboardView_popupLayout, 0);
		a.recycle();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		previewPopup = new PopupWindow(context);
		if (previewLayout != 0) {
			previewView = (TextView) LayoutInflater.from(context).inflate(previewLayout, null);
			previewPopup.setContentView(previewView);
		}
		previewPopup.setBackgroundDrawable(null);
		previewPopup.setTouchable(false);
		popupKeyboard = new PopupWindow(context);
		popupKeyboard.setBackgroundDrawable(null);

		swipeThreshold = (int) (500 * getResources().getDisplayMetrics().density);
		gestureDetector = new GestureDetector(context, new KeyboardFlingListener(this));
		// Long presses come from message 4, not from the detector.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setOnKeyboardActionListener(KeyboardActionListener l) {
		listener = l;
	}

	public void setKeyboard(Keyboard kb) {
		// The pressed key is released and pending repeat and long-press messages are dropped,
		// since they hold indices into the old keys.
		pressKey(-1);
		handler.removeMessages(3);
		handler.removeMessages(4);
		keyboard = kb;
		keys = kb.getKeys().toArray(new Key[0]);
		currentKey = -1;
		repeatKeyIndex = -1;
		requestLayout();
		invalidate();
	}

	public Keyboard getKeyboard() {
		return keyboard;
	}

	/** Index in the sent key's label of the character chosen; 0 for a plain tap. */
	public int getPosition() {
		return position;
	}

	public boolean isShiftOn() {
		return keyboard.isShifted();
	}

	public void setShiftOn(boolean on) {
		keyboard.setShifted(on);
		invalidate();
	}

	/** True while a recognition is pending: key touches are ignored. */
	public void setHandState(boolean state) {
		handState = state;
	}

	public void dismissPopup() {
		popupKeyboard.dismiss();
		previewPopup.dismiss();
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is minWidth plus padding resolved against the spec; height ignores the spec.
		int w = getPaddingLeft() + getPaddingRight();
		int h = getPaddingTop() + getPaddingBottom();
		if (keyboard != null) {
			w += keyboard.getMinWidth();
			h += keyboard.getHeight();
		}
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), h);
	}

	private String label(Key key) {
		String s = key.label.toString();
		// Shift changes only how labels are drawn and previewed; the sent codes are key.codes as
		// they are.
		return keyboard.isShifted() ? s.toUpperCase() : s;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Key key : keys) {
			canvas.save();
			// Key coordinates are relative to the padded content area.
			canvas.translate(getPaddingLeft() + key.x, getPaddingTop() + key.y);
			keyBackground.setState(key.getCurrentDrawableState());
			keyBackground.setBounds(0, 0, key.width, key.height);
			keyBackground.draw(canvas);
			if (key.icon != null) {
				int iw = key.icon.getIntrinsicWidth();
				int ih = key.icon.getIntrinsicHeight();
				int x = (key.width - iw) / 2;
				int y = (key.height - ih) / 2;
				key.icon.setBounds(x, y, x + iw, y + ih);
				key.icon.draw(canvas);
			}
			if (key.label != null) {
				String s = label(key);
				// Labels of more than one character use the smaller labelTextSize.
				paint.setTextSize(s.length() > 1 ? labelTextSize : keyTextSize);
				canvas.drawText(s, key.width / 2f,
						(key.height - paint.ascent() - paint.descent()) / 2f, paint);
			}
			canvas.restore();
		}
	}

	private int keyAt(int x, int y) {
		for (int i = 0; i < keys.length; i++) {
			// The first key containing the point wins; -1 when the point is on no key.
			if (keys[i].isInside(x, y))
				return i;
		}
		return -1;
	}

	// Marks the key under the finger pressed; the preview follows through messages 1 and 2
	private void pressKey(int index) {
		int old = pressedKey;
		// Pressing the key already pressed does nothing, so moves within one key do not restart
		// the preview.
		if (old == index)
			return;
		pressedKey = index;
		if (old >= 0)
			keys[old].onReleased(index < 0);
		if (index >= 0)
			keys[index].onPressed();
		invalidate();
		if (previewView == null)
			return;
		// Pending 1 and 2 are removed first, so only the latest press or release is acted on.
		handler.removeMessages(1);
		handler.removeMessages(2);
		if (index >= 0)
			handler.sendMessage(handler.obtainMessage(1, index, 0));
		else
			handler.sendEmptyMessageDelayed(2, 70);
	}

	void showPreview(int keyIndex) {
		Key key = keys[keyIndex];
		if (key.label == null)
			return;
		previewView.setText(label(key));
		// Multi-character labels select the KeyboardViewPreviewState background.
		previewView.getBackground().setState(key.label.length() > 1
				? StyleableAttrs.KeyboardViewPreviewState : EMPTY_STATE);
		previewView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		// The preview is at least key-wide and centred over the key: a key at x 100, width 60,
		// with an 80-wide preview starts at 90 before window and padding offsets.
		int w = Math.max(previewView.getMeasuredWidth(), key.width);
		int[] loc = new int[2];
		getLocationInWindow(loc);
		int x = loc[0] + getPaddingLeft() + key.x - (w - key.width) / 2;
		// Placed previewHeight above the key's top, then lowered by previewOffset.
		int y = loc[1] + getPaddingTop() + key.y - previewHeight + previewOffset;
		previewView.setVisibility(VISIBLE);
		// An already showing popup is moved rather than shown again.
		if (previewPopup.isShowing()) {
			previewPopup.update(x, y, w, previewHeight);
		} else {
			previewPopup.setWidth(w);
			previewPopup.setHeight(previewHeight);
			previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// While a recognition is pending, the whole touch is swallowed.
		if (handState || keyboard == null)
			return true;
		int x = (int) me.getX() - getPaddingLeft();
		// verticalCorrection is added to y before the hit test.
		int y = (int) me.getY() + verticalCorrection - getPaddingTop();
		int keyIndex = keyAt(x, y);
		int action = me.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			abortKey = false;
			ignoreFlings = false;
			startX = x;
			startY = y;
			downKey = keyIndex;
			// The tracker is reset for each touch and fed every event before the detector.
			swipeTracker.clear();
		}
		swipeTracker.addMovement(me);
		if (gestureDetector.onTouchEvent(me)) {
			// A swipe was sent
			pressKey(-1);
			handler.removeMessages(3);
			handler.removeMessages(4);
			repeatKeyIndex = -1;
			// abortKey keeps this touch's up from sending a key.
			abortKey = true;
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			currentKey = keyIndex;
			if (keyIndex >= 0)
				listener.onPress(keys[keyIndex].codes[0]);
			pressKey(keyIndex);
			if (keyIndex >= 0 && keys[keyIndex].repeatable) {
				// Sent now, then again every 50 ms after 400 ms
				repeatKeyIndex = keyIndex;
				repeatKey();
				handler.sendMessageDelayed(handler.obtainMessage(3), 400);
			} else if (keyIndex >= 0) {
				// Non-repeatable keys start the long-press timer with this event.
				handler.sendMessageDelayed(handler.obtainMessage(4, me),
						ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A held repeatable key stays current even if the finger slides off, and after an
			// abort moves change nothing.
			if (keyIndex != currentKey && !abortKey && repeatKeyIndex < 0) {
				currentKey = keyIndex;
				pressKey(keyIndex);
				handler.removeMessages(4);
				if (keyIndex >= 0)
					handler.sendMessageDelayed(handler.obtainMessage(4, me),
							ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeMessages(3);
			handler.removeMessages(4);
			pressKey(-1);
			// Sends currentKey, the key last entered, not a hit test of the up point; a repeat has
			// already sent its key.
			if (action == MotionEvent.ACTION_UP && repeatKeyIndex < 0 && !abortKey)
				detectAndSendKey(currentKey, x, y, me.getEventTime());
			repeatKeyIndex = -1;
			currentKey = -1;
			break;
		}
		return true;
	}

	/** Sends the held repeatable key again; false once it is released. */
	boolean repeatKey() {
		if (repeatKeyIndex < 0)
			return false;
		// Repeats reuse the down point and pass time 0.
		detectAndSendKey(repeatKeyIndex, startX, startY, 0);
		return true;
	}

	/** The long press: the listener first, else the popup of the label's characters. */
	void handleDelayedEvent(MotionEvent me) {
		// The finger was on no key when the timer fired.
		if (currentKey < 0)
			return;
		Key key = keys[currentKey];
		// The listener gets the first chance; the popup opens only if it returns false. Either way
		// the up then sends nothing.
		if (listener.onLongPress(key) || openPopup(key)) {
			abortKey = true;
			ignoreFlings = true;
			pressKey(-1);
		}
	}

	private boolean openPopup(Key key) {
		if (key.label == null || key.label.length() < 2 || popupLayout == 0)
			return false;
		// Inflated once and reused for every popup; popupParent links its taps back here.
		if (miniKeyboard == null) {
			miniKeyboard = (KsKeyboardView) LayoutInflater.from(getContext()).inflate(popupLayout, null);
			miniKeyboard.popupParent = this;
			popupKeyboard.setContentView(miniKeyboard);
		}
		popupKey = key;
		// One key per character of the label, with no column limit and no horizontal padding.
		Keyboard kb = new Keyboard(getContext(), R.xml.popup_template, key.label, -1, 0);
		miniKeyboard.setKeyboard(kb);
		// The same listener gets the mini keyboard's onPress calls, while its key sends go through
		// popupParent.
		miniKeyboard.setOnKeyboardActionListener(listener);
		int w = kb.getMinWidth() + miniKeyboard.getPaddingLeft() + miniKeyboard.getPaddingRight();
		int h = kb.getHeight() + miniKeyboard.getPaddingTop() + miniKeyboard.getPaddingBottom();
		int[] loc = new int[2];
		getLocationInWindow(loc);
		popupKeyboard.setWidth(w);
		popupKeyboard.setHeight(h);
		// The popup's left edge meets the key's left edge and its bottom meets the key's top.
		popupKeyboard.showAtLocation(this, Gravity.NO_GRAVITY,
				loc[0] + getPaddingLeft() + key.x, loc[1] + getPaddingTop() + key.y - h);
		return true;
	}

	// A mini keyboard's key i: the long-pressed key is sent with position i
	private void sendPopupChar(int index) {
		dismissPopup();
		// position is set before onKey, so getPosition is valid during that call: choosing mini
		// key 2 after a long press on "abc" sends that key's codes with position 2.
		position = index;
		listener.onKey(popupKey.codes[0], popupKey.codes);
	}

	void detectAndSendKey(int keyIndex, int x, int y, long time) {
		if (keyIndex < 0)
			return;
		// This touch has sent its key; its ACTION_UP sends nothing more
		abortKey = true;
		if (popupParent != null) {
			popupParent.sendPopupChar(keyIndex);
			return;
		}
		Key key = keys[keyIndex];
		// A plain tap always sends position 0.
		position = 0;
		listener.onKey(key.codes[0], key.codes);
	}

	void swipeLeft() {
		listener.swipeLeft();
	}

	void swipeRight() {
		listener.swipeRight();
	}

	void swipeUp() {
		listener.swipeUp();
	}

	void swipeDown() {
		listener.swipeDown();
	}
}
