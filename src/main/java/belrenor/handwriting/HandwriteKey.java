package belrenor.handwriting;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

class HandwriteKey extends Keyboard.Key {

	final HandwriteKeyboard keyboard;

	public HandwriteKey(HandwriteKeyboard keyboard, Resources resources,
			Keyboard.Row row, int x, int y, XmlResourceParser xmlResourceParser) {
		super(resources, row, x, y, xmlResourceParser);
		this.keyboard = keyboard;
	}

	@Override
	public int[] getCurrentDrawableState() {
		return super.getCurrentDrawableState();
	}

	@Override
	public boolean isInside(int x, int y) {
		// A cancel key tests the touch 10 pixels higher, so its hit area sits 10 pixels below the
		// drawn key.
		return super.isInside(x, codes[0] == Keyboard.KEYCODE_CANCEL ? y - 10 : y);
	}

}
