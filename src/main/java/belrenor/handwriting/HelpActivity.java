/*
 * Builds its view in code: the help string in a padded TextView inside a ScrollView, so long text
 * scrolls.
 */
package belrenor.handwriting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the help text.
 */
public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.help_text);
		// Padding is in pixels.
		text.setPadding(16, 16, 16, 16);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
