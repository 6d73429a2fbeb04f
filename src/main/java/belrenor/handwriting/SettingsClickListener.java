/*
 * Handles clicks on settings preferences by their order value: one order opens the help screen,
 * another shows an about dialog.
 */
package belrenor.handwriting;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;

class SettingsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity settingsActivity;
    SettingsClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Orders other than 4 and 5 match no case, yet the click is still reported as handled.
        switch(preference.getOrder()) {
            case 4:
            {
                Intent intent = new Intent();
                intent.setClass(settingsActivity.getApplication(), HelpActivity.class);
                settingsActivity.startActivity(intent);
                break;
            }
            case 5:
            {
                // The positive button has no listener, so tapping it only closes the dialog.
                new AlertDialog.Builder(settingsActivity)
                        .setTitle(R.string.about_title)
                        .setMessage(R.string.what_about)
                        .setIcon(R.drawable.belrenor)
                        .setPositiveButton("确定",null)
                        .show();
                break;
            }
        }
        return true;
    }
}
