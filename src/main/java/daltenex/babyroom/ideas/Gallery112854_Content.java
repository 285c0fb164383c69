/*
 * Gives GalleryContent the photo array, asset folder and title of Gallery112854. The folder ends
 * in a slash because file names are appended.
 */
package daltenex.babyroom.ideas;

/** Shows one photo of Gallery112854. */
public class Gallery112854_Content extends GalleryContent {

	public Gallery112854_Content() {
		super(R.array.Gallery112854_photo_files, "Gallery112854/gallery_699460_671929_112854/", R.string.Gallery112854_activity_title);
	}
}
