/*
 * Edits an int between min and max in a dialog holding a SeekBar that counts from zero, so
 * progress is always value minus min. Each opening builds a new bar from the current value, and
 * only OK writes the bar back.
 */
package belrenor.handwriting;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Pen width, min to max. The dialog holds a SeekBar; OK takes its position.
 */
public class SeekBarPreference extends DialogPreference {
	int min = 1, max = 20;
	SeekBar bar;
	private int value;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
		setSummary(String.valueOf(value));
	}

	@Override
	protected View onCreateDialogView() {
		bar = new SeekBar(getContext());
		// With min 1 and max 20 the bar spans 0 to 19, and a value of 10 shows as progress 9.
		bar.setMax(max - min);
		bar.setProgress(value - min);
		return bar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Progress 9 becomes 10 again; a cancelled dialog keeps the old value and summary.
			setValue(bar.getProgress() + min);
		}
	}
}
