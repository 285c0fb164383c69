/*
 * Holds one lazily created, process-wide LruCache. GalleryContent reads through getDrawable, and
 * ImageLoadTask fills the cache with put from its background thread.
 */
package daltenex.babyroom.ideas;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one cache of decoded asset images, keyed by asset path. */
public class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> drawables =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String path, BitmapDrawable drawable) {
					return drawable.getBitmap().getByteCount();
				}
			};

	/**
	 * This is synchronized so that two simultaneous first calls cannot create two caches.
	 */
	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Returns the cached image of the asset, or null after starting the task that loads it.
	 */
	public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
		BitmapDrawable drawable = drawables.get(path);
		if (drawable == null) {
			// Every miss starts its own task, so each waiting view gets its own onPostExecute.
			task.execute();
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		drawables.put(path, drawable);
	}
}
