/*
 * Dispatches keyboard-view messages: 1 shows the preview for arg1, 2 hides it, 3 repeats the key
 * every 50 ms while repeatKey returns true, and 4 replays a stored touch event.
 */
package belrenor.handwriting;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class KeyboardViewHandler extends Handler {
	final KsKeyboardView view;

	KeyboardViewHandler(KsKeyboardView ksview) {
		this.view = ksview;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.showPreview(msg.arg1);
			break;
		case 2:
			// The preview is hidden but keeps its layout.
			view.previewView
					.setVisibility(View.INVISIBLE);
			break;
		case 3:
			if (view.repeatKey())
				sendMessageDelayed(Message.obtain(this, 3), 50L);
			break;
		case 4:
			view.handleDelayedEvent((MotionEvent) msg.obj);
			break;
		}
	}
}
