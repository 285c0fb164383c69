/*
 * Gives GalleryContent the photo array, asset folder and title of Gallery112855. The folder ends
 * in a slash because file names are appended.
 */
package daltenex.babyroom.ideas;

/** Shows one photo of Gallery112855. */
public class Gallery112855_Content extends GalleryContent {

	public Gallery112855_Content() {
		super(R.array.Gallery112855_photo_files, "Gallery112855/gallery_699460_671929_112855/", R.string.Gallery112855_activity_title);
	}
}
