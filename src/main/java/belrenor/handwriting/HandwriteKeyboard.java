/*
 * A Keyboard whose keys are HandwriteKey instances. It keeps references to special keys found
 * while the layout is parsed, so the shift and dictionary icons can be swapped at run time.
 * createKeyFromXml runs for each key while the superclass constructor loads the layout. The icon
 * update methods therefore need a layout that contains a shift key and a dictionary key.
 */
package belrenor.handwriting;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public class HandwriteKeyboard extends Keyboard {

	private Keyboard.Key enterKey;
	private Keyboard.Key shiftKey;
	private Keyboard.Key dictionaryKey;
	private Keyboard.Key modeKey;

	public HandwriteKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	public void updateShiftIcon(Resources res, int shiftState) {
		if (isShifted()) {
			if (shiftState == 1) {
				shiftKey.icon = res.getDrawable(R.drawable.shift_on);
			} else {
				shiftKey.icon = res.getDrawable(R.drawable.shift_on_last);
			}
		} else {
			shiftKey.icon = res.getDrawable(R.drawable.shift_off);
		}
	}

	public void updateDictionaryIcon(Resources res, int dictState) {
		if (dictState == 1) {
			dictionaryKey.icon = res.getDrawable(R.drawable.dictionary);
		} else {
			dictionaryKey.icon = res.getDrawable(R.drawable.dictionary_open);
		}
	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser) {

		HandwriteKey key = new HandwriteKey(this, res, parent, x, y, parser);

		// update references
		if (key.codes[0] == 13) {
			enterKey = key;
		} else if (key.codes[0] == KEYCODE_SHIFT) {
			shiftKey = key;
		} else if (key.codes[0] == HandWriteIME.KEYCODE_MODE_KEYBOARD) {
			dictionaryKey = key;
		} else if (key.codes[0] == HandWriteIME.KEYCODE_FULL_SCREEN) {
			modeKey = key;
		}

		return key;
	}

}
