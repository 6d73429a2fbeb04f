/*
 * Robolectric tests of the keyboards, driven by taps at fixed coordinates named by the constants Q
 * to ENTER. Tapping 200 on the bar gives the letter keyboard, while 149 236 in the writing view
 * gives word mode. In word mode the typed letters fill the candidate bar with dictionary words,
 * and shift changes their case. setUp gives each test a fresh host and tearDown stops it;
 * wordLearned replaces the host mid-test to check that what was learned survives.
 */
package belrenor.handwriting;

import static org.junit.Assert.*;

import android.view.inputmethod.EditorInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
	ImeHost host = new ImeHost();

	@Before public void setUp() {
		host.start();
	}

	@After public void tearDown() {
		host.stop();
	}

	String text() {
		return host.editor.getText().toString();
	}

	List<String> words() {
		return new ArrayList<>(host.ime.candidateView.candidates);
	}

	void keys(String... taps) {
		for (String t : taps)
			host.apply("tap input " + t);
	}

	/**
	 * Input-view positions of keys, as x and y joined by a space for the tap command.
	 */
	static final String Q = "16 24", W = "46 24", T = "136 24", H = "183 73", SHIFT = "24 122",
			DEL = "280 120", SPACE = "178 171", ENTER = "280 171";

	// Shift: once capitalises one letter, twice locks until pressed again.
	@Test public void lettersAndShift() {
		host.apply("tap bar 200 20");
		// Shift after q capitalises only the next W; later, two shifts lock capitals for W Q W
		// until a third press.
		keys(Q, SHIFT, W, W);
		assertEquals("qWw", text());
		keys(SHIFT, SHIFT, W, Q, W, SHIFT, W, SPACE);
		assertEquals("qWwWQWw ", text());
	}

	@Test public void longPressChoosesOtherCharacter() {
		host.apply("tap bar 200 20");
		host.apply("long input " + Q);
		host.apply("tap popup 60 24");
		assertEquals("1", text());
		assertNull(host.keyPopup(host.target("input")));
	}

	// Delete repeats while held and stops on release.
	@Test public void deleteRepeats() {
		host.apply("tap bar 200 20");
		for (int i = 0; i < 30; i++)
			keys(Q);
		host.apply("long input " + DEL);
		int left = text().length();
		// 30 q's were typed, so holding delete must remove at least three of them but not all
		// before release.
		assertTrue("left " + left, left < 28 && left > 0);
		host.apply("wait 1000");
		// A further second changes nothing after release, so the repeat has stopped.
		assertEquals(left, text().length());
	}

	// 键 from full-screen writing closes its window; the bar's handwriting button reopens it.
	@Test public void keyboardFromFullScreen() {
		host.apply("tap input 122 236");
		// 149 24 is where 键 is tapped in the full-screen view.
		host.apply("tap input 149 24");
		assertFalse(host.ime.popupWindow.isShowing());
		keys(T, SPACE);
		assertEquals("t ", text());
		host.apply("tap bar 120 20");
		assertTrue(host.ime.popupWindow.isShowing());
	}

	// Enter hides the IME only for go, search and send.
	@Test public void enterHidesForActions() {
		host.apply("tap bar 200 20");
		// With the default imeOptions, Enter keeps the IME shown.
		keys(ENTER);
		assertTrue(host.ime.isInputViewShown());
		for (int a : new int[] { EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH,
				EditorInfo.IME_ACTION_SEND }) {
			host.info.imeOptions = a;
			host.apply("show");
			assertTrue(host.ime.isInputViewShown());
			keys(ENTER);
			assertFalse("action " + a, host.ime.isInputViewShown());
		}
	}

	// Word mode (键): suggestions, shift, delete (in the case shown), space.
	@Test public void wordInput() {
		host.apply("tap input 149 236");
		keys(T, H);
		List<String> w = words();
		// The typed letters come first, then dictionary words with that prefix.
		assertEquals("th", w.get(0));
		assertEquals("the", w.get(1));
		assertTrue(w.contains("through"));
		for (String s : w)
			assertTrue(s, s.startsWith("th"));
		// Shift cycles the suggestions: first letter capital, all capitals, then back to lower
		// case.
		keys(SHIFT);
		assertEquals("The", words().get(1));
		keys(SHIFT);
		assertEquals("THE", words().get(1));
		keys(SHIFT);
		assertEquals("the", words().get(1));
		// Delete removes h, so the suggestions fall back to words starting with t.
		keys(DEL);
		w = words();
		assertEquals("t", w.get(0));
		assertTrue(w.contains("to"));
		for (String s : w)
			assertTrue(s, s.startsWith("t"));
		// Space commits the typed th as it is and clears the bar.
		keys(H, SPACE);
		assertEquals("th ", text());
		assertTrue(words().isEmpty());
	}

	// A chosen word is committed, learned, and kept across a restart.
	@Test public void wordLearned() {
		host.apply("tap input 149 236");
		keys(T, H);
		// Tapping a suggested word commits it followed by a space.
		CandidateBarTest.tapWord(host, words().indexOf("this"));
		assertEquals("this ", text());
		keys(T, H);
		// Once chosen, this ranks just after the typed th and ahead of the.
		assertEquals("this", words().get(1));
		assertEquals("the", words().get(2));
		host.apply("hide");
		host.stop();
		// The ranking holds for a new ImeHost, so it outlives the stopped one.
		host = new ImeHost();
		host.start();
		host.apply("tap input 149 236");
		keys(T, H);
		assertEquals("this", words().get(1));
		assertEquals("the", words().get(2));
	}
}
