/*
 * Callbacks a FullScreenView fires as writing starts and finishes.
 */
package belrenor.handwriting;

interface FullScreenListener {
	void onPrepare(FullScreenView view);

	void onFinish(FullScreenView view);
}
