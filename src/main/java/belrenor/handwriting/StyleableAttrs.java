/*
 * Holds int arrays of attribute IDs and, for each array, named index constants giving a position
 * within it, so a value read in array order can be found by name.
 */
package belrenor.handwriting;

public final class StyleableAttrs {
    /**
     * A single entry, reached through index 0 below.
     */
    public static final int[] KeyboardViewPreviewState = { 2130771992 };
    /**
     * Twelve entries; the KsGestureOverlayView_ indexes below cover 0 to 11 once each, so for
     * example fadeDuration 3 selects the fourth ID.
     */
    public static final int[] KsGestureOverlayView = { 2130771980,
            2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
            2130771986, 2130771987, 2130771988, 2130771989, 2130771990,
            2130771991 };
    /**
     * Indexes are tied to array order: reordering an array without renumbering its constants makes
     * each name read a different attribute.
     */
    public static final int KeyboardViewPreviewState_state_long_pressable = 0;
    public static final int KsGestureOverlayView_eventsInterceptionEnabled = 9;
    public static final int KsGestureOverlayView_fadeDuration = 3;
    public static final int KsGestureOverlayView_fadeEnabled = 10;
    public static final int KsGestureOverlayView_fadeOffset = 4;
    public static final int KsGestureOverlayView_gestureColor = 1;
    public static final int KsGestureOverlayView_gestureStrokeAngleThreshold = 7;
    public static final int KsGestureOverlayView_gestureStrokeLengthThreshold = 6;
    public static final int KsGestureOverlayView_gestureStrokeSquarenessThreshold = 8;
    public static final int KsGestureOverlayView_gestureStrokeType = 5;
    public static final int KsGestureOverlayView_gestureStrokeWidth = 0;
    public static final int KsGestureOverlayView_orientation = 11;
    public static final int KsGestureOverlayView_uncertainGestureColor = 2;
    public static final int KsKeyboardView_keyBackground = 2;
    public static final int KsKeyboardView_keyPreviewHeight = 8;
    public static final int KsKeyboardView_keyPreviewLayout = 6;
    public static final int KsKeyboardView_keyPreviewOffset = 7;
    public static final int KsKeyboardView_keyTextColor = 5;
    public static final int KsKeyboardView_keyTextSize = 3;
    public static final int KsKeyboardView_keyboardViewStyle = 0;
    public static final int KsKeyboardView_labelTextSize = 4;
    public static final int KsKeyboardView_popupLayout = 10;
    public static final int KsKeyboardView_shadowColor = 11;
    public static final int KsKeyboardView_shadowRadius = 1;
    public static final int KsKeyboardView_verticalCorrection = 9;
    /**
     * Declared after its indexes; the twelve KsKeyboardView_ constants likewise take 0 through 11
     * once each, keyboardViewStyle being the first entry.
     */
    public static final int[] KsKeyboardView = { 2130771968, 2130771969,
            2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
            2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
}
