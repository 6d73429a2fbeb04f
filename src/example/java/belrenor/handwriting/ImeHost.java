/*
 * Drives HandWriteIME through a scripted run of touches and lifecycle steps and prints the editor
 * text and bar words after each step. start connects an EditText's input connection to the
 * service's InputMethodImpl, gives the IME window a token, and routes the IME's own hide request
 * back into hide. run then passes each script line to apply. apply turns commands into show, hide,
 * orientation changes or synthetic MotionEvents sent to the view that target picks. Every command
 * ends by idling the main looper so that posted and delayed work runs before state is read.
 */
package belrenor.handwriting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ImeTracker;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the system's part for HandWriteIME under Robolectric. It binds an EditText,
 * starts input and shows the window as the system does, then applies an event file (-Devents=...)
 * and prints the editor's text and the candidate bar's words after each line.
 *
 * tap|long TARGET x y; stroke TARGET x,y x,y ...; wait MS; landscape; portrait; hide; show.
 * TARGET: input (the input view), bar (the candidate bar), full (the full-screen writing window),
 * popup (a key's popup), activity (the activity the IME started), dialog (its latest dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class ImeHost {
	/**
	 * Built when the field is set but created only in start; stop destroys it.
	 */
	ServiceController<HandWriteIME> service = Robolectric.buildService(HandWriteIME.class);
	HandWriteIME ime;
	EditText editor;
	InputMethodService.InputMethodImpl impl;
	/**
	 * One EditorInfo is shared: onCreateInputConnection fills it in start, and every show passes
	 * the same object to startInput.
	 */
	EditorInfo info = new EditorInfo();
	InputConnection ic;
	ActivityController<? extends Activity> started;
	/**
	 * Time of the last ACTION_DOWN, reused by every later event of that gesture.
	 */
	long downTime;

	@Test public void run() throws Exception {
		start();
		// Blank lines and lines starting with # are skipped without output; every other line is
		// applied, then echoed with the state after it.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("events")))) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			apply(line);
			System.out.println("> " + line + "\n" + state());
		}
	}

	void start() {
		// setup takes the activity through create, start and resume, so its window exists before
		// the editor is added.
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		editor = new EditText(app);
		editor.setImeOptions(info.imeOptions);
		app.setContentView(editor);
		// The editor has the window focus and the focus, so the keys the IME sends reach it.
		Shadow.<ShadowViewRootImpl>extract(editor.getRootView().getParent()).callWindowFocusChanged(true);
		editor.requestFocus();
		ime = service.create().get();
		// startInput, show and hide below go through this interface rather than the service's own
		// methods.
		impl = (InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface();
		ic = editor.onCreateInputConnection(info);
		impl.bindInput(new InputBinding(ic, null, 0, 0));
		// setToken is not public, so it is called by reflection with a new Binder, giving the
		// window a token before show.
		ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
				ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, new Binder()));
		// requestHideSelf reaches the system, which hides the window.
		((InputMethodPrivilegedOperations) ReflectionHelpers.getField(ime, "mPrivOps")).set(
				new IInputMethodPrivilegedOperations.Default() {
					@Override public void hideMySoftInput(ImeTracker.Token token, int flags, int reason,
							AndroidFuture future) {
						hide();
						// Completing the future lets the caller waiting on the hide request
						// return.
						future.complete(null);
					}
				});
		// The IME is shown once at the start, so the first script line already finds its views.
		show();
	}

	// The user leaves the activity the IME started and comes back to the editor.
	void show() {
		leaveActivity();
		// startInput comes before the show request, and idle(0) then runs whatever the show
		// posted.
		impl.startInput(ic, info);
		impl.showSoftInputWithToken(0, null, new Binder(), null);
		idle(0);
	}

	void hide() {
		// Unlike show, this does not idle; apply's hide case idles afterwards.
		impl.hideSoftInputWithToken(0, null, new Binder(), null);
	}

	void leaveActivity() {
		if (started != null)
			started.pause().stop().destroy();
		started = null;
	}

	// The system destroys the IME, as when the user switches to another one.
	void stop() {
		leaveActivity();
		service.destroy();
	}

	void apply(String line) {
		// w[0] is the command; a missing argument throws ArrayIndexOutOfBoundsException and an
		// unknown command throws IllegalArgumentException.
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "wait": idle(Long.parseLong(w[1])); break;
		case "hide": hide(); idle(0); break;
		case "show": show(); break;
		case "landscape": case "portrait":
			// The + qualifier changes only the orientation, and the service is not told on its
			// own, so onConfigurationChanged is called with the new configuration.
			RuntimeEnvironment.setQualifiers(w[0].equals("landscape") ? "+land" : "+port");
			ime.onConfigurationChanged(ime.getResources().getConfiguration());
			idle(0);
			break;
		case "tap": case "long": {
			View v = target(w[1]);
			float x = Float.parseFloat(w[2]), y = Float.parseFloat(w[3]);
			touch(v, MotionEvent.ACTION_DOWN, x, y);
			// A long press holds the finger down for 1000 ms of looper time, longer than the usual
			// long-press timeout; a tap holds it for 50 ms.
			idle(w[0].equals("long") ? 1000 : 50);
			touch(v, MotionEvent.ACTION_UP, x, y);
			idle(0);
			break;
		}
		case "stroke": {
			View v = target(w[1]);
			// Point i == 2 is the down and each later point is a move, 10 ms apart; "stroke input
			// 10,10 20,20" sends DOWN 10,10, MOVE 20,20, then UP 20,20.
			for (int i = 2; i < w.length; i++) {
				String[] p = w[i].split(",");
				touch(v, i == 2 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
						Float.parseFloat(p[0]), Float.parseFloat(p[1]));
				idle(10);
			}
			String[] p = w[w.length - 1].split(",");
			touch(v, MotionEvent.ACTION_UP, Float.parseFloat(p[0]), Float.parseFloat(p[1]));
			idle(0);
			break;
		}
		default: throw new IllegalArgumentException(line);
		}
	}

	View target(String name) {
		switch (name) {
		case "input": return ReflectionHelpers.getField(ime, "mInputView");
		case "bar": return ime.candidateView;
		case "full": return ime.popupWindow.getContentView();
		case "popup": return keyPopup(ReflectionHelpers.getField(ime, "mInputView"));
		// Any activity started since the last lookup is launched first, so "activity" right after
		// the IME starts one finds that one.
		case "activity": return startedActivity().getWindow().getDecorView();
		case "dialog": {
			Dialog d = ShadowDialog.getLatestDialog();
			return d.getWindow().getDecorView();
		}
		default: throw new IllegalArgumentException(name);
		}
	}

	// The content of the long-press popup of a keyboard view in the input view.
	View keyPopup(View v) {
		// Depth-first search: a KsKeyboardView whose popup is showing answers, otherwise the
		// children are searched in order and the first hit wins; null when none is showing.
		if (v instanceof KsKeyboardView && ((KsKeyboardView) v).popupKeyboard != null
				&& ((KsKeyboardView) v).popupKeyboard.isShowing())
			return ((KsKeyboardView) v).popupKeyboard.getContentView();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View p = keyPopup(((android.view.ViewGroup) v).getChildAt(i));
				if (p != null)
					return p;
			}
		return null;
	}

	// The activity started last, launched as Android would; the one it covers is paused.
	Activity startedActivity() {
		// getNextStartedActivity consumes the intent, so each start is launched only once; with
		// nothing new, the running one is returned.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent != null) {
			if (started != null)
				started.pause().stop();
			try {
				// The activity is built with the intent itself, so it sees the intent's extras.
				started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			idle(0);
		}
		return started.get();
	}

	void touch(View v, int action, float x, float y) {
		// idle advances this clock, so the down and up of a long press are also 1000 ms apart in
		// event time.
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	void idle(long ms) {
		// Advances the paused main looper by ms and runs every task due by then, such as fades and
		// key repeats.
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	String state() {
		// The bar part is empty before candidateView exists; words are joined with single spaces.
		return "text: " + editor.getText() + "\nbar: "
				+ (ime.candidateView == null ? "" : String.join(" ", ime.candidateView.candidates));
	}
}
