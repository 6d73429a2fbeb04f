/*
 * Handles the expression panel's buttons. The hand button restores the keyboard, backward and
 * forward step through activeKeyboards, and the lock button toggles lockState and its icon. Paging
 * relies on onKeyboardSelected having set activeKeyboards and expressionKeyCount to match each
 * other.
 */
package belrenor.handwriting;

import android.util.Log;
import android.view.View;

class PageButtonListener implements View.OnClickListener {
	final HandWriteIME ime;

	PageButtonListener(HandWriteIME hw) {
		this.ime = hw;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.handid:
			this.ime.restoreKeyboard();
			break;
		case R.id.backward:
			if (this.ime.expressionPageIndex > 0) {
				this.ime.expressionPageIndex--;
				Log.d("mCount",
						String.valueOf(this.ime.expressionPageIndex));
				Log.d("mkeyboardCount",
						String.valueOf(this.ime.expressionKeyCount));
				this.ime.expressionView
						.setKeyboard(this.ime.activeKeyboards[this.ime.expressionPageIndex]);
				if (this.ime.expressionPageIndex == 0) {
					this.ime.backwardButton.setClickable(false);
					this.ime.backwardButton
							.setImageResource(R.drawable.up_popu);
				}
				// Moving back from the last page re-enables forward: with 3 pages, stepping from
				// index 2 to 1 meets 1 == 3 - 2.
				if (this.ime.expressionPageIndex == this.ime.expressionKeyCount - 2) {
					this.ime.forwardButton.setClickable(true);
					this.ime.forwardButton.setImageResource(R.drawable.down);
				}
			}
			break;
		case R.id.forward:
			// Forward stops at expressionKeyCount - 1, so a group of 4 pages allows indexes 0 to
			// 3.
			if (this.ime.expressionPageIndex < this.ime.expressionKeyCount - 1) {
				this.ime.expressionPageIndex++;
				Log.d("mCount",
						String.valueOf(this.ime.expressionPageIndex));
				Log.d("mkeyboardCount",
						String.valueOf(this.ime.expressionKeyCount));
				this.ime.expressionView
						.setKeyboard(this.ime.activeKeyboards[this.ime.expressionPageIndex]);
				if (this.ime.expressionPageIndex == this.ime.expressionKeyCount - 1) {
					this.ime.forwardButton.setClickable(false);
					this.ime.forwardButton
							.setImageResource(R.drawable.down_popu);
				}
				// Reaching index 1 means the user has just left page 0, so backward becomes usable
				// again.
				if (this.ime.expressionPageIndex == 1) {
					this.ime.backwardButton.setClickable(true);
					this.ime.backwardButton.setImageResource(R.drawable.up);
				}
			}
			break;
		case R.id.lockid:
			this.ime.lockState = !this.ime.lockState;
			if (this.ime.lockState)
				this.ime.lockButton.setImageResource(R.drawable.lock);
			else
				this.ime.lockButton.setImageResource(R.drawable.unlock);
			break;
		}
	}
}
