/*
 * Callbacks for mode changes, keyboard selection and picked words.
 */
package belrenor.handwriting;

interface KeyboardActionCallback {
	void onModeChange(int modeCode);

	void onKeyboardSelected(int keyboardIndex, int page);

	void onWordSelected(String word);
}
