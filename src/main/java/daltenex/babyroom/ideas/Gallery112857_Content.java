/*
 * Gives GalleryContent the photo array, asset folder and title of Gallery112857. The folder ends
 * in a slash because file names are appended.
 */
package daltenex.babyroom.ideas;

/** Shows one photo of Gallery112857. */
public class Gallery112857_Content extends GalleryContent {

	public Gallery112857_Content() {
		super(R.array.Gallery112857_photo_files, "Gallery112857/gallery_699460_671929_112857/", R.string.Gallery112857_activity_title);
	}
}
