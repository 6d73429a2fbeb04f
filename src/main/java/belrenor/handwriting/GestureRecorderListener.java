/*
 * Callbacks for a recorded gesture being pending, recognized or cancelled.
 */
package belrenor.handwriting;

interface GestureRecorderListener {
	void onRecognizePending();

	void onRecognized(GestureRecorder recorder);

	void onRecognizeCancel();
}
