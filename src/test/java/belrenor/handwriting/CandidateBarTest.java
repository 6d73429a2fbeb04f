/*
 * Robolectric tests of the candidate bar: writing 十 or typing letters fills CandidateView, and
 * taps sent to the bar at a cell's on-screen position commit the word in that cell. Each test
 * starts the host itself and tearDown stops it, so c can only be read after start().
 */
package belrenor.handwriting;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CandidateBarTest {
	ImeHost host = new ImeHost();
	CandidateView c;

	@After public void tearDown() {
		host.stop();
	}

	void start() {
		host.start();
		c = host.ime.candidateView;
	}

	void tapWord(int i) {
		tapWord(host, i);
	}

	static void tapWord(ImeHost h, int i) {
		CandidateView c = h.ime.candidateView;
		// The tap's x is the cell's midpoint in content coordinates minus the current scroll, so
		// it hits the cell even on a scrolled bar; a cell from 100 to 160 with scroll 40 is tapped
		// at x 90, y 20.
		h.apply("tap bar " + ((c.cellLeft[i] + c.cellRight[i]) / 2 - c.getScrollX()) + " 20");
	}

	String text() {
		return host.editor.getText().toString();
	}

	@Test public void secondCandidateReplacesFirst() {
		start();
		HandwritingTest.shi(host);
		String second = c.candidates.get(1);
		tapWord(1);
		assertEquals(second, text());
	}

	@Test public void associationOffersFollowingWords() {
		start();
		TrackPreferences.setAssociation(true);
		host.apply("hide");
		host.apply("show");
		HandwritingTest.shi(host);
		tapWord(0);
		assertEquals("十", text());
		tapWord(c.candidates.indexOf("分"));
		assertEquals("十分", text());
		// On: the committed word is followed up again.
		assertTrue(c.candidates.contains("钟"));
	}

	@Test public void modeButtons() {
		start();
		// What each bar position does is checked by what follows: after 200 a key types q, after
		// 120 the gesture view is the input view, and after 280 the IME is hidden.
		host.apply("tap bar 200 20");
		host.apply("tap input 16 24");
		assertEquals("q", text());
		host.apply("tap bar 120 20");
		assertSame(host.ime.gestureView, ReflectionHelpers.getField(host.ime, "mInputView"));
		host.apply("tap bar 280 20");
		assertFalse(host.ime.isInputViewShown());
	}

	@Test public void longBarScrollsWithoutCommitting() {
		start();
		host.apply("tap bar 200 20");
		host.apply("tap input 24 170");
		host.apply("tap input 136 24");
		// The dictionary's words for t, up to its first empty entry.
		assertTrue(c.totalWidth > c.getWidth());
		assertFalse(c.candidates.contains(""));
		host.apply("stroke bar 300,20 260,20 220,20 180,20 140,20 100,20");
		assertTrue(c.getScrollX() > 0);
		assertEquals("", text());
		int i = 0;
		// Finds the first cell whose left edge is at or past the scroll offset, the first word
		// whose cell starts inside the visible bar.
		while (c.cellLeft[i] < c.getScrollX())
			i++;
		String word = c.candidates.get(i);
		tapWord(i);
		assertEquals(word + " ", text());
	}

	@Test public void parsingStopsAtCountAndLength() {
		start();
		// setSuggestions stops after the given count of words (2), while setCandidates stops at
		// the given length in chars, and 6 covers exactly "ab\0cd\0"; both yield two words.
		c.setSuggestions("ab\0cd\0ef\0".toCharArray(), 2);
		assertEquals(List.of("ab", "cd"), c.candidates);
		c.setCandidates("ab\0cd\0ef\0".toCharArray(), 6);
		assertEquals(List.of("ab", "cd"), c.candidates);
	}
}
