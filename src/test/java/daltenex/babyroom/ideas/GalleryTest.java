/*
 * Drives the five gallery screens under Robolectric with native graphics, so bitmaps really decode
 * and sameAs compares real pixels. Each test starts a fresh activity built from the gallery id and
 * idles the main looper so queued image loads finish. It then checks the grid, a tap, Share or the
 * provider. WallpaperTest imports the static helpers.
 */
package daltenex.babyroom.ideas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The five photo-index screens: their thumbnails, and what a tap and Share do. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	/**
	 * Each id is appended to Gallery to name an activity class, its resource arrays and its asset
	 * folder.
	 */
	static final String[] GALLERIES = { "112850", "112854", "112855", "112857", "112858" };

	@Before
	public void loadImagesInline() {
		// Runs ImageLoadTask's background work on the calling thread, so doInBackground finishes
		// inside execute() and only onPostExecute waits on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static AppCompatActivity start(String gallery) throws ClassNotFoundException {
		// setup() takes the activity through create, start, resume and visible, so the grid is
		// laid out. Class.forName throws if no gallery activity has that id.
		AppCompatActivity activity = Robolectric.buildActivity(Class.forName("daltenex.babyroom.ideas.Gallery" + gallery).asSubclass(AppCompatActivity.class)).setup().get();
		// Runs what was posted to the main thread, including each thumbnail task's onPostExecute,
		// so cells hold their images on return.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static Intent nextStarted(AppCompatActivity activity) {
		// Pops the next started intent from the shadow, or null when nothing more was started, so
		// each call sees only newer starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Long-presses the thumbnail at the position and returns the context-menu item of the group. */
	static MenuItem longPressItem(AppCompatActivity activity, int position, int group) {
		// The cell's own context-menu listener fills this menu, as a real long-press would. The
		// tests use group 1 to set a wallpaper and group 3 to share.
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		// Fails the test when the cell's menu lacks the group, instead of returning null.
		throw new AssertionError("no menu item of group " + group);
	}

	static byte[] assetBytes(String path) throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			// Raw bytes, compared unchanged with what the provider serves and what the wallpaper
			// copy writes.
			return in.readAllBytes();
		}
	}

	static String[] array(String name) {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// The array is looked up by name because its id depends on the gallery string. An unknown
		// name gives id 0, and getStringArray then throws.
		return resources.getStringArray(resources.getIdentifier(name, "array", "daltenex.babyroom.ideas"));
	}

	static String folder(String gallery) {
		// The same folder the _Content classes pass; for example, 112850 gives
		// Gallery112850/gallery_699460_671929_112850/.
		return "Gallery" + gallery + "/gallery_699460_671929_" + gallery + "/";
	}

	static Bitmap asset(String path) throws IOException {
		byte[] bytes = assetBytes(path);
		// Decodes the asset separately so that a shown bitmap can be compared pixel by pixel with
		// sameAs.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	static Bitmap shown(ImageView view) {
		// Throws ClassCastException if the view holds another drawable type, and
		// NullPointerException if it holds none, such as after a failed load.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * For each gallery, checks the action bar title against its _activity_title string. It also
	 * checks that every entry of _photo_index_files has exactly one laid-out cell showing that
	 * thumbnail; the count catches extra or missing cells.
	 */
	@Test
	public void eachGalleryShowsItsTitleAndOneLoadedThumbnailPerIndexFile() throws Exception {
		for (String gallery : GALLERIES) {
			AppCompatActivity activity = start(gallery);
			Resources resources = activity.getResources();
			assertEquals(resources.getString(resources.getIdentifier("Gallery" + gallery + "_activity_title", "string",
					activity.getPackageName())), activity.getSupportActionBar().getTitle().toString());
			RecyclerView grid = activity.findViewById(R.id.recycler);
			String[] thumbnails = array("Gallery" + gallery + "_photo_index_files");
			assertEquals(thumbnails.length, grid.getChildCount());
			for (int i = 0; i < thumbnails.length; i++) {
				ImageView cell = grid.getChildAt(i).findViewById(R.id.thumbnail);
				// The ImageView is found by R.id.thumbnail inside each grid child, and the message
				// names the gallery and cell so a failure says which.
				assertTrue(gallery + " cell " + i, shown(cell).sameAs(asset(folder(gallery) + thumbnails[i])));
			}
		}
	}

	/**
	 * Taps positions 0 and 2, so each gallery needs at least three photos. It expects an intent
	 * for the gallery's _Content class carrying the position as index_position, then opens that
	 * screen with the same intent and checks its title and photo.
	 */
	@Test
	public void tappingAThumbnailOpensThatPhotoInTheGallerysContentScreen() throws Exception {
		for (String gallery : GALLERIES) {
			String[] photos = array("Gallery" + gallery + "_photo_files");
			for (int position : new int[] { 0, 2 }) {
				// A fresh activity per position keeps nextStarted from returning the earlier tap's
				// intent.
				AppCompatActivity activity = start(gallery);
				((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position).performClick();
				Intent intent = nextStarted(activity);
				assertEquals("daltenex.babyroom.ideas.Gallery" + gallery + "_Content", intent.getComponent().getClassName());
				// A default of -1 tells a missing extra apart from position 0.
				assertEquals(position, intent.getIntExtra("index_position", -1));
				AppCompatActivity content = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class), intent).setup().get();
				// Lets the content screen's ImageLoadTask deliver its result when the photo was
				// not already cached.
				shadowOf(Looper.getMainLooper()).idle();
				// The content screen must show the same title as the gallery that opened it.
				assertEquals(activity.getTitle(), content.getTitle());
				// GalleryContent makes the ImageView the only child of the content frame.
				ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
				// Compared with the full photo from _photo_files, not with the index thumbnail.
				assertTrue(gallery + " photo " + position, shown(photo).sameAs(asset(folder(gallery) + photos[position])));
			}
		}
	}

	/**
	 * Long-press Share on positions 0 and 1 must start a chooser around a JPEG send intent. The
	 * provider must type its stream URI as image/jpeg and serve it byte for byte.
	 */
	@Test
	public void shareSendsAStreamThatGivesExactlyThatPhotosBytes() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (String gallery : GALLERIES) {
			String[] photos = array("Gallery" + gallery + "_photo_files");
			for (int position : new int[] { 0, 1 }) {
				AppCompatActivity activity = start(gallery);
				// onContextItemSelected must report the Share item as handled.
				assertTrue(activity.onContextItemSelected(longPressItem(activity, position, 3)));
				Intent chooser = nextStarted(activity);
				assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
				Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals("image/jpeg", send.getType());
				Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
				// This goes through FileAssetProvider.getType, independently of the type set on
				// the intent.
				assertEquals("image/jpeg", resolver.getType(stream));
				try (InputStream in = resolver.openInputStream(stream)) {
					// Read through openAssetFile; byte equality shows the provider serves the
					// asset file itself, not a re-encoded image.
					assertArrayEquals(assetBytes(folder(gallery) + photos[position]), in.readAllBytes());
				}
			}
		}
	}

	/**
	 * openAssetFile's IOException for a missing asset must reach the caller as
	 * FileNotFoundException.
	 */
	@Test(expected = FileNotFoundException.class)
	public void theProviderRefusesAUriThatNamesNoAsset() throws Exception {
		RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
				Uri.parse("content://daltenex.babyroom.ideas.provider.FileAssetProvider/" + folder("112850") + "none.jpg"));
	}
}
