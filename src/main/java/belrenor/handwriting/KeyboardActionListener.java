/*
 * Callbacks a keyboard uses to report key presses, text, popup-key long presses and swipes in four
 * directions.
 */
package belrenor.handwriting;

import android.inputmethodservice.Keyboard;

public interface KeyboardActionListener {

    void onPress(int primaryCode);

    void onKey(int primaryCode, int[] keyCodes);

    void onText(CharSequence text);

    boolean onLongPress(Keyboard.Key popupKey);

    void swipeLeft();

    void swipeUp();

    void swipeDown();

    void swipeRight();
}
