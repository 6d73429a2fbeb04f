package belrenor.handwriting;

/**
 * Notified when a KsGestureOverlayView is shown or hidden.
 */
public interface OverlayVisibilityListener {
	void onOverlayShow(KsGestureOverlayView overlay);

	void onOverlayHide(KsGestureOverlayView overlay);
}
