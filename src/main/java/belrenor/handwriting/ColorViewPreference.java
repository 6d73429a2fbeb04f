/*
 * Holds a pen colour as an int and shows it as the summary, written in that colour. The dialog
 * offers every colour of pen_colors, named by the same index in pen_color_names. setColor is both
 * the setter and the dialog's choice handler, so the summary always follows the stored value.
 */
package belrenor.handwriting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * Pen colour. The dialog lists the colours of R.array.pen_colors; choosing one sets it and closes.
 */
public class ColorViewPreference extends DialogPreference {
	final int[] colors;
	final String[] names;
	/**
	 * 0 until setColor is called.
	 */
	private int color;

	public ColorViewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		colors = context.getResources().getIntArray(R.array.pen_colors);
		names = context.getResources().getStringArray(R.array.pen_color_names);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		setSummary(label(color, indexOf(color)));
	}

	private int indexOf(int color) {
		for (int i = 0; i < colors.length; i++) {
			if (colors[i] == color) {
				return i;
			}
		}
		// -1 means not listed; passed to setSingleChoiceItems it leaves no item checked.
		return -1;
	}

	// The colour's name (or hex value) written in that colour.
	private CharSequence label(int color, int i) {
		// An unlisted 0xFF00FF00 shows as "#FF00FF00"; names needs at least as many entries as
		// colors.
		SpannableString s = new SpannableString(i < 0 ? String.format("#%08X", color) : names[i]);
		s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
		return s;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		CharSequence[] items = new CharSequence[colors.length];
		for (int i = 0; i < colors.length; i++) {
			items[i] = label(colors[i], i);
		}
		// With no OK button, picking an item is the only way to choose.
		builder.setPositiveButton(null, null);
		builder.setSingleChoiceItems(items, indexOf(color), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setColor(colors[which]);
				dialog.dismiss();
			}
		});
	}
}
