/*
 * ImageCache.getDrawable calls execute() on a cache miss. The work runs in two halves: decoding
 * and caching on a worker thread, then display on the main thread.
 */
package daltenex.babyroom.ideas;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread and puts it in the ImageCache. The image is shown
 * only if the view's tag still names this path, since a recycled view may be waiting for another.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String path;

	public ImageLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		// Resources and the asset manager come from the view's context, so the task needs no
		// Context of its own.
		Resources resources = imageView.getResources();
		try (InputStream in = resources.getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null for data that is not an image. Nothing is cached then, so a
			// later request tries again.
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			// The image is cached before it is returned, so it stays cached even if the view no
			// longer wants it. LruCache's methods are synchronized, which allows this put from a
			// background thread.
			ImageCache.getInstance(imageView.getContext()).put(path, drawable);
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable asset leaves the view empty, with only the logged stack
			// trace.
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// GalleryContent sets the tag to the path before starting the task. A null drawable from
		// either failure shows nothing.
		if (drawable != null && path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
