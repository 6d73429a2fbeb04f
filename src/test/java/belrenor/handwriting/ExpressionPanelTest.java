/*
 * Robolectric tests of the expression panel, the paged symbol keyboards shown in
 * ime.expressionLayout. The panel is opened from handwriting, from the word keyboard and from the
 * bar's categories. The tests check which Keyboard page is shown, that the forward and backward
 * buttons are clickable only where another page exists, and where input goes after a symbol is
 * committed. setUp starts a fresh host for every test, so state such as lockState does not carry
 * over.
 */
package belrenor.handwriting;

import static org.junit.Assert.*;

import android.inputmethodservice.Keyboard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionPanelTest {
	ImeHost host = new ImeHost();
	HandWriteIME ime;

	@Before public void setUp() {
		host.start();
		ime = host.ime;
	}

	@After public void tearDown() {
		host.stop();
	}

	void shows(Keyboard kb) {
		assertSame(ime.expressionLayout, host.target("input"));
		assertSame(kb, ime.expressionView.getKeyboard());
	}

	// Pages forward to the group's end and back to its start.
	void pages(Keyboard[] group) {
		shows(group[0]);
		assertFalse(ime.backwardButton.isClickable());
		for (int i = 1; i < group.length; i++) {
			assertTrue(ime.forwardButton.isClickable());
			ime.forwardButton.performClick();
			shows(group[i]);
			assertTrue(ime.backwardButton.isClickable());
		}
		// performClick runs the listener even on a view that is not clickable, so this checks that
		// paging past either end keeps the end page.
		assertFalse(ime.forwardButton.isClickable());
		ime.forwardButton.performClick();
		shows(group[group.length - 1]);
		for (int i = group.length - 2; i >= 0; i--) {
			ime.backwardButton.performClick();
			shows(group[i]);
			assertTrue(ime.forwardButton.isClickable());
		}
		assertFalse(ime.backwardButton.isClickable());
	}

	@Test public void panelPagesAndCommits() {
		// Tapping 176 236 in the handwriting view opens the panel on group B; the tap at 20 20
		// commits its first symbol and, with no lock, hands input back to the gesture view.
		host.apply("tap input 176 236");
		pages(ime.expressionGroupB);
		host.apply("tap input 20 20");
		assertEquals(":-)", host.editor.getText().toString());
		assertSame(ime.gestureView, host.target("input"));
	}

	@Test public void lockKeepsPanelHandReturns() {
		host.apply("tap input 176 236");
		// With lock on, two symbols are committed and the panel stays on its page; the handid
		// button then leaves it and clears lockState.
		ime.lockButton.performClick();
		host.apply("tap input 20 20");
		host.apply("tap input 80 20");
		assertEquals(":-);-)", host.editor.getText().toString());
		shows(ime.expressionGroupB[0]);
		ime.expressionLayout.findViewById(R.id.handid).performClick();
		assertSame(ime.gestureView, host.target("input"));
		assertFalse(ime.lockState);
	}

	// From the keyboard (its ☺ key), a symbol returns to that keyboard.
	@Test public void returnsToKeyboardUsedBefore() {
		// After the symbol, input goes back to numKeyboardLayout and inputMode is still
		// WORD_INPUT.
		host.apply("tap input 149 236");
		host.apply("tap input 62 171");
		host.apply("tap input 20 20");
		assertEquals(":-)", host.editor.getText().toString());
		assertSame(ime.numKeyboardLayout, host.target("input"));
		assertEquals(HandWriteIME.WORD_INPUT, ime.inputMode);
	}

	// -7 opens group C; the bar's categories and page arrows choose other groups.
	@Test public void categories() {
		host.apply("tap bar 200 20");
		host.apply("tap input 92 171");
		pages(ime.expressionGroupC);
		host.apply("tap bar 224 20");
		pages(ime.expressionGroupD);
		host.apply("tap bar 288 20");
		pages(ime.expressionGroupA);
		host.apply("tap bar 160 20");
		shows(ime.expressionGroupN[0]);
		// Which group a bar x selects depends on the current one: 224 gave D after C, but after
		// 160 and three taps at 288 it gives L.
		for (int i = 0; i < 3; i++)
			host.apply("tap bar 288 20");
		host.apply("tap bar 224 20");
		pages(ime.expressionGroupL);
		host.apply("tap bar 32 20");
		shows(ime.expressionGroupI[0]);
		host.apply("tap input 20 20");
		assertSame(ime.numKeyboardLayout, host.target("input"));
	}
}
