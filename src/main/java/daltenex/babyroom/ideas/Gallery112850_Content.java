/*
 * Gives GalleryContent the photo array, asset folder and title of Gallery112850. The folder ends
 * in a slash because file names are appended to it.
 */
package daltenex.babyroom.ideas;

/** Shows one photo of Gallery112850. */
public class Gallery112850_Content extends GalleryContent {

	public Gallery112850_Content() {
		super(R.array.Gallery112850_photo_files, "Gallery112850/gallery_699460_671929_112850/", R.string.Gallery112850_activity_title);
	}
}
