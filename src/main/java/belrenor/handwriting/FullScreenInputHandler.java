/*
 * Connects the full-screen writing surface to the input method. onPrepare runs as writing starts:
 * it ends any composing text and shows the candidate bar in state 1. onFinish runs recognition,
 * acts on the result, and puts the popup back at its offset.
 */
package belrenor.handwriting;

import android.inputmethodservice.Keyboard;

class FullScreenInputHandler implements FullScreenListener {
	final HandWriteIME ime;

	FullScreenInputHandler(HandWriteIME hw) {
		this.ime = hw;
	}

	@Override
	public void onPrepare(FullScreenView view) {
		ime.setHandState(true);
		ime.getCurrentInputConnection().finishComposingText();
		ime.setCandidatesViewShown(true);
		ime.candidateView.setState(1);
		if (ime.popupWindow.isShowing() && view.newStroke)
			ime.popupWindow.update(0, 0, ime.popupWidth, ime.popupHeight);
	}

	@Override
	public void onFinish(FullScreenView view) {
		// The length passed is pointCount * 2 because each point takes two entries, x then y.
		int count = ime.recognizeStroke(view.pointBuffer, view.pointCount * 2,
				ime.candidateChars, 1024, ime.orientationMode, ime.defaultKeyCode);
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
			break;
		}
		if (count > 0) {
			ime.getCurrentInputConnection().setComposingText(
					ime.candidateView.candidates.get(0), 1);
		}
		ime.wordCommitted = false;
		if (ime.popupWindow.isShowing()) {
			ime.popupWindow.dismiss();
			ime.popupWindow.showAtLocation(ime.fullScreenLayout, ime.popupGravity,
					0, ime.popupYOffset);
		}
	}
}
