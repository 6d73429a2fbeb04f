/*
 * Lazily created singleton that caches the screen size and derived key, icon and candidate
 * dimensions. update recomputes them only when the orientation differs from the last configuration
 * it saw, then records the new configuration for the next comparison.
 */
package belrenor.handwriting;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.WindowManager;

public class ScreenMetrics {

	private static ScreenMetrics instance;

	private Configuration lastConfig = new Configuration();

	private int screenWidth;
	private int screenHeight;
	private int keyWidth;
	private int keyHeight;
	private int iconSize;
	private int iconPadding;
	private int wideKeyWidth;
	private int wideKeyHeight;
	private int candidateWidth;
	private int candidateHeight;

	private ScreenMetrics() {

	}

	public static ScreenMetrics getInstance() {
		if (null == instance) {
			instance = new ScreenMetrics();
		}
		return instance;
	}

	public void update(Configuration config, Context context) {
		if (lastConfig.orientation != config.orientation) {
			int size;
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();

			// Portrait scales keys from the height and the other sizes from the width. Landscape
			// scales everything from the height, the shorter or equal side in that branch. For
			// example, a 480x800 portrait screen gives keys 80 by 67 and icons of 36.
			if (screenHeight > screenWidth) {
				keyWidth = (int) (screenHeight * 0.101f);
				keyHeight = (int) (screenHeight * 0.084f);
				size = screenWidth;
			} else {
				keyWidth = (int) (screenHeight * 0.154f);
				keyHeight = (int) (screenHeight * 0.125f);
				size = screenHeight;
			}

			iconSize = (int) (size * 0.075f);
			iconPadding = (int) (size * 0.055f);

			wideKeyWidth = (int) (size * 0.14f);
			wideKeyHeight = (int) (size * 0.085f);

			candidateWidth = (int) (size * 0.08f);
			candidateHeight = (int) (size * 0.07f);
		}

		lastConfig.updateFrom(config);
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

}
