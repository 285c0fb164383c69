/*
 * Passes the intent straight to startActivity, adding no flags and no checks.
 */
package daltenex.babyroom.ideas;

import android.app.Activity;
import android.content.Intent;

/** Starts the screens that the galleries open. */
public class IntentLauncher {

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
