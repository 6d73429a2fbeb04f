/*
 * Narrows SeekBarPreference to 0 to 9 and keeps the summary in milliseconds; getInterval and
 * setInterval are the stored value itself.
 */
package belrenor.handwriting;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rest before recognition, 0 to 9; shown as 100 + interval * 100 ms.
 */
public class IntervalPreference extends SeekBarPreference {
	public IntervalPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		min = 0;
		max = 9;
	}

	public int getInterval() {
		return getValue();
	}

	public void setInterval(int interval) {
		setValue(interval);
	}

	@Override
	public void setValue(int value) {
		super.setValue(value);
		// 0 shows 100 ms and 9 shows 1000 ms.
		setSummary((100 + value * 100) + " ms");
	}
}
