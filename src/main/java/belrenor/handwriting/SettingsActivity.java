/*
 * Preference screen for pen color, width and interval, two check boxes, and help and about
 * entries. It sets the color, width and interval widgets from TrackPreferences on create and on
 * resume. On pause it writes the widget values back and saves. TrackPreferences is opened in
 * onCreate and released in onDestroy, which brackets all of these calls.
 */
package belrenor.handwriting;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	/**
	 * Listener for preference click events.
	 */
	private Preference.OnPreferenceClickListener preferenceClickListener = new SettingsClickListener(
			this);
	private ColorViewPreference penColorPreference;
	private SeekBarPreference penWidthPreference;
	private IntervalPreference penIntervalPreference;
	private CheckBoxPreference lineCheckPreference, assoCheckPreference;

	private Preference helpPreference, aboutPreference;

	@Override
	public boolean onPreferenceChange(final Preference preference,
			final Object newValue) {
		// Returning true accepts the change; nothing is done with it beyond the log line.
		Log.d("settingactivity", preference.getKey());
		return true;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		final PreferenceScreen preferenceScreen = this.getPreferenceScreen();

		// Each lookup casts to the widget class the settings XML must declare for that key; a
		// mismatch throws ClassCastException here.
		penColorPreference = (ColorViewPreference) preferenceScreen
				.findPreference(this.getString(R.string.setting_pencolor_key));

		penWidthPreference = (SeekBarPreference) preferenceScreen
				.findPreference(this.getString(R.string.setting_penwidth_key));

		penIntervalPreference = (IntervalPreference) preferenceScreen
				.findPreference(this
						.getString(R.string.setting_peninterval_key));

		lineCheckPreference = (CheckBoxPreference) preferenceScreen
				.findPreference(this.getString(R.string.setting_line));

		assoCheckPreference = (CheckBoxPreference) preferenceScreen
				.findPreference(this.getString(R.string.setting_association));
		
		helpPreference = preferenceScreen
		.findPreference(this.getString(R.string.setting_help_key));
		
		aboutPreference = preferenceScreen
		.findPreference(this
				.getString(R.string.setting_about));

		preferenceScreen.setOnPreferenceChangeListener(this);

		// Orders 4 and 5 place help and about after preferences with lower order values.
		helpPreference.setOrder(4);
		aboutPreference.setOrder(5);

		// Help and about share one click listener.
		helpPreference.setOnPreferenceClickListener(preferenceClickListener);
		aboutPreference.setOnPreferenceClickListener(preferenceClickListener);

		// This must run before updateWidgets, which reads through the static TrackPreferences
		// getters.
		TrackPreferences.getInstance(PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()));

		updateWidgets();
	}

	@Override
	protected void onDestroy() {
		// Release comes before super.onDestroy, after onPause has already saved the values.
		TrackPreferences.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Values are taken from the widgets, and save() is called once after all five setters.
		super.onPause();
		TrackPreferences.setTrackColor(penColorPreference.getColor());
		TrackPreferences.setTrackWidth(penWidthPreference.getValue());
		TrackPreferences.setInterval(penIntervalPreference.getInterval());
		TrackPreferences.setLine(lineCheckPreference.isChecked());
		TrackPreferences.setAssociation(assoCheckPreference.isChecked());
		TrackPreferences.save();
		Log.d("SettingsActivity", "onPause()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume refreshes the widgets from TrackPreferences each time the activity
		// comes back to the front.
		updateWidgets();
	}

	private void updateWidgets() {
		penColorPreference.setColor(TrackPreferences.getTrackColor());
		penWidthPreference.setValue(TrackPreferences.getTrackWidth());
		penIntervalPreference.setInterval(TrackPreferences.getInterval());
		Log.d("SettingsActivity", "updateWidgets()");
	}

}
