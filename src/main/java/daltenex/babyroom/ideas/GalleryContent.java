/*
 * Subclasses fix three resources in their constructors. onCreate sets the title, makes a bare
 * ImageView the whole content, picks the file name by the intent's index and asks ImageCache for
 * it. A cached image shows at once; otherwise the ImageLoadTask handed to ImageCache fills the
 * view later.
 */
package daltenex.babyroom.ideas;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * The screen that a gallery's thumbnail opens: the full photo at the "index_position" extra, from
 * the gallery's photo files and asset folder, under the gallery's title.
 */
public abstract class GalleryContent extends AppCompatActivity {

	private final int photoFilesArrayRes;
	private final String assetFolder;
	private final int titleRes;

	protected GalleryContent(int photoFilesArrayRes, String assetFolder, int titleRes) {
		this.photoFilesArrayRes = photoFilesArrayRes;
		this.assetFolder = assetFolder;
		this.titleRes = titleRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(titleRes);
		ImageView photo = new ImageView(this);
		setContentView(photo);
		String[] photoFiles = getResources().getStringArray(photoFilesArrayRes);
		// A missing extra gives index 0, and an index at or past the array length throws
		// ArrayIndexOutOfBoundsException. For example, index 2 with files {a.jpg, b.jpg, c.jpg}
		// gives the folder plus c.jpg.
		String path = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
		// ImageLoadTask shows the photo only while the view's tag names it
		photo.setTag(path);
		BitmapDrawable cached = ImageCache.getInstance(this).getDrawable(path, new ImageLoadTask(photo, path));
		// Null means the photo is not cached yet; the task that getDrawable started sets the image
		// when it finishes.
		if (cached != null) {
			photo.setImageDrawable(cached);
		}
	}
}
