package belrenor.handwriting;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CandidateView candidateView;

	ScrollGestureListener(CandidateView view) {
		candidateView = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		candidateView.scrolled = true;
		// The new offset is the current scroll plus the drag distance, clamped at 0. A step that
		// would pass totalWidth is undone, not clamped: the offset stays where it was.
		int scrollX = (int) (candidateView.getScrollX() + distanceX);
		if (scrollX < 0) {
			scrollX = 0;
		}
		if (candidateView.getWidth() + scrollX > candidateView.totalWidth) {
			scrollX = candidateView.getScrollX();
		}
		candidateView.targetScrollX = scrollX;
		candidateView.scrollTo(scrollX, candidateView.getScrollY());
		candidateView.invalidate();
		return true;
	}
}
