/*
 * Ends full-screen input in this order: clear drawn strokes, append a (-1, -1) end marker, let the
 * listener recognize the points, then reset them.
 */
package belrenor.handwriting;

class FullScreenRefreshTask implements Runnable {
	final FullScreenView fullScreenView;

	FullScreenRefreshTask(FullScreenView view) {
		fullScreenView = view;
	}

	@Override
	public void run() {
		fullScreenView.clearStrokes();
		fullScreenView.recordPoint(-1, -1);
		if (fullScreenView.listener != null) {
			fullScreenView.listener.onFinish(fullScreenView);
		}
		fullScreenView.resetPoints();
	}
}
