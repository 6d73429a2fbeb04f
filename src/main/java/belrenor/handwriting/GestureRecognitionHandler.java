/*
 * Turns recorder events into candidate-bar updates for the gesture view. onRecognizePending ends
 * composing text and puts the bar in state 1. onRecognized feeds the recorder's interleaved points
 * to recognizeStroke, then composes the first candidate when any came back. onRecognizeCancel
 * returns the bar to state 0. Each of the three sets the hand state first.
 */
package belrenor.handwriting;

import android.inputmethodservice.Keyboard;
import android.util.Log;

class GestureRecognitionHandler implements GestureRecorderListener {
	final HandWriteIME ime;

	GestureRecognitionHandler(HandWriteIME hw) {
		this.ime = hw;
	}

	@Override
	public void onRecognizePending() {
		ime.setHandState(true);
		ime.getCurrentInputConnection().finishComposingText();
		ime.setCandidatesViewShown(true);
		ime.candidateView.setState(1);
	}

	@Override
	public void onRecognized(GestureRecorder recorder) {
		ime.setHandState(false);
		// pointCount * 2 is the number of shorts to read, including the -1 markers the recorder
		// appends.
		int count = ime.recognizeStroke(recorder.points, recorder.pointCount * 2,
				ime.candidateChars, 1024, ime.orientationMode, ime.defaultKeyCode);
		// A first candidate of 8 (backspace) is sent as the delete key and 13 as enter. Any other
		// value shows the candidates.
		switch (ime.candidateChars[0]) {
		case 8:
			ime.onKey(Keyboard.KEYCODE_DELETE, null);
			break;
		case 13:
			ime.onKey(13, null);
			break;
		default:
			ime.candidateView.setSuggestions(ime.candidateChars, count);
			ime.candidateView.refresh();
			ime.candidateView.setState(0);
			Log.d("mCandidateView.mSuggestions", ime.candidateView.candidates.get(0));
			break;
		}
		if (count > 0) {
			ime.getCurrentInputConnection().setComposingText(
					ime.candidateView.candidates.get(0), 1);
		}
		ime.wordCommitted = false;
	}

	@Override
	public void onRecognizeCancel() {
		ime.setHandState(false);
		ime.candidateView.setState(0);
	}
}
