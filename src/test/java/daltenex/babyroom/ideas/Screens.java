/*
 * Uses a Robolectric run as a screenshot tool. With a 360×640 dp xhdpi configuration, it asks the
 * package manager for every MAIN/LAUNCHER activity and builds each one with a launcher intent. It
 * then draws each decor view into a bitmap and saves it as a PNG. Native graphics mode makes the
 * drawing produce real pixels.
 */
package daltenex.babyroom.ideas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start, not a test: the README's start command runs it. It opens each launcher screen of the
 * app on a phone-sized screen, as the launcher would, and writes a PNG of it to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Screens {

	/**
	 * Each file is named after its activity and is overwritten on every run.
	 */
	@Test
	public void start() throws Exception {
		// thumbnails load as soon as they are asked for, so that the picture shows them
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application application = RuntimeEnvironment.getApplication();
		// setPackage restricts the query to this app's own launcher entries, as its manifest
		// declares them.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
		File folder = new File("target/screens");
		// The result is ignored: an existing folder is fine, and a folder that cannot be made
		// makes FileOutputStream throw below.
		folder.mkdirs();
		for (ResolveInfo entry : application.getPackageManager().queryIntentActivities(launcher, 0)) {
			// Copies the launcher intent and targets one activity, so the screen's getIntent()
			// sees what a launcher start sends.
			Intent intent = new Intent(launcher).setClassName(application, entry.activityInfo.name);
			Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent)
					.setup().get();
			// Lets queued thumbnail results and other posted work reach the views before drawing.
			shadowOf(Looper.getMainLooper()).idle();
			View screen = activity.getWindow().getDecorView();
			// The configured 360×640 dp at xhdpi (2 px per dp) gives a 720×1280 px screen, at 4
			// bytes per pixel in ARGB_8888. A zero width or height would make createBitmap throw.
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			// getLocalClassName drops the package, giving for example Gallery112850.png; an
			// activity in a subpackage gets a dotted name.
			File file = new File(folder, activity.getLocalClassName() + ".png");
			try (OutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value 100 has no effect here.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Prints each written path so that whoever ran the start command sees where the
			// pictures went.
			System.out.println(file.getAbsolutePath());
		}
	}
}
