package daltenex.babyroom.ideas;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which this project does not rebuild: it shows no ad and leaves the
 * ad layout empty.
 */
public class AdManager {

	public static void addContentAd(Activity activity, LinearLayout adLayout) {
	}
}
