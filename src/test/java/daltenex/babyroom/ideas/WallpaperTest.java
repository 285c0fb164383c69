/*
 * Exercises the long-press Set as wallpaper path of every gallery, reusing GalleryTest's helpers
 * to start galleries and press menu items. Covered are the storage permission's grant, refusal and
 * rationale dialog, and the copy into the public Pictures folder followed by an ACTION_ATTACH_DATA
 * chooser. Also covered are the fallbacks when no app takes that chooser (the system picker, or
 * setting the asset directly with one toast) and an empty photo entry that starts nothing. Saved
 * files persist across galleries within a test, hence clearSaved.
 */
package daltenex.babyroom.ideas;

import static daltenex.babyroom.ideas.GalleryTest.GALLERIES;
import static daltenex.babyroom.ideas.GalleryTest.array;
import static daltenex.babyroom.ideas.GalleryTest.asset;
import static daltenex.babyroom.ideas.GalleryTest.assetBytes;
import static daltenex.babyroom.ideas.GalleryTest.folder;
import static daltenex.babyroom.ideas.GalleryTest.longPressItem;
import static daltenex.babyroom.ideas.GalleryTest.nextStarted;
import static daltenex.babyroom.ideas.GalleryTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Set as wallpaper, from the long-press menu of each gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	/**
	 * The one permission the wallpaper path asks for, as the request test checks.
	 */
	static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * Robolectric's application for this test; its shadow holds the permission and
	 * activity-checking settings used below.
	 */
	final Application application = RuntimeEnvironment.getApplication();

	@Before
	public void loadImagesInline() {
		// Runs ImageLoadTask work on the calling thread, as GalleryTest does, so thumbnails load
		// while the looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Where the tests expect the copies: a Baby Room Ideas folder in the public Pictures directory
	 * of Robolectric's external storage.
	 */
	static File saved(String name) {
		return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Baby Room Ideas"), name);
	}

	static void clearSaved() {
		File[] files = saved("").listFiles();
		// listFiles gives null when the folder does not exist yet, which the loop guard allows.
		// Delete results are ignored.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	static void setAsWallpaper(AppCompatActivity activity, int position) {
		// Group 1 of the cell's context menu sets a wallpaper, and the activity must report it as
		// handled.
		assertTrue(activity.onContextItemSelected(longPressItem(activity, position, 1)));
	}

	static void assertAttachChooserStarted(AppCompatActivity activity) {
		// Pops the one start this check expects, so a later call sees only newer starts.
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Masked so that other flags may also be set; only NEW_TASK itself must be on.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// A content URI, so the receiving app reads the copy through a grant instead of a file
		// path.
		assertEquals("content", attach.getData().getScheme());
		assertEquals("image/*", attach.getType());
		// Both grants must be set. With read as 0x1 and write as 0x2, the mask is 3 and any other
		// flag bits are ignored.
		int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		assertEquals(grants, attach.getFlags() & grants);
	}

	/** The resources, with the first photo file entry empty: a new empty string, as a resource array gives it, not the literal. */
	static Resources firstPhotoEmpty(Resources resources, int photoFiles) {
		// Builds a fresh Resources on the same assets and configuration at every call, so the
		// change holds for whichever caller asks. Only the given array id is altered, so the
		// thumbnail arrays still load.
		return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
			@Override
			public String[] getStringArray(int id) {
				String[] array = super.getStringArray(id);
				if (id == photoFiles) {
					array[0] = new String();
				}
				return array;
			}
		};
	}

	/**
	 * Starts each gallery with its first photo entry emptied. Both Set as wallpaper and Share on
	 * cell 0 must be accepted, yet start nothing.
	 */
	@Test
	public void anEmptyPhotoEntryIsNeitherSetAsWallpaperNorShared() {
		// Granted so that a permission request cannot account for the missing start.
		shadowOf(application).grantPermissions(STORAGE);
		// Anonymous subclasses override getResources so the galleries read the altered array.
		// ActivityController.of then drives these ready-made instances instead of building the
		// class by name.
		AppCompatActivity[] galleries = {
				new Gallery112850() { @Override public Resources getResources() { return firstPhotoEmpty(super.getResources(), R.array.Gallery112850_photo_files); } },
				new Gallery112854() { @Override public Resources getResources() { return firstPhotoEmpty(super.getResources(), R.array.Gallery112854_photo_files); } },
				new Gallery112855() { @Override public Resources getResources() { return firstPhotoEmpty(super.getResources(), R.array.Gallery112855_photo_files); } },
				new Gallery112857() { @Override public Resources getResources() { return firstPhotoEmpty(super.getResources(), R.array.Gallery112857_photo_files); } },
				new Gallery112858() { @Override public Resources getResources() { return firstPhotoEmpty(super.getResources(), R.array.Gallery112858_photo_files); } } };
		for (AppCompatActivity gallery : galleries) {
			AppCompatActivity activity = ActivityController.of(gallery).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			setAsWallpaper(activity, 0);
			assertTrue(activity.onContextItemSelected(longPressItem(activity, 0, 3)));
			// The anonymous class has no name, so its superclass, such as Gallery112850, labels a
			// failure. A null from nextStarted means neither a chooser nor any other screen was
			// started.
			assertNull(gallery.getClass().getSuperclass().getSimpleName(), nextStarted(activity));
		}
	}

	/**
	 * With storage granted, photos 0 and 2 of each gallery must each reach the attach chooser. The
	 * first is copied to wallpaper.jpg and the second to wallpaper1.jpg beside it, each with the
	 * exact asset bytes.
	 */
	@Test
	public void withPermissionEachPhotoIsCopiedToItsOwnFileAndOfferedToTheAttachChooser() throws Exception {
		shadowOf(application).grantPermissions(STORAGE);
		for (String gallery : GALLERIES) {
			// Each gallery starts from an empty folder, as the expected file names assume.
			clearSaved();
			String[] photos = array("Gallery" + gallery + "_photo_files");
			AppCompatActivity activity = start(gallery);
			setAsWallpaper(activity, 0);
			assertAttachChooserStarted(activity);
			setAsWallpaper(activity, 2);
			assertAttachChooserStarted(activity);
			assertArrayEquals(assetBytes(folder(gallery) + photos[0]), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
			// wallpaper.jpg still holds photo 0, so the second copy must not overwrite it.
			assertArrayEquals(assetBytes(folder(gallery) + photos[2]), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
		}
	}

	/**
	 * Without a grant, Set as wallpaper on photo 1 must request STORAGE with request code 2. A
	 * denial copies and starts nothing, and a later grant goes on to copy photo 1 and open the
	 * chooser.
	 */
	@Test
	public void withoutPermissionItIsAskedForWithCode2AndTheAnswerDecides() throws Exception {
		for (String gallery : GALLERIES) {
			clearSaved();
			String[] photos = array("Gallery" + gallery + "_photo_files");
			AppCompatActivity activity = start(gallery);
			setAsWallpaper(activity, 1);
			PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			assertEquals(2, request.requestCode);
			assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
			nextStarted(activity); // the system's permission dialog

			// The result is fed in by hand, as the system would after its dialog, and code 2 must
			// match the request.
			activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
			assertFalse(saved("wallpaper.jpg").exists());
			// Null confirms that the dialog intent was popped above and that nothing followed the
			// denial.
			assertNull(nextStarted(activity));

			// The same activity is still waiting, so the grant alone must finish the pending copy
			// with no second menu press.
			activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
			assertAttachChooserStarted(activity);
			// Photo 1 lands in wallpaper.jpg because clearSaved emptied the folder and the denial
			// wrote nothing.
			assertArrayEquals(assetBytes(folder(gallery) + photos[1]), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
		}
	}

	/**
	 * When the platform says a rationale should be shown, no request may be made until the
	 * dialog's positive button is pressed, and then it must use code 2.
	 */
	@Test
	public void theRationaleDialogsOkAsksForThePermission() throws Exception {
		shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		for (String gallery : GALLERIES) {
			AppCompatActivity activity = start(gallery);
			setAsWallpaper(activity, 0);
			// The rationale dialog comes first, so nothing has been requested yet.
			assertNull(shadowOf(activity).getLastRequestedPermission());
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs anything the click posted before the request is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		}
	}

	/**
	 * With the permission granted but every start checked, the chooser fails and no picker exists,
	 * so photo 2 must become the system wallpaper directly. Of two wallpaper-changed broadcasts,
	 * only one may show the success toast.
	 */
	@Test
	public void whenNoAppTakesTheChooserAndThereIsNoPickerTheAssetIsSetAndToastedOnce() throws Exception {
		shadowOf(application).grantPermissions(STORAGE);
		// Makes startActivity throw ActivityNotFoundException for an intent that no registered
		// activity resolves, as on a device with no taker.
		shadowOf(application).checkActivities(true);
		for (String gallery : GALLERIES) {
			String[] photos = array("Gallery" + gallery + "_photo_files");
			AppCompatActivity activity = start(gallery);
			setAsWallpaper(activity, 2);
			// The shadow WallpaperManager records the bitmap set for the system screen, and it
			// must match the decoded asset pixel for pixel.
			assertTrue(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM)
					.sameAs(asset(folder(gallery) + photos[2])));
			// The count is taken relative to earlier galleries' toasts, which stay counted within
			// the test.
			int toasts = ShadowToast.shownToastCount();
			application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			// Delivers both broadcasts; the assertion then allows exactly one more toast.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals(application.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * With an app registered for ACTION_SET_WALLPAPER and starts checked, a failed chooser must
	 * open that picker instead and must not set a wallpaper itself.
	 */
	@Test
	public void whenNoAppTakesTheChooserTheSystemPickerIsOpened() throws Exception {
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "com.example.picker";
		picker.activityInfo.name = "com.example.picker.PickerActivity";
		// Makes ACTION_SET_WALLPAPER resolvable, so both a resolveActivity check and the checked
		// start find the picker.
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		shadowOf(application).grantPermissions(STORAGE);
		shadowOf(application).checkActivities(true);
		for (String gallery : GALLERIES) {
			AppCompatActivity activity = start(gallery);
			setAsWallpaper(activity, 0);
			assertEquals(Intent.ACTION_SET_WALLPAPER, nextStarted(activity).getAction());
			// No bitmap for FLAG_SYSTEM shows that the direct fallback did not run.
			assertNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		}
	}
}
