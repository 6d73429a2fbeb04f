/*
 * Robolectric tests of SettingsActivity, opened by tapping 40 on the candidate bar, and of how its
 * choices reach the IME. click finds a preference by its key string and clicks it, and seek drives
 * a SeekBarPreference dialog. The tests then check TrackPreferences, the default
 * SharedPreferences, the views' paints and the recognition delay. setUp opens the activity anew
 * for each test.
 */
package belrenor.handwriting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	ImeHost host = new ImeHost();
	SettingsActivity act;
	PreferenceScreen screen;

	@Before public void setUp() {
		host.start();
		host.apply("tap bar 40 20");
		act = (SettingsActivity) host.startedActivity();
		screen = act.getPreferenceScreen();
	}

	@After public void tearDown() {
		host.stop();
	}

	Preference click(int key) {
		Preference p = screen.findPreference(act.getString(key));
		p.performClick(screen);
		// The zero wait lets queued work run, so the dialog exists when the caller uses it.
		host.apply("wait 0");
		return p;
	}

	// Sets a SeekBar dialog to progress and presses OK.
	void seek(int key, int progress) {
		SeekBarPreference p = (SeekBarPreference) click(key);
		// The saved value is progress plus the preference's min: pen width's 9 gives 10, while
		// interval's 2 stays 2.
		p.bar.setProgress(progress);
		((AlertDialog) p.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.apply("wait 0");
	}

	@Test public void changesSavedAndApplied() {
		assertFalse(host.ime.isInputViewShown());
		click(R.string.setting_pencolor_key);
		// clickOnItem(2) picks the third colour, which is checked below as 0xff00a000.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		seek(R.string.setting_penwidth_key, 9);
		seek(R.string.setting_peninterval_key, 2);
		click(R.string.setting_association);
		// The IME stays hidden while the settings are open; show brings it back with the new
		// values.
		host.apply("show");
		assertTrue(host.ime.isInputViewShown());

		assertEquals(0xff00a000, TrackPreferences.getTrackColor());
		assertEquals(10, TrackPreferences.getTrackWidth());
		assertEquals(2, TrackPreferences.getInterval());
		assertTrue(TrackPreferences.isAssociation());
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(host.ime);
		assertEquals(0xff00a000, sp.getInt("trackcolor", 0));
		assertEquals(10, sp.getInt("trackwidth", 0));
		assertEquals(2, sp.getInt("interval", 0));
		assertTrue(sp.getBoolean("association", false));

		assertTrue(host.ime.associationOn);
		Paint g = ReflectionHelpers.getField(host.ime.gestureView, "paint");
		assertEquals(10f, g.getStrokeWidth(), 0);
		assertEquals(0xff00a000, (int) ReflectionHelpers.getField(host.ime.gestureView, "gestureColor"));
		Paint f = ReflectionHelpers.getField(host.ime.popupWindow.getContentView(), "paint");
		assertEquals(0xff00a000, f.getColor());
		assertEquals(10f, f.getStrokeWidth(), 0);
		// The interval of 2 appears here as 300 ms in FullScreenView's redrawDelay.
		assertEquals(300, (int) ReflectionHelpers.getStaticField(FullScreenView.class, "redrawDelay"));

		// 十 is recognised after 300 ms rest + 150 ms fade, not at the default 500 ms.
		host.apply("stroke input 80,100 120,100 160,100 200,100 240,100");
		host.apply("stroke input 160,30 160,70 160,110 160,150 160,190");
		// At 400 ms after the last stroke nothing is recognised yet; by 500 ms 十 is.
		host.apply("wait 400");
		assertTrue(host.ime.candidateView.candidates.isEmpty());
		host.apply("wait 100");
		assertEquals("十", host.ime.candidateView.candidates.get(0));
	}

	@Test public void helpAndAbout() {
		click(R.string.setting_about);
		assertEquals(act.getString(R.string.what_about),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(R.string.setting_help_key);
		host.leaveActivity();
		// Help leaves the settings for HelpActivity.
		assertTrue(host.startedActivity() instanceof HelpActivity);
	}
}
