/*
 * Static checks and one action used beside the chooser route. hasAlternative reaches the
 * PackageManager through DeviceCapabilities.application(), so it needs no Context.
 */
package daltenex.babyroom.ideas;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

/** The ways of setting a wallpaper that the galleries try beside the "Set as" chooser. */
public class WallpaperHelper {

	/**
	 * Asked below API 9 only: the chooser route first copies the photo to external storage, so it
	 * runs where that storage is mounted.
	 */
	public static boolean isChooserSupported() {
		// Any state other than MEDIA_MOUNTED, such as read-only, counts as unsupported.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** True where an app offers the system wallpaper picker. */
	public static boolean hasAlternative() {
		// resolveActivity returns null when no activity handles ACTION_SET_WALLPAPER.
		return DeviceCapabilities.application().getPackageManager()
				.resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), 0) != null;
	}

	/** Opens the system wallpaper picker. */
	public static void showAlternative(Activity activity) {
		// startActivity throws ActivityNotFoundException when nothing resolves the intent, so
		// hasAlternative should be true before this is called.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
