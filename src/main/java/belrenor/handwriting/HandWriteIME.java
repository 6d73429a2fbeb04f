package belrenor.handwriting;

import android.content.Intent;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welnetia.enworddict;
import com.welnetia.hzworddict;
import com.welnetia.kpenchar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class HandWriteIME extends InputMethodService
		implements KeyboardActionListener
{
	/**
	 * Read from TrackPreferences each time the input view starts; nothing in this class reads it.
	 */
	boolean associationOn;
	KsGestureOverlayView gestureView;
	private KsKeyboardView horKeyView;
	private KsKeyboardView fullHorKeyView;
	private HandwriteKeyboard horKeyboard;
	private HandwriteKeyboard fullHorKeyboard;
	private KsKeyboardView verticalKeyView;
	private HandwriteKeyboard verticalKeyboard;
	private HandwriteKeyboard qwertyKeyboard;
	private GestureRecorder gestureRecorder;
	CandidateView candidateView;
	private KsKeyboardView numKeyboardView;
	LinearLayout numKeyboardLayout;
	LinearLayout expressionLayout;
	KsKeyboardView expressionView;
	/**
	 * The expression group on screen: expressionGroupB after key -11 and expressionGroupC after
	 * KEYCODE_MODE_EXPRESSION.
	 */
	Keyboard[] activeKeyboards;
	enworddict enDict;
	/**
	 * Whole contents of the user dictionary file, passed to every word lookup and written back in
	 * full by saveUserDict.
	 */
	byte[] userDictData;
	/**
	 * Whole contents of the system dictionary asset, loaded once in onInitializeInterface and only
	 * read after that.
	 */
	byte[] sysDictData;
	/**
	 * A 1024-byte output buffer for KpenworddictFind, decoded into candidateChars after each
	 * lookup.
	 */
	private byte[] candidateBuffer;
	/**
	 * A new 32-byte lookup key for each lookup; positions past the composing text stay zero.
	 */
	private byte[] wordBytes;
	private ScreenMetrics screenConfig;
	/**
	 * The popup size comes from ScreenMetrics when the interface is built; popupYOffset is set
	 * only when full-screen mode is switched on.
	 */
	int popupWidth;
	int popupHeight;
	int popupGravity;
	int popupYOffset;
	private ImageButton handButton;
	ImageButton backwardButton;
	ImageButton forwardButton;
	ImageButton lockButton;
	/**
	 * While false, committing an expression calls restoreKeyboard to return to the previous
	 * keyboard; restoreKeyboard also sets it back to false.
	 */
	boolean lockState=false;
	/**
	 * When true, the next delete clears only the candidate view and leaves the editor text alone.
	 */
	boolean wordCommitted=false;
	PopupWindow popupWindow;
	private FullScreenView fullScreenView;
	LinearLayout fullScreenLayout;
	/**
	 * Groups of expression keyboard pages, sized to match the pages loaded into them in
	 * onInitializeInterface.
	 */
	Keyboard[] expressionGroupA = new Keyboard[3];
	Keyboard[] expressionGroupB = new Keyboard[4];
	Keyboard[] expressionGroupC = new Keyboard[3];
	Keyboard[] expressionGroupD = new Keyboard[3];
	Keyboard[] expressionGroupE = new Keyboard[6];
	Keyboard[] expressionGroupF = new Keyboard[2];
	Keyboard[] expressionGroupG = new Keyboard[3];
	Keyboard[] expressionGroupH = new Keyboard[2];
	Keyboard[] expressionGroupI = new Keyboard[3];
	Keyboard[] expressionGroupJ = new Keyboard[6];
	Keyboard[] expressionGroupK = new Keyboard[6];
	Keyboard[] expressionGroupL = new Keyboard[3];
	Keyboard[] expressionGroupM = new Keyboard[5];
	Keyboard[] expressionGroupN = new Keyboard[4];
	Keyboard[] expressionGroupO = new Keyboard[3];
	/**
	 * expressionPageIndex restarts at 0 whenever a group is opened, and expressionKeyCount holds
	 * that group's page count (4 for B, 3 for C).
	 */
	int expressionPageIndex;
	int expressionSavedIndex;
	int expressionKeyCount;
	int expressionFlag;
	private String userDictName="kpursdict.dat";
	
	/**
	 * Replaced on each lookup by the characters decoded from candidateBuffer.
	 */
	char[] candidateChars=new char[1024];
	/**
	 * null means no word is being composed; addComposedWord creates it and delete, space, enter
	 * and mode switches reset it.
	 */
	String composingText = null;
	/**
	 * The first candidate after each refresh; space commits it before the space character.
	 */
	String suggestionText=null;
	/**
	 * lastInputMode only ever holds PINYIN_INPUT or LETTER_INPUT, the keyboard family to return to
	 * after expression mode; inputMode holds any of the four modes.
	 */
	int inputMode=PINYIN_INPUT;
	int lastInputMode=PINYIN_INPUT;
	/**
	 * Set to 1 once shift has applied to the current word, so that later letters keep its first
	 * letter capitalized after a one-shot shift has ended.
	 */
	int composingWordFlag=0;
	/**
	 * Cycles 0 (off), 1 (one-shot, cleared after the next letter) and 2 (held on).
	 */
	private int shiftState=0;
	char orientationMode;
	/**
	 * Both toggles flip between 0 and 1: fullScreenIndex 1 uses the full-screen popup, and
	 * numModeIndex 1 makes the letter keyboard run in WORD_INPUT.
	 */
	int fullScreenIndex=0;
	int numModeIndex=0;
	final static int PINYIN_INPUT=0;
	final static int LETTER_INPUT=1;
	final static int WORD_INPUT=2;
	final static int EXPRESSION_INPUT=3;
	char defaultKeyCode;
	/**
	 * Negative key codes that onKey treats as mode switches instead of characters.
	 */
	final static int KEYCODE_MODE_KEYBOARD=-2;
	final static int KEYCODE_MODE_EXPRESSION=-7;
	final static int KEYCODE_FULL_SCREEN=-16;
	private boolean pendingFlag = false;
	/**
	 * Initialized in onInitializeInterface and released in onDestroy; recognizeStroke forwards to
	 * it.
	 */
	private kpenchar recognizer = new kpenchar();
	/**
	 * Initialized in onCreate and finished in onDestroy.
	 */
	hzworddict hwDict = new hzworddict();
	/**
	 * Each listener gets this service, so the handlers can call back into its package-visible
	 * fields and methods.
	 */
	private View.OnClickListener clickListener = new PageButtonListener(this);
	GestureRecorderListener gestureRecorderListener=new GestureRecognitionHandler(this);
	FullScreenListener fullScreenListener=new FullScreenInputHandler(this);
	KeyboardActionCallback actionCallback=new KeyboardActionHandler(this);

	@Override public void onCreate() {
		super.onCreate();
		Log.d("HandwritingIme", "oncreate");
		// The metrics must be filled in here, because onInitializeInterface later reads the screen
		// width and height from them to size the popup.
		screenConfig = ScreenMetrics.getInstance();
        screenConfig.update(getResources().getConfiguration(), this);
        // Builds the shared TrackPreferences instance that onStartInputView reads stroke width,
        // color and interval from; onDestroy releases it.
        TrackPreferences.getInstance(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
    	hwDict.KpenhzwordInit("00".getBytes()
    			);
    }
	
	public void setHandState(boolean handState) {
		// Both views are assigned in onCreateInputView, so this must not be called before the
		// input view exists.
		horKeyView.setHandState(handState);
		verticalKeyView.setHandState(handState);
	}
	@Override
	public View onCreateCandidatesView()
	{
		Log.d("HandwritingIme", "onCreateCandidatesView");
		
		// The inflated container is returned as the candidates view, and candidateView is kept so
		// that key handling can fill and clear it.
		View v=getLayoutInflater().inflate(R.layout.candidatecantainer, null);
		candidateView=(CandidateView)v.findViewById(R.id.candidateviewid);
		Log.d("onCreateCandidatesView", String.valueOf(candidateView.getHeight()));
		// Candidate taps are reported through actionCallback instead of to this class directly.
		candidateView.setActionCallback(actionCallback);
		return v;
	}
	
	@Override
	public void onBindInput() {
		Log.d("HandwritingIme", "onBindInput");
		super.onBindInput();
	}
	
	@Override
	public void onComputeInsets(Insets outInsets) {
		super.onComputeInsets(outInsets);
	}
	
	@Override
	public View onCreateInputView()
	{
		Log.d("HandwritingIme", "onCreateInputView");
		gestureView=(KsGestureOverlayView)getLayoutInflater().inflate(R.layout.gesture_area, null);			
		horKeyView = (KsKeyboardView)gestureView.findViewById(R.id.hor_keyid);
		// horKeyboard and verticalKeyboard are null until onInitializeInterface has built them for
		// the current orientation.
		horKeyView.setKeyboard(horKeyboard);
		horKeyView.setOnKeyboardActionListener(this);
		
		verticalKeyView = (KsKeyboardView)gestureView.findViewById(R.id.vertical_keyid);
		verticalKeyView.setKeyboard(verticalKeyboard);
		verticalKeyView.setOnKeyboardActionListener(this);
		// The vertical keyboard stays hidden but still takes its layout space.
		verticalKeyView.setVisibility(View.INVISIBLE);
		// expressionView, the keyboards and gestureRecorder come from onInitializeInterface,
		// which must have run before this.
		expressionView.setOnKeyboardActionListener(this);
		// The same GestureRecorder receives both stroke-end and touch events, and it forwards
		// results to gestureRecorderListener.
		gestureView.setGestureEndListener(gestureRecorder);
		gestureView.setGestureTouchListener(gestureRecorder);
		return gestureView;
	}

	@Override public boolean onLongPress(Key key) {
		return false;
	}

	// Commits the label of the pressed key, or adds it to the composing word in word mode.
	private void commitKeyInput(int primaryCode,int[] keyCodes) {
		// The character position is read from the number keyboard view up front, even in modes
		// that never use it.
		int keyPosition=numKeyboardView.getPosition();
		// Keys that arrive while the input view is hidden are dropped.
		if(isInputViewShown()){
			switch (inputMode) {
			case PINYIN_INPUT: {
				List<Key> keyList;
				int keyIndex;
				int horKeyPosition;  
				// Full-screen mode takes its keys and character position from fullHorKeyView
				// instead of horKeyView.
				if(fullScreenIndex==0){
					keyList=horKeyView.getKeyboard().getKeys();	
					horKeyPosition=horKeyView.getPosition();
				}
				else{
					keyList=fullHorKeyView.getKeyboard().getKeys();	
					horKeyPosition=fullHorKeyView.getPosition();
				}	
				// Each branch finds the key whose first code equals primaryCode; keyIndex starts
				// at the list size and is replaced by the first match.
				keyIndex=keyList.size();
				for(int i=0;i<keyList.size();i++){
					if(keyList.get(i).codes[0]==primaryCode){	
						keyIndex=i;
						break;
					}
				}
				// A key label holds several characters and the view's position picks one: label
				// "abc" at position 1 commits "b".
				String inputKeyLabel=String.valueOf(keyList.get(keyIndex).label.charAt(horKeyPosition));
				getCurrentInputConnection().commitText(inputKeyLabel, 1);
				
				break;
			}
			case LETTER_INPUT:	
				if(numKeyboardView.isShiftOn()){
					// With shift on, a nonzero position still commits the label character as it
					// stands, and position 0 commits the upper-case form of the key code: 'a' (97)
					// becomes 'A'.
					if(keyPosition!=0){
						List<Key> keyList=numKeyboardView.getKeyboard().getKeys();
						int keyIndex=keyList.size();
						for(int i=0;i<keyList.size();i++){
							if(keyList.get(i).codes[0]==primaryCode){	
								keyIndex=i;
								break;
							}
						}
						String inputKeyLabel=String.valueOf(keyList.get(keyIndex).label.charAt(keyPosition));
						getCurrentInputConnection().commitText(inputKeyLabel, 1);
					}
					else{
						primaryCode = Character.toUpperCase(primaryCode);
						getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
					}
					// A one-shot shift (state 1) ends after a single letter; in any other state
					// the shift display is switched on again.
					if(shiftState==1){
						setShiftDisplay(false);
						shiftState=0;
					}
					else 
						setShiftDisplay(true);
				}				
				else{
					List<Key> keyList=numKeyboardView.getKeyboard().getKeys();
					int keyIndex=keyList.size();
					for(int i=0;i<keyList.size();i++){
						if(keyList.get(i).codes[0]==primaryCode){	
							keyIndex=i;
							break;
						}
					}
					String inputKeyLabel=String.valueOf(keyList.get(keyIndex).label.charAt(keyPosition));
					getCurrentInputConnection().commitText(inputKeyLabel, 1);
				}
				break;
			case WORD_INPUT:	
				if(numKeyboardView.isShiftOn()){
					// Marks the word as shifted, so that later unshifted letters keep it
					// capitalized.
					composingWordFlag=1;
					List<Key> keyList=numKeyboardView.getKeyboard().getKeys();
					int keyIndex=keyList.size();
					for(int i=0;i<keyList.size();i++){
						if(keyList.get(i).codes[0]==primaryCode){	
							keyIndex=i;
							break;
						}
					}
					// Position 0 adds the upper-case key code, and other positions add the label
					// character, to the composing word instead of the editor.
					if(keyPosition==0){
						addComposedWord(String.valueOf((char) Character.toUpperCase(primaryCode)));
					}
					else{
						String inputKeyLabel=String.valueOf(keyList.get(keyIndex).label.charAt(keyPosition));
						addComposedWord(inputKeyLabel);					
					}
					// State 1 capitalizes only the first letter of each candidate and then ends
					// the shift; state 2 capitalizes whole candidates and keeps shift on.
					if(shiftState==1){
						setShiftDisplay(false);
						shiftState=0;
						candidateView.capitalizeFirst();
					}
					else {
						setShiftDisplay(true);
						candidateView.capitalizeAll();
					}
					candidateView.refresh();
					// Assumes the refreshed candidate list is not empty, since addComposedWord
					// puts the composing text into it.
					suggestionText = candidateView.candidates.get(0);
				}				
				else{
					List<Key> keyList=numKeyboardView.getKeyboard().getKeys();
					int keyIndex=keyList.size();
					for(int i=0;i<keyList.size();i++){
						if(keyList.get(i).codes[0]==primaryCode){	
							keyIndex=i;
							break;
						}
					}
					String inputKeyLabel=String.valueOf(keyList.get(keyIndex).label.charAt(keyPosition));
					addComposedWord(inputKeyLabel);
					// Without a shift the candidates are refreshed as they are, unless an earlier
					// shift in this word set composingWordFlag.
					if(composingWordFlag==1){
						candidateView.capitalizeFirst();
						candidateView.refresh();
					}else
						candidateView.refresh();
					suggestionText = candidateView.candidates.get(0);
				}
				break;
			case EXPRESSION_INPUT:
				List<Key> keyList=expressionView.getKeyboard().getKeys();
				int keyIndex=keyList.size();
				for(int i=0;i<keyList.size();i++){
					if(keyList.get(i).codes[0]==primaryCode){	
						keyIndex=i;
						break;
					}
				}
				// Expression keys commit their whole label, not a single character.
				getCurrentInputConnection().commitText(keyList.get(keyIndex).label,1);
				
				// When the lock is on, the expression panel stays open so that several expressions
				// can be entered.
				if(!lockState){
					restoreKeyboard();
				}
				break;
			
			default:
				break;
			}						
		}
	}
	private void setShiftDisplay(boolean isShifted) {
		if(numKeyboardView!=null){
			// Assumes the view shows a HandwriteKeyboard, which holds for qwertyKeyboard, the only
			// keyboard this class puts in it.
			HandwriteKeyboard currentKeyboard=(HandwriteKeyboard)numKeyboardView.getKeyboard();
			numKeyboardView.setShiftOn(isShifted);
			
			// The icon follows the value of shiftState at the moment of the call, so callers set
			// shiftState before this when the icon must match.
			currentKeyboard.updateShiftIcon(this.getResources(), shiftState);
		}
	}
	private void toggleNumMode() {
		if(numModeIndex==0)
			numModeIndex++;
		else{
			numModeIndex=0;			
		}
	}
	private void toggleFullScreen() {
		if(fullScreenIndex==0)
			fullScreenIndex++;
		else{
			fullScreenIndex=0;			
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service context
	 * and not from an activity.
	 */
	final void openSettings() {
        Intent intent = new Intent();
        intent.setClass(this, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void deleteChar() {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			// Removes the single character before the cursor; with no input connection nothing
			// happens.
			ic.deleteSurroundingText(1, 0);
		}
	}

    final void hideSelf(){
    	requestHideSelf(0);
    	// The key preview popup is dismissed as well, so that it does not stay on screen after the
    	// window hides.
    	numKeyboardView.dismissPopup();
    }
    
    /**
     * Returns from expression mode to the view recorded in lastInputMode, clears candidates and
     * unlocks the panel.
     */
    final void restoreKeyboard(){
    	candidateView.clear();
    	lockState=false;
		lockButton.setImageResource(R.drawable.unlock);
		setCandidatesViewShown(true);
		switch (lastInputMode) {
		case PINYIN_INPUT:
			// In full-screen mode the popup is shown again at the offset computed when full screen
			// was switched on.
			if(fullScreenIndex==0)
				setInputView(gestureView);		
			else{
				setInputView(fullScreenLayout);
				popupWindow.showAtLocation(fullScreenLayout, popupGravity, 0, popupYOffset);
			}
			inputMode=PINYIN_INPUT;
			lastInputMode=PINYIN_INPUT;
			break;
		case LETTER_INPUT:
			if (numKeyboardView != null) {
				numKeyboardView.setKeyboard(qwertyKeyboard);
				setInputView(numKeyboardLayout);
			}
			// The letter keyboard comes back in word mode when numModeIndex is 1, while
			// lastInputMode stays LETTER_INPUT.
			if(numModeIndex==0){
				inputMode=LETTER_INPUT;
				lastInputMode=LETTER_INPUT;
			}
			else{
				inputMode=WORD_INPUT;
				lastInputMode=LETTER_INPUT;
				updateDictionaryIcon(inputMode);
			}	
			break;
		default:
			break;
		}
    }
    private void cycleShiftState() {
    	// Wraps after 2: a state of 2 becomes 3, which is over 2, so it goes to 0.
    	shiftState=(shiftState+1 > 2) ? 0 : shiftState+1;
    	switch (shiftState) {
		case 0:
			setShiftDisplay(false);
			break;

		case 1:
			setShiftDisplay(true);
			break;
			
		case 2:
			setShiftDisplay(true);
			break;
	
		default:
			break;
		}
    }
    private void updateDictionaryIcon(int switchState) {
		if (numKeyboardView != null) {
			HandwriteKeyboard currentKeyboard = (HandwriteKeyboard) numKeyboardView
					.getKeyboard();
			// The icon reflects the switchState passed in, which callers give as inputMode.
			currentKeyboard.updateDictionaryIcon(getResources(), switchState);
		}
	}
	@Override
	public void onDestroy() {
		Log.d("HandwritingIme", "onDestroy");
		// Releases the preferences, the recognizer and the word dictionary that onCreate and
		// onInitializeInterface set up.
		TrackPreferences.release();
		recognizer.KPenLineUnInit();
		hwDict.KpenhzwordDone();
		super.onDestroy();		
	}

	@Override
	public void onFinishInput()
	{
		Log.d("HandwritingIme", "onFinishInput");
		super.onFinishInput();
		// Hides the candidates until onStartInputView shows them again.
		setCandidatesViewShown(false);
		if (numKeyboardView != null) {
	        	numKeyboardView.dismissPopup();
	    }
	}
	
	@Override
	public void onFinishInputView(boolean finishingInput) {
		Log.d("HandwritingIme", "onFinishInputView");
		hideStatusIcon();
		super.onFinishInputView(finishingInput);
	}
	
	public int recognizeStroke(short[] points,int length,char[] result,int resultLength,char orientation,char deletion){
		
		// The result and its length come from recognizer, which writes candidate characters into
		// result.
		return recognizer.KPenLineRecognize(points,length,result,resultLength,orientation,deletion);
		
	}
	
	// Appends to the composing word and looks up candidates when it holds letters only.
	public void addComposedWord(String word) {
		// The first piece starts a new word, and later pieces are appended.
		if(composingText==null)
			composingText=word;
		else {
			composingText = composingText + word;
		}
		// At most 32 characters feed the lookup key: a 40-character word uses only its first 32.
		int strLen = (composingText.length() < 32) ? composingText.length(): 32;
		wordBytes = new byte[32];
		boolean hasNonLetter = false;
		for(int i=0;i < strLen;i++){			
			// The char is cast to a byte, so only its low 8 bits reach the key.
			wordBytes[i] = (byte) composingText.charAt(i);
			// hasNonLetter turns true as soon as one byte lies outside 0x41–0x5A and 0x61–0x7A.
			// The dictionary is therefore searched only when every byte is an ASCII letter;
			// otherwise the typed text itself is shown.
			if((wordBytes[i] > 0x40 && wordBytes[i] < 0x5b) 
			|| (wordBytes[i] > 0x60 && wordBytes[i] < 0x7b)){
				// Lower letter or upper letter.
			}else{
				hasNonLetter = true;
			}
		}
		if (!hasNonLetter) {
			// The lookup searches both dictionaries for the key and writes up to 1024 bytes of
			// results into candidateBuffer.
			enDict.KpenworddictFind(sysDictData, userDictData, wordBytes, candidateBuffer, 1024);
			// The bytes are decoded with the platform default charset before being handed to the
			// candidate view as characters.
			String str = new String(candidateBuffer);
			candidateChars = str.toCharArray();
			candidateView.setCandidates(candidateChars, candidateChars.length);
			// Check whether the composing text is among the first candidates.
			boolean exists = false;
			// Only the first five candidates are checked: with eight candidates, indices 0 to 4
			// are compared.
			int candidateListSize=(candidateView.candidates.size()>5)? 5: candidateView.candidates.size();
			for(int i = 0;i < candidateListSize;i++){
				// The comparison ignores case, so typing "Hello" when "hello" is listed counts as
				// present and nothing is added.
				if(composingText.equalsIgnoreCase(candidateView.candidates.get(i)))
					exists = true;
			}
			
			if(!exists){
				// The composing text is added to the top of the candidate view.
				candidateView.candidates.add(0,composingText);
			}
		}else{
			// Text holding any non-letter skips the dictionary and is shown as typed.
			candidateView.setEngword(composingText);
		}
	}
	
	/**删除候选区当前编辑的词组中的最后一个字符.
	 */
	public void removeLastComposingChar() {
		// Expects composingText to be non-null and longer than one character; onKey's delete case
		// handles null and single-character text before calling this.
		int strLen = (composingText.length() < 32) ? composingText.length(): 32;
		wordBytes = new byte[32];
		boolean hasNonLetter = false;
		// The key is built from one character fewer than the text, so that it matches the text
		// after the trim below: "word" gives the key "wor".
		for(int i=0;i < strLen - 1;i++){			
			wordBytes[i] = (byte) composingText.charAt(i);
			if((wordBytes[i] > 0x40 && wordBytes[i] < 0x5b) 
			|| (wordBytes[i] > 0x60 && wordBytes[i] < 0x7b)){
				// Lower letter or upper letter
			}else{
				hasNonLetter = true;
			}
		}
		// The text is trimmed only after the key bytes have been read from it.
		composingText = 
				composingText.substring(0, composingText.length() - 1);
		if (!hasNonLetter) {		
			enDict.KpenworddictFind(sysDictData, userDictData, wordBytes, candidateBuffer, 1024);
			String str = new String(candidateBuffer);
			candidateChars = str.toCharArray();
			candidateView.setCandidates(candidateChars, candidateChars.length);
			boolean exists = false;
			// Check whether the composing text is among the first candidates.
			int candidateListSize=(candidateView.candidates.size()>5)? 5: candidateView.candidates.size();
			for(int i = 0;i < candidateListSize;i++){
				if(composingText.equalsIgnoreCase(candidateView.candidates.get(i)))
					exists = true;
			}
				if(!exists){
					// The composing text is added to the top of the candidate view.
					candidateView.candidates.add(0,composingText);				
				}
			
		}
		else{
			candidateView.setEngword(composingText);
		}
	}
	
	public void initPopup() {
		// Acts as a toggle: a showing popup is dismissed and kept, and in any other case a new
		// window is built around fullScreenView.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			Log.d("initPopu", "true");
		} else {
			// fullScreenView and the popup size must be set before this; onInitializeInterface
			// assigns them first.
			popupWindow = new PopupWindow(fullScreenView, popupWidth, popupHeight);
			popupWindow.setBackgroundDrawable(null);
			// With outside touches off and clipping disabled, the popup can cover the whole
			// screen, at the size taken from ScreenMetrics.
			popupWindow.setOutsideTouchable(false);
			popupWindow.setClippingEnabled(false);
		}

	}
	
	@Override
	public void onInitializeInterface() {
		Log.d("HandwritingIme", "onInitializeInterface");
		super.onInitializeInterface();
		recognizer.KPenLineInit("abc0".getBytes());
	    defaultKeyCode=0x7f;
	    // qwertyKeyboard serves both letter and word modes; the mode only changes how its keys are
	    // handled.
	    qwertyKeyboard=new HandwriteKeyboard(this, R.xml.qwerty);
	    
	    // The keyboard in code is a initial and default keyboard
	    if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
	    	// The layouts for the writing keyboards are chosen once, from the orientation at the
	    	// time the interface is built.
	    	horKeyboard = new HandwriteKeyboard(this, R.xml.horizontal_key_land);
			fullHorKeyboard=new HandwriteKeyboard(this, R.xml.full_horizontal_key_land);
			verticalKeyboard =new HandwriteKeyboard(this, R.xml.vertical_key_land);
	    }else{
	    	horKeyboard = new HandwriteKeyboard(this, R.xml.horizontal_key_port);
			fullHorKeyboard=new HandwriteKeyboard(this, R.xml.full_horizontal_key_port);
			verticalKeyboard = new HandwriteKeyboard(this, R.xml.vertical_key_port);
	    }
	    
        numKeyboardLayout=(LinearLayout)getLayoutInflater().inflate(R.layout.num_keyboardview, null);
        numKeyboardView=(KsKeyboardView)numKeyboardLayout.findViewById(R.id.ksinputboardviewid);
        numKeyboardView.setKeyboard(qwertyKeyboard);									
        numKeyboardView.setOnKeyboardActionListener(this);
        // The full-screen popup takes the whole screen size reported by ScreenMetrics.
        popupWidth=screenConfig.getScreenWidth();
        popupHeight=screenConfig.getScreenHeight();
        popupGravity=Gravity.BOTTOM|Gravity.LEFT;
        fullScreenLayout=(LinearLayout)getLayoutInflater().inflate(R.layout.fullscreen, null);
        fullHorKeyView=(KsKeyboardView)fullScreenLayout.findViewById(R.id.hor_keyid2);
        fullHorKeyView.setKeyboard(fullHorKeyboard);
        fullHorKeyView.setOnKeyboardActionListener(this);
        fullScreenView=(FullScreenView)getLayoutInflater().inflate(R.layout.full, null);
        fullScreenView.setListener(fullScreenListener);
        // initPopup runs after fullScreenView and the popup size are set, because the window is
        // built from them.
        initPopup();
        
        expressionFlag=0;
        expressionLayout=(LinearLayout)getLayoutInflater().inflate(R.layout.expressionlayout, null);
        expressionView = (KsKeyboardView)expressionLayout.findViewById(R.id.expressionview);
        
    	expressionGroupA[0] = new HandwriteKeyboard(this, R.xml.expression1);
    	expressionGroupA[1] = new HandwriteKeyboard(this, R.xml.expression2);
    	expressionGroupA[2] = new HandwriteKeyboard(this, R.xml.expression3);
   	 
    	expressionGroupB[0] = new HandwriteKeyboard(this, R.xml.expression5);
    	expressionGroupB[1] = new HandwriteKeyboard(this, R.xml.expression6);
    	expressionGroupB[2] = new HandwriteKeyboard(this, R.xml.expression7);
    	expressionGroupB[3] = new HandwriteKeyboard(this, R.xml.expression8);
    	
    	expressionGroupC[0] = new HandwriteKeyboard(this, R.xml.expression9);
    	expressionGroupC[1] = new HandwriteKeyboard(this, R.xml.expression10);
    	expressionGroupC[2] = new HandwriteKeyboard(this, R.xml.expression11);
    	
    	expressionGroupD[0] = new HandwriteKeyboard(this, R.xml.expression12);
    	expressionGroupD[1] = new HandwriteKeyboard(this, R.xml.expression13);
    	expressionGroupD[2] = new HandwriteKeyboard(this, R.xml.expression14);
    	
    	expressionGroupF[0] = new HandwriteKeyboard(this, R.xml.expression15);
    	expressionGroupF[1] = new HandwriteKeyboard(this, R.xml.expression16);
    	
    	expressionGroupE[0] = new HandwriteKeyboard(this, R.xml.expression17);
    	expressionGroupE[1] = new HandwriteKeyboard(this, R.xml.expression18);
    	expressionGroupE[2] = new HandwriteKeyboard(this, R.xml.expression19);
    	expressionGroupE[3] = new HandwriteKeyboard(this, R.xml.expression20);
    	expressionGroupE[4] = new HandwriteKeyboard(this, R.xml.expression21);
    	expressionGroupE[5] = new HandwriteKeyboard(this, R.xml.expression22);
    	
    	expressionGroupG[0] = new HandwriteKeyboard(this, R.xml.expression23);
    	expressionGroupG[1] = new HandwriteKeyboard(this, R.xml.expression24);
    	expressionGroupG[2] = new HandwriteKeyboard(this, R.xml.expression25);
    	
    	expressionGroupH[0] = new HandwriteKeyboard(this, R.xml.expression26);
    	expressionGroupH[1] = new HandwriteKeyboard(this, R.xml.expression27);
    	
    	expressionGroupI[0] = new HandwriteKeyboard(this, R.xml.expression28);
    	expressionGroupI[1] = new HandwriteKeyboard(this, R.xml.expression29);
    	expressionGroupI[2] = new HandwriteKeyboard(this, R.xml.expression30);
    	
    	expressionGroupJ[0] = new HandwriteKeyboard(this, R.xml.expression31);
    	expressionGroupJ[1] = new HandwriteKeyboard(this, R.xml.expression32);
    	expressionGroupJ[2] = new HandwriteKeyboard(this, R.xml.expression33);
    	expressionGroupJ[3] = new HandwriteKeyboard(this, R.xml.expression34);
    	expressionGroupJ[4] = new HandwriteKeyboard(this, R.xml.expression35);
    	expressionGroupJ[5] = new HandwriteKeyboard(this, R.xml.expression36);
    	
    	expressionGroupK[0] = new HandwriteKeyboard(this, R.xml.expression37);
    	expressionGroupK[1] = new HandwriteKeyboard(this, R.xml.expression38);
    	expressionGroupK[2] = new HandwriteKeyboard(this, R.xml.expression39);
    	expressionGroupK[3] = new HandwriteKeyboard(this, R.xml.expression40);
    	expressionGroupK[4] = new HandwriteKeyboard(this, R.xml.expression41);
    	expressionGroupK[5] = new HandwriteKeyboard(this, R.xml.expression42);
    	
    	expressionGroupL[0] = new HandwriteKeyboard(this, R.xml.expression43);
    	expressionGroupL[1] = new HandwriteKeyboard(this, R.xml.expression44);
    	expressionGroupL[2] = new HandwriteKeyboard(this, R.xml.expression45);
    	
    	expressionGroupN[0] = new HandwriteKeyboard(this, R.xml.expression51);
    	expressionGroupN[1] = new HandwriteKeyboard(this, R.xml.expression52);
    	expressionGroupN[2] = new HandwriteKeyboard(this, R.xml.expression53);
    	expressionGroupN[3] = new HandwriteKeyboard(this, R.xml.expression54);
    	
    	expressionGroupO[0] = new HandwriteKeyboard(this, R.xml.expression55);
    	expressionGroupO[1] = new HandwriteKeyboard(this, R.xml.expression56);
    	expressionGroupO[2] = new HandwriteKeyboard(this, R.xml.expression57);
    	
    	expressionGroupM[0] = new HandwriteKeyboard(this, R.xml.expression46);
    	expressionGroupM[1] = new HandwriteKeyboard(this, R.xml.expression47);
    	expressionGroupM[2] = new HandwriteKeyboard(this, R.xml.expression48);
    	expressionGroupM[3] = new HandwriteKeyboard(this, R.xml.expression49);
    	expressionGroupM[4] = new HandwriteKeyboard(this, R.xml.expression50);
    	
    	
		// The panel starts on page 0 of group B, and expressionKeyCount 4 equals that group's
		// length.
		expressionView.setKeyboard(expressionGroupB[0]);
		expressionPageIndex=0;
		expressionSavedIndex=0;
		expressionKeyCount=4;
		activeKeyboards=expressionGroupB;
		// Child 1 of the expression layout holds the page and lock buttons, which share one click
		// listener.
		View v=expressionLayout.getChildAt(1);
		handButton = (ImageButton) v.findViewById(R.id.handid);
		backwardButton=(ImageButton) v.findViewById(R.id.backward);
		forwardButton=(ImageButton) v.findViewById(R.id.forward);
		lockButton=(ImageButton) v.findViewById(R.id.lockid);
				
		handButton.setOnClickListener(clickListener);
		backwardButton.setOnClickListener(clickListener);
		// Page 0 has no previous page, so the back button starts out unclickable.
		backwardButton.setClickable(false);
		forwardButton.setOnClickListener(clickListener);
		lockButton.setOnClickListener(clickListener);
        enDict=new enworddict();       
       	// The copy must come before loadUserDict, so that the first run has a file to read.
       	copyDictFromAssets(userDictName);
       	loadUserDict("kpursdict.dat");
    	loadSysDict("kpsysdict.dat");
    	composingText=null;
    	suggestionText=null;
    	composingWordFlag=0;
    	// The candidate buffer and gesture recorder are created here, so onCreateInputView and key
    	// handling depend on this method having run.
    	candidateBuffer = new byte[1024];
    	gestureRecorder=new GestureRecorder();
        gestureRecorder.setListener(gestureRecorderListener);
        
	}
	
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {	
		// Any composing region in the editor is finished before each key is handled.
		getCurrentInputConnection().finishComposingText();
		switch (primaryCode) {
		case KEYCODE_FULL_SCREEN:
			candidateView.clear();
			// Each press flips between the inline gesture view and the full-screen popup, and both
			// reset the mode to PINYIN_INPUT.
			toggleFullScreen();
			inputMode=PINYIN_INPUT;
			lastInputMode=PINYIN_INPUT;
			if(fullScreenIndex==0){
				setInputView(gestureView);
				popupWindow.dismiss();
			}
			else{
				setInputView(fullScreenLayout);
				// The popup is placed above the candidate bar and the full keyboard, plus 9
				// pixels: a 60-pixel bar and a 200-pixel keyboard give an offset of 269.
				popupYOffset=candidateView.getHeight()+fullHorKeyboard.getHeight()+9;
				popupWindow.showAtLocation(fullScreenLayout, popupGravity, 0, popupYOffset);
			}
			composingText=null;
			suggestionText=null;
			wordCommitted=false;
			break;
		case -11:
			// First expression panel.
			candidateView.panelType=1;
			// Panel type 1 goes with group B; KEYCODE_MODE_EXPRESSION below uses panel type 2 with
			// group C.
			candidateView.updatePanel();
			expressionView.setKeyboard(expressionGroupB[0]);
			setInputView(expressionLayout);
			activeKeyboards=expressionGroupB;
			expressionKeyCount=4;
			expressionPageIndex=0;
			backwardButton.setClickable(false);
			backwardButton.setImageResource(R.drawable.up_popu);
			forwardButton.setClickable(true);
			forwardButton.setImageResource(R.drawable.down);
			inputMode=EXPRESSION_INPUT;
			// Expressions use their own layout, so a showing full-screen popup is dismissed first.
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			composingText=null;
			suggestionText=null;
			composingWordFlag=0;
			wordCommitted=false;
			break;
		case KEYCODE_MODE_EXPRESSION:
			candidateView.panelType=2;
			candidateView.updatePanel();
			expressionView.setKeyboard(expressionGroupC[0]);
			setInputView(expressionLayout);
			activeKeyboards=expressionGroupC;
			// Group C has three pages.
			expressionKeyCount=3;
			expressionPageIndex=0;
			backwardButton.setClickable(false);
			backwardButton.setImageResource(R.drawable.up_popu);
			forwardButton.setClickable(true);
			forwardButton.setImageResource(R.drawable.down);
			inputMode=EXPRESSION_INPUT;
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			composingText=null;
			suggestionText=null;
			composingWordFlag=0;
			wordCommitted=false;
			break;
		case Keyboard.KEYCODE_DELETE:
			// In word mode, delete edits the composing word, which has not been committed to the
			// editor yet.
			if(inputMode==WORD_INPUT){
				candidateView.clear();
				// With no word being composed, delete removes a character from the editor instead.
				if(composingText==null){
					deleteChar();
					composingText=null;
					suggestionText=null;
					break;
				}
				// Deleting the only character just drops the word; the editor is not touched
				// because the word was never committed.
				if(composingText.length()==1){
					composingText=null;
					suggestionText=null;
					composingWordFlag=0;
					break;
				}
				removeLastComposingChar();
				if(composingWordFlag==1){
					candidateView.capitalizeFirst();
					candidateView.refresh();
				}else
					candidateView.refresh();
				// The new first candidate becomes the text that space will commit.
				suggestionText = candidateView.candidates.get(0);
				break;
			}
			// When wordCommitted is set, this delete only clears the candidates and resets the
			// flag.
			if(wordCommitted){
				candidateView.clear();
				wordCommitted=false;
				break;
			}
			deleteChar();
			candidateView.clear();
			wordCommitted=false;
			break;
		case KEYCODE_MODE_KEYBOARD:
			candidateView.clear();
			// The mode flips on every press: from numModeIndex 0, the first press gives 1 and
			// opens WORD_INPUT, and the next press gives letters again.
			toggleNumMode();
			if (numKeyboardView != null) {
				numKeyboardView.setKeyboard(qwertyKeyboard);
				setInputView(numKeyboardLayout);
			}
			if(numModeIndex==0)
				inputMode=LETTER_INPUT;
			else
				inputMode=WORD_INPUT;
			// Both letter and word mode record LETTER_INPUT, so that restoreKeyboard can pick
			// between them again from numModeIndex.
			lastInputMode=LETTER_INPUT;
			updateDictionaryIcon(inputMode);
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			composingText=null;
			suggestionText=null;
			break;
		case Keyboard.KEYCODE_SHIFT:
			// With a word being composed, shift recases the candidates: state 1 capitalizes the
			// first letter, state 2 the whole word, and 0 lowercases it.
			if(inputMode==WORD_INPUT && composingText!=null){
				cycleShiftState();
				if(shiftState==1)
					candidateView.capitalizeFirst();
				else if(shiftState==2)
					candidateView.capitalizeAll();
				else
					candidateView.lowercaseAll();
				candidateView.refresh();
				suggestionText = candidateView.candidates.get(0);
				// composingWordFlag is cleared only when shift cycles back to 0.
				composingWordFlag=shiftState==0 ? 0 : 1;
				break;
			}
			cycleShiftState();
			break;
		case 13: {
			candidateView.clear();
			sendKeyChar('\n');
			// After the newline, the keyboard hides itself if the editor's action is Go, Search or
			// Send.
			int action=getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION;
			if(action==EditorInfo.IME_ACTION_GO || action==EditorInfo.IME_ACTION_SEARCH
					|| action==EditorInfo.IME_ACTION_SEND){
				requestHideSelf(0);
			}
			composingText=null;
			suggestionText=null;
			composingWordFlag=0;
			wordCommitted=false;
			break;
		}
		case 32:
			candidateView.clear();
			if(inputMode==WORD_INPUT){
				// In word mode space commits the pending suggestion, if there is one, followed by
				// a space, then ends the word.
				if(suggestionText!=null){
					getCurrentInputConnection().commitText(suggestionText, 1);
					getCurrentInputConnection().commitText(" ", 1);
				}else{
					getCurrentInputConnection().commitText(" ", 1);
				}
				suggestionText=null;
				composingText=null;
				composingWordFlag=0;
			}else{
				getCurrentInputConnection().commitText(" ", 1);
			}
			wordCommitted=false;
			break;
		default:
			// All other codes are character keys, and commitKeyInput interprets them by mode.
			commitKeyInput(primaryCode, keyCodes);
			break;
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onStartCandidatesView(EditorInfo attribute, boolean restarting)
	{
		super.onStartCandidatesView(attribute, restarting);
	}
	
	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting)
	{
		Log.d("HandwritingIme", "onStartInput");
		super.onStartInput(attribute, restarting);
		switch (attribute.inputType & (EditorInfo.TYPE_MASK_CLASS)) {
		default:
			break;
		}
	}
	
	@Override public void onStartInputView(EditorInfo info, boolean restarting) {
		Log.d("HandwritingIme", "onStartInputView");
		super.onStartInputView(info, restarting);
		showStatusIcon(R.drawable.belrenor);
		// Stroke settings are read from preferences each time the view starts, so that changes
		// made in settings take effect: an interval of 2 gives a 300 ms fade offset.
		gestureView.setGestureStrokeWidth(TrackPreferences.getTrackWidth());
		gestureView.setGestureColor(TrackPreferences.getTrackColor());
		gestureView.setUncertainGestureColor(TrackPreferences.getTrackColor());
		gestureView.setFadeOffset(100 + TrackPreferences.getInterval() * 100);
		
		fullScreenView.setStrokeColor(TrackPreferences.getTrackColor());
        fullScreenView.setRedrawDelay(100 + TrackPreferences.getInterval() * 100); 
        fullScreenView.setStrokeWidth(TrackPreferences.getTrackWidth());
        fullScreenView.initPaint();
        
        if(inputMode!=EXPRESSION_INPUT)
			setCandidatesViewShown(true);
		// The recorder covers the horizontal keyboard's width and the height that the vertical
		// keyboard has beyond the horizontal one.
		int recWidth=horKeyView.getKeyboard().getMinWidth();
		int recHeight=verticalKeyView.getKeyboard().getHeight()-horKeyView.getKeyboard().getHeight();
        gestureRecorder.setSize(recWidth, recHeight);
        // orientationMode is 2 only in landscape with the line preference on, and 1 otherwise.
        if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){	    		
			if(TrackPreferences.isLine()){
				orientationMode=2;
			}else{
				orientationMode=1;
			}
		}
		else{
			orientationMode=1;
		}
		associationOn=TrackPreferences.isAssociation();
		Log.d("massociation", String.valueOf(associationOn));
		// The view is rebuilt from inputMode, but expression mode is not resumed: it falls back to
		// the keyboard recorded in lastInputMode.
		switch (inputMode) {
		case PINYIN_INPUT:
			if(fullScreenIndex==0){
				// In inline mode initPopup toggles the popup: one that is showing is dismissed,
				// and otherwise a new one is created.
				initPopup();
				setInputView(gestureView);
			}			
			else{
				setInputView(fullScreenLayout);
				popupWindow.showAtLocation(fullScreenLayout, popupGravity, 0, popupYOffset);
			}
			break;
		case LETTER_INPUT:
			setInputView(numKeyboardLayout);
			break;
		case WORD_INPUT:
			setInputView(numKeyboardLayout);
			updateDictionaryIcon(inputMode);
			break;
		case EXPRESSION_INPUT:
			setCandidatesViewShown(true);
			if(lastInputMode==PINYIN_INPUT){
				setInputView(gestureView);
				inputMode=PINYIN_INPUT;
				lastInputMode=PINYIN_INPUT;
			}
			else{
				if (numKeyboardView != null) {
					numKeyboardView.setKeyboard(qwertyKeyboard);
					setInputView(numKeyboardLayout);
				}
				if(numModeIndex==0){
					inputMode=LETTER_INPUT;
					lastInputMode=LETTER_INPUT;
				}
				else{
					inputMode=WORD_INPUT;
					lastInputMode=LETTER_INPUT;
					updateDictionaryIcon(inputMode);
				}	
			}		
			break;

		default:
			break;
		}	
		// Candidates from earlier input are cleared on every start.
		candidateView.clear();
	}
	
	@Override
	public void onUnbindInput() {		
		Log.d("HandwritingIme", "onUnbindInput");
		super.onUnbindInput();
	}
	
	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd,
			int newSelStart, int newSelEnd, int candidatesStart,
			int candidatesEnd) {
		
		Log.d("HandwritingIme", "onUpdateSelection");
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
				candidatesStart, candidatesEnd);
		// If the caret or selection moves away from the end of the composing region, the composing
		// text is finished: a caret at 5 with candidatesEnd 5 leaves it alone, while a move to 3
		// finishes it.
		if (newSelStart != candidatesEnd
			|| newSelEnd != candidatesEnd) {
			InputConnection ic = getCurrentInputConnection();
			if(ic != null) {
				ic.finishComposingText();
			}
		}
	}
	
	@Override public void onWindowHidden() {
		Log.d("HandwritingIme", "onWindowHidden");
		super.onWindowHidden();
		// Hiding drops the unfinished word and writes the in-memory user dictionary back to its
		// file.
		composingText=null;
	    suggestionText=null;
	    composingWordFlag=0;
		saveUserDict();
	}
	
	@Override public void onWindowShown() {
		Log.d("HandwritingIme", "onWindowShown");
		super.onWindowShown();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		Log.d("HandwritingIme", "onConfigurationChanged");
		super.onConfigurationChanged(newConfiguration);
		// Only the screen metrics are refreshed here; the popup size read from them in
		// onInitializeInterface is not changed.
		screenConfig.update(newConfiguration, this);
	}
	
	// Copies the user dictionary from the assets on first run.
	public void copyDictFromAssets(String path){
		// Existence is checked in the files folder that openFileOutput writes to; the asset is
		// copied only when the file is absent. This must run before loadUserDict, which reads the
		// same name.
		File file=new File(getFilesDir(), "kpursdict.dat");
		if(file.exists()){
			Log.d("kpursdict.dat", "exists");
		}
		else{			
			byte[] buffer = null;
			try {
				InputStream is=this.getResources().getAssets().open(path);
				// available() is used as the asset's whole size, and the asset is read in a single
				// read call.
				int len=is.available();
				buffer=new byte[len];
				is.read(buffer);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(file.exists())
				Log.d("kpursdict", "true");
			 try {
				// The copy is written to the same private file that loadUserDict and saveUserDict
				// use.
				FileOutputStream fos=openFileOutput("kpursdict.dat", MODE_PRIVATE);
				fos.write(buffer);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	/**
	 * Writes all of userDictData over the user dictionary file; exceptions are printed and
	 * ignored.
	 */
	public void saveUserDict() {
		Log.d("writeUserFileData", getFilesDir().getPath());
		// Create a new file to cover the old one
		try {
			FileOutputStream fos=openFileOutput("kpursdict.dat", MODE_PRIVATE);
			fos.write(userDictData);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void loadUserDict(String path){
		Log.d("readUserFileData",getFilesDir().getPath());
		try {
			// The whole file is read into a new array; if opening fails, userDictData keeps its
			// previous value and the error is printed.
			FileInputStream fis=openFileInput(path);
			userDictData=new byte[fis.available()];
			fis.read(userDictData);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void loadSysDict(String path){
		try {
			// The system dictionary is read from the assets each time, sized by available(), and
			// is never written back.
			InputStream is=this.getResources().getAssets().open(path);
			int len=is.available();
			sysDictData=new byte[len];
			is.read(sysDictData);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swipe gestures and onText input from the key views have no effect here.
	 */
	@Override
	public void swipeLeft() {
		
		
	}
	@Override
	public void swipeRight() {
		
		
	}
	@Override
	public void swipeUp() {
	
	}
	@Override
	public void swipeDown() {
    
	}
	@Override
	public void onText(CharSequence text) {
		
	}

}
