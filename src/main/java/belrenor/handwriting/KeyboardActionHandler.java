/*
 * Carries out what the keyboard views ask of the input method by writing straight into
 * HandWriteIME's fields. onModeChange switches between settings, handwriting, the number keyboard
 * and hiding. onKeyboardSelected turns a tab position and page into an expression group number and
 * loads that group's first page. onWordSelected commits a picked word and, depending on mode,
 * sends it to the English dictionary or shows associated words.
 */
package belrenor.handwriting;

import android.content.res.Configuration;
import android.util.Log;

class KeyboardActionHandler implements KeyboardActionCallback {
	final HandWriteIME ime;

	KeyboardActionHandler(HandWriteIME hw) {
		this.ime = hw;
	}

	@Override
	public void onModeChange(int modeCode) {
		switch (modeCode) {
		case 0:
			ime.requestHideSelf(0);
			ime.openSettings();
			break;
		case 1:
			// fullScreenIndex 0 uses gestureView. Any other index uses the full-screen layout with
			// its popup, shown only if not already showing.
			if (ime.fullScreenIndex == 0) {
				ime.setInputView(ime.gestureView);
			} else {
				ime.setInputView(ime.fullScreenLayout);
				if (!ime.popupWindow.isShowing())
					ime.popupWindow.showAtLocation(ime.fullScreenLayout,
							ime.popupGravity, 0, ime.popupYOffset);
			}
			// Both the current and last mode become PINYIN_INPUT whichever view is chosen.
			ime.inputMode = HandWriteIME.PINYIN_INPUT;
			ime.lastInputMode = HandWriteIME.PINYIN_INPUT;
			break;
		case 2:
			ime.setInputView(ime.numKeyboardLayout);
			// inputMode becomes WORD_INPUT when numModeIndex is nonzero, but lastInputMode is
			// LETTER_INPUT in both branches.
			if (ime.numModeIndex == 0) {
				ime.inputMode = HandWriteIME.LETTER_INPUT;
				ime.lastInputMode = HandWriteIME.LETTER_INPUT;
			} else {
				ime.inputMode = HandWriteIME.WORD_INPUT;
				ime.lastInputMode = HandWriteIME.LETTER_INPUT;
			}
			// The popup that code 1 may have shown is dismissed here if it is still up.
			if (ime.popupWindow.isShowing())
				ime.popupWindow.dismiss();
			break;
		case 3:
			ime.hideSelf();
			break;
		default:
			break;
		}
	}

	@Override
	public void onKeyboardSelected(int keyboardIndex, int page) {
		Log.d("mSelectedKeyboard", String.valueOf(keyboardIndex));
		Log.d("mPageCount", String.valueOf(page));
		// Landscape has 5 keyboards per page; portrait has 3. Index 0 and the last index both map
		// to slot 1 of the page. For example, landscape page 1 with index 3 gives 8, and with
		// index 6 gives 6.
		if (ime.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (keyboardIndex == 6 || keyboardIndex == 0) {
				ime.expressionSavedIndex = (page * 5) + 1;
				Log.d("mSelectkeyboard",
						String.valueOf(ime.expressionSavedIndex));
			} else {
				ime.expressionSavedIndex = (page * 5) + keyboardIndex;
				Log.d("mSelectkeyboard",
						String.valueOf(ime.expressionSavedIndex));
			}
		} else if (keyboardIndex == 4 || keyboardIndex == 0) {
			// In portrait, index 4 plays the role index 6 has in landscape: page 2 with index 4
			// gives 7, and page 2 with index 2 gives 8.
			ime.expressionSavedIndex = (page * 3) + 1;
			Log.d("mSelectkeyboard",
					String.valueOf(ime.expressionSavedIndex));
		} else {
			ime.expressionSavedIndex = (page * 3) + keyboardIndex;
			Log.d("mSelectkeyboard",
					String.valueOf(ime.expressionSavedIndex));
		}
		// Each listed group opens at page 0, so the buttons are set for the first page: backward
		// off, forward on.
		ime.backwardButton.setClickable(false);
		ime.forwardButton.setClickable(true);
		ime.forwardButton.setImageResource(R.drawable.down);
		ime.backwardButton.setImageResource(R.drawable.up_popu);
		// Each case sets expressionKeyCount, the page count PageButtonListener pages through. It
		// points activeKeyboards at its group and shows page 0. Only groups 1 and 4 also switch
		// the input view to expressionLayout; the others change the keyboard in place. A number
		// outside 1 to 15 leaves the previous group and page active.
		switch (ime.expressionSavedIndex) {
		case 1:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 4;
			ime.activeKeyboards = ime.expressionGroupB;
			ime.expressionView.setKeyboard(ime.expressionGroupB[0]);
			ime.setInputView(ime.expressionLayout);
			break;
		case 2:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 3;
			ime.activeKeyboards = ime.expressionGroupC;
			ime.expressionView.setKeyboard(ime.expressionGroupC[0]);
			break;
		case 3:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 3;
			ime.activeKeyboards = ime.expressionGroupD;
			ime.expressionView.setKeyboard(ime.expressionGroupD[0]);
			break;
		case 4:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 3;
			ime.activeKeyboards = ime.expressionGroupA;
			ime.expressionView.setKeyboard(ime.expressionGroupA[0]);
			ime.setInputView(ime.expressionLayout);
			break;
		case 5:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 4;
			ime.activeKeyboards = ime.expressionGroupN;
			ime.expressionView.setKeyboard(ime.expressionGroupN[0]);
			break;
		case 6:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 3;
			ime.activeKeyboards = ime.expressionGroupO;
			ime.expressionView.setKeyboard(ime.expressionGroupO[0]);
			break;
		case 7:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 6;
			ime.activeKeyboards = ime.expressionGroupE;
			ime.expressionView.setKeyboard(ime.expressionGroupE[0]);
			break;
		case 8:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 2;
			ime.activeKeyboards = ime.expressionGroupF;
			ime.expressionView.setKeyboard(ime.expressionGroupF[0]);
			break;
		case 9:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 5;
			ime.activeKeyboards = ime.expressionGroupM;
			ime.expressionView.setKeyboard(ime.expressionGroupM[0]);
			break;
		case 10:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 3;
			ime.activeKeyboards = ime.expressionGroupI;
			ime.expressionView.setKeyboard(ime.expressionGroupI[0]);
			break;
		case 11:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 3;
			ime.activeKeyboards = ime.expressionGroupG;
			ime.expressionView.setKeyboard(ime.expressionGroupG[0]);
			break;
		case 12:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 2;
			ime.activeKeyboards = ime.expressionGroupH;
			ime.expressionView.setKeyboard(ime.expressionGroupH[0]);
			break;
		case 13:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 6;
			ime.activeKeyboards = ime.expressionGroupJ;
			ime.expressionView.setKeyboard(ime.expressionGroupJ[0]);
			break;
		case 14:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 6;
			ime.activeKeyboards = ime.expressionGroupK;
			ime.expressionView.setKeyboard(ime.expressionGroupK[0]);
			break;
		case 15:
			ime.expressionPageIndex = 0;
			ime.expressionKeyCount = 3;
			ime.activeKeyboards = ime.expressionGroupL;
			ime.expressionView.setKeyboard(ime.expressionGroupL[0]);
			break;
		}
	}

	@Override
	public void onWordSelected(String word) {
		ime.wordCommitted = true;
		// Four cases are tried in order: word mode, association on, expressionFlag 0, then the
		// rest. A null word changes nothing beyond the wordCommitted flag set above.
		if (ime.inputMode == HandWriteIME.WORD_INPUT) {
			if (word != null) {
				// In word mode a space follows the word. The composing and suggestion state is
				// cleared before the word goes to the English dictionary.
				ime.getCurrentInputConnection().commitText(word + " ", 1);
				ime.candidateView.clear();
				ime.composingText = null;
				ime.suggestionText = null;
				ime.composingWordFlag = 0;
				// The dictionary takes a zero-terminated byte string. Each char is narrowed to its
				// low 8 bits, so 'a' (0x61) stays 0x61, while a char above 0xFF loses its high
				// byte.
				byte[] wordBytes = new byte[word.length() + 1];
				for (int i = 0; i < word.length(); i++) {
					wordBytes[i] = (byte) word.charAt(i);
				}
				wordBytes[word.length()] = 0;
				ime.enDict.KpenworddictSelect(ime.sysDictData,
						ime.userDictData, wordBytes);
			}
		} else if (ime.associationOn) {
			if (word != null) {
				ime.getCurrentInputConnection().commitText(word, 1);
				char[] chars = word.toCharArray();
				// The word is copied into an array one longer, so it ends with a 0 char.
				// KpenhzwordAsso is given the 1024-char buffer and its size. The bar is replaced
				// only when the count is positive, so a word with no associations leaves the old
				// candidates showing.
				char[] wordChars = new char[chars.length + 1];
				char[] associations = new char[1024];
				for (int i = 0; i < chars.length; i++) {
					wordChars[i] = chars[i];
				}
				wordChars[chars.length] = 0;
				int associationCount = ime.hwDict.KpenhzwordAsso(wordChars,
						associations, 1024);
				if (associationCount > 0) {
					ime.candidateView.clear();
					ime.candidateView.addAssociations(associations, associationCount);
					ime.candidateView.refresh();
				}
			}
		} else if (ime.expressionFlag == 0) {
			// With association off, the same lookup runs only while expressionFlag is 0, and then
			// the flag is raised. The next picked word takes the last branch: it is committed with
			// no lookup and the flag returns to 0, so lookups alternate with plain commits.
			if (word != null) {
				ime.getCurrentInputConnection().commitText(word, 1);
				char[] chars = word.toCharArray();
				char[] wordChars = new char[chars.length + 1];
				char[] associations = new char[1024];
				for (int i = 0; i < chars.length; i++) {
					wordChars[i] = chars[i];
				}
				wordChars[chars.length] = 0;
				int associationCount = ime.hwDict.KpenhzwordAsso(wordChars,
						associations, 1024);
				if (associationCount > 0) {
					ime.candidateView.clear();
					ime.candidateView.addAssociations(associations, associationCount);
					ime.candidateView.refresh();
				}
				ime.expressionFlag++;
			}
		} else if (word != null) {
			ime.getCurrentInputConnection().commitText(word, 1);
			ime.expressionFlag = 0;
			ime.candidateView.clear();
		}
	}
}
