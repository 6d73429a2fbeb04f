/*
 * Robolectric tests of handwriting in the IME. Strokes are built as host commands, and a wait lets
 * recognition run. The tests then check the candidates, the composing text and the edit gestures
 * for backspace and enter. shi writes 十 as a horizontal stroke and then a vertical one;
 * CandidateBarTest uses it too. The tests cover the normal writing area, the full-screen popup,
 * very long strokes, landscape and line mode, and tearDown stops the host after each.
 */
package belrenor.handwriting;

import static org.junit.Assert.*;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.text.Editable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HandwritingTest {
	ImeHost host = new ImeHost();

	@After public void tearDown() {
		host.stop();
	}

	// A straight stroke of 17 points on target t.
	static void stroke(ImeHost h, String t, int x0, int y0, int x1, int y1) {
		stroke(h, t, x0, y0, x1, y1, 16);
	}

	/**
	 * Sends one command "stroke t x,y ..." with n+1 points spaced evenly from (x0,y0) to (x1,y1),
	 * integer division rounding each toward zero; 80,110 to 240,110 with n 16 moves x by 10 per
	 * step: 80, 90, ..., 240.
	 */
	static void stroke(ImeHost h, String t, int x0, int y0, int x1, int y1, int n) {
		StringBuilder s = new StringBuilder("stroke " + t);
		for (int i = 0; i <= n; i++)
			s.append(' ').append(x0 + (x1 - x0) * i / n).append(',').append(y0 + (y1 - y0) * i / n);
		h.apply(s.toString());
	}

	// 十 centred on x,y, strokes of half length r, then the rest.
	static void shi(ImeHost h, String t, int x, int y, int r) {
		stroke(h, t, x - r, y, x + r, y);
		stroke(h, t, x, y - r, x, y + r);
		// The 1000 ms pause leaves time for the rest to end and recognition to run before the next
		// character starts.
		h.apply("wait 1000");
	}

	static void shi(ImeHost h) {
		// The default 十 is centred at 160,110 with half length 80, so its strokes span x 80 to 240
		// and y 30 to 190.
		shi(h, "input", 160, 110, 80);
	}

	String text() {
		return host.editor.getText().toString();
	}

	@Test public void writingAreaRecognisesDeletesAndEnters() {
		host.start();
		shi(host);
		CandidateView c = host.ime.candidateView;
		assertEquals("十", c.candidates.get(0));
		assertTrue(c.candidates.size() > 1);
		Editable e = host.editor.getText();
		assertEquals("十", text());
		// The recognised 十 is still composing: its composing span is exactly one char long.
		assertEquals(1, BaseInputConnection.getComposingSpanEnd(e) - BaseInputConnection.getComposingSpanStart(e));
		// A second character after the rest is a second recognition.
		shi(host);
		assertEquals("十十", text());
		// 41 236 types 。, giving 十十。; with the cursor at 2, between the second 十 and 。, the
		// backspace gesture removes that 十.
		host.apply("tap input 41 236");
		host.editor.setSelection(2);
		// Leftward: backspace at the cursor.
		stroke(host, "input", 240, 100, 80, 100);
		host.apply("wait 1000");
		assertEquals("十。", text());
		// Down then left: enter.
		host.apply("stroke input 200,40 200,70 200,100 200,130 200,160 170,160 140,160 110,160 80,160");
		host.apply("wait 1000");
		// Enter inserts \n at the cursor, which is at 1 after the backspace, and leaves the bar
		// empty.
		assertEquals("十\n。", text());
		assertTrue(c.candidates.isEmpty());
	}

	@Test public void cancelledWritingLeavesNoCandidatesAndKeysFree() {
		host.start();
		// A one-point stroke within the rest cancels the writing.
		stroke(host, "input", 80, 100, 240, 100);
		// This tap is the one-point stroke, made before the rest after the first stroke has ended.
		host.apply("tap input 160 150");
		host.apply("wait 1000");
		assertTrue(host.ime.candidateView.candidates.isEmpty());
		host.apply("tap input 41 236");
		assertEquals("。", text());
		// A stroke ending in the key row cancels.
		stroke(host, "input", 80, 100, 240, 230);
		host.apply("wait 1000");
		assertTrue(host.ime.candidateView.candidates.isEmpty());
		host.apply("tap input 41 236");
		assertEquals("。。", text());
	}

	@Test public void fullScreenWriting() {
		host.start();
		// 122 236 opens full-screen writing, a FullScreenView in popupWindow reached through the
		// target "full", where this 十 is centred lower, at y 200.
		host.apply("tap input 122 236");
		assertTrue(host.ime.popupWindow.isShowing());
		assertTrue(host.ime.popupWindow.getContentView() instanceof FullScreenView);
		shi(host, "full", 160, 200, 80);
		assertEquals("十", host.ime.candidateView.candidates.get(0));
		assertEquals("十", text());
		// A tap at 122 20 closes the popup, and gestureView stays the input view.
		host.apply("tap input 122 20");
		assertFalse(host.ime.popupWindow.isShowing());
		assertSame(host.ime.gestureView, ReflectionHelpers.getField(host.ime, "mInputView"));
	}

	// A stroke of more than 2048 points is recognised whole, also full-screen.
	@Test public void longStroke() {
		host.start();
		// 2100 steps from 80 to 240 give 2101 points, more than 2048, and many repeat because
		// 160*i/2100 advances by less than one pixel per step.
		stroke(host, "input", 80, 110, 240, 110, 2100);
		stroke(host, "input", 160, 30, 160, 190);
		host.apply("wait 1000");
		assertEquals("十", text());
		host.apply("tap input 122 236");
		stroke(host, "full", 80, 200, 240, 200, 2100);
		stroke(host, "full", 160, 120, 160, 280);
		host.apply("wait 1000");
		assertEquals("十十", text());
	}

	// After word input of a non-letter, writing still fills the bar, also full-screen.
	@Test public void writingAfterNonLetterWord() {
		host.start();
		// From word mode, a long press on t with the popup choice gives 5 and space commits "5 ";
		// 120 on the bar then returns to handwriting.
		host.apply("tap input 149 236");
		host.apply("long input 136 24");
		host.apply("tap popup 60 24");
		host.apply("tap input 178 171");
		host.apply("tap bar 120 20");
		shi(host);
		assertEquals("十", host.ime.candidateView.candidates.get(0));
		assertEquals("5 十", text());
		host.apply("tap input 122 236");
		shi(host, "full", 160, 200, 80);
		assertEquals("十", host.ime.candidateView.candidates.get(0));
		assertEquals("5 十十", text());
	}

	@Test public void landscapeKeysWritingAndLine() {
		host.start();
		host.apply("landscape");
		KsKeyboardView hor = host.ime.gestureView.findViewById(R.id.hor_keyid);
		// The landscape key row must be as tall as a freshly built horizontal_key_land keyboard.
		assertEquals(new HandwriteKeyboard(host.ime, R.xml.horizontal_key_land).getHeight(),
				hor.getKeyboard().getHeight());
		// The writing area is 470 x 160 here: the strokes reach past portrait's width.
		shi(host, "input", 320, 80, 70);
		assertEquals("十", host.ime.candidateView.candidates.get(0));
		// Line mode takes effect once the IME is shown again; then 十 followed by 一 comes back as
		// one candidate, 十一, alone in the list.
		TrackPreferences.setLine(true);
		host.apply("hide");
		host.apply("show");
		stroke(host, "input", 40, 80, 160, 80);
		stroke(host, "input", 100, 20, 100, 140);
		stroke(host, "input", 220, 80, 340, 80);
		host.apply("wait 1000");
		assertEquals(java.util.List.of("十一"), host.ime.candidateView.candidates);
	}
}
