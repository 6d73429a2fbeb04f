/*
 * Keeps track settings (colour, width, interval and two display flags) in static fields loaded
 * from SharedPreferences. getInstance creates a shared instance whose constructor stores the
 * preferences and loads the values; callers pair it with release, which counts references down.
 * Setters and getters work on the static fields directly, and changes persist only when save is
 * called.
 */
package belrenor.handwriting;

import android.content.SharedPreferences;

public class TrackPreferences {

    private static TrackPreferences instance = null;
    private static int refCount = 0;
    private static SharedPreferences preferences = null;

    protected TrackPreferences(SharedPreferences preferences) {
        TrackPreferences.preferences = preferences;
        load();
    }

    public static TrackPreferences getInstance(SharedPreferences preferences) {
        // Only the first call, or the first after the count returns to zero, builds an instance
        // and so re-reads stored values; later calls reuse it.
        if ( instance == null ) {
            instance = new TrackPreferences(preferences);
        }
        // Later callers are expected to pass the same SharedPreferences object the instance was
        // built with.
        assert( preferences == TrackPreferences.preferences);
        ++refCount;
        return instance;
    }


    /**
     * Needs getInstance to have run, since preferences is null before. Writes all five values;
     * setter changes stay in memory until then.
     */
    public static void save() {
        SharedPreferences.Editor peditor = preferences.edit();
        peditor.putInt("trackcolor",trackColor );
        peditor.putInt("trackwidth", trackWidth);
        peditor.putInt("interval", interval);
        peditor.putBoolean("line", showLine);
        peditor.putBoolean("association", showAssociation);
        peditor.commit();
    }

    public static void setTrackColor(int trackColor) {
        TrackPreferences.trackColor = trackColor;
    }

    public static void setLine(boolean showLine) {
        TrackPreferences.showLine = showLine;
    }

    public static void release() {
        // Clearing instance makes the next getInstance reload values from storage, overwriting
        // unsaved setter changes.
        if ( --refCount == 0) {
            instance = null;
        }
    }

    public static void setTrackWidth(int trackWidth) {
        TrackPreferences.trackWidth = trackWidth;
    }

    public static void setAssociation(boolean showAssociation) {
        TrackPreferences.showAssociation = showAssociation;
    }

    public static int getTrackColor() {
        return trackColor;
    }

    public static void setInterval(int interval) {
        TrackPreferences.interval = interval;
    }

    public static int getTrackWidth() {
        return trackWidth;
    }

    public static int getInterval() {
        return interval;
    }

    public static boolean isLine() {
        return showLine;
    }

    public static boolean isAssociation() {
        return showAssociation;
    }

    private void load() {
        // Keys here must match those written in save; absent keys give width 3, interval 4 and
        // both flags off.
        trackColor = preferences.getInt("trackcolor",0xffff8000);
        trackWidth = preferences.getInt("trackwidth", 3);
        interval = preferences.getInt("interval",4);
        showLine = preferences.getBoolean("line",false);
        showAssociation = preferences.getBoolean("association",false);
    }

    private static int trackColor;
    private static int trackWidth;
    private static int interval;
    private static boolean showLine;
    private static boolean showAssociation;
}
