/*
 * Lets static code reach platform services by fetching the running Application by reflection, so
 * callers pass no Context. isWallpaperRestricted uses it to get WallpaperManager.
 */
package daltenex.babyroom.ideas;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

/** What this device lets the app do, asked of the platform without a Context from the caller. */
public class DeviceCapabilities {

	/** True where this device cannot set a wallpaper, or its user or administrator forbids it. */
	public static boolean isWallpaperRestricted() {
		// isSetWallpaperAllowed exists only from API 24 (N), so older devices always count as
		// unrestricted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return false;
		}
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(application());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}

	/** The running application, through which these static checks reach the platform's services. */
	static Context application() {
		try {
			// This calls the static ActivityThread.currentApplication() by reflection. Any
			// reflective failure becomes an IllegalStateException instead of a null Context.
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
