/*
 * Gives GalleryContent the photo array, asset folder and title of Gallery112858. The folder ends
 * in a slash because file names are appended.
 */
package daltenex.babyroom.ideas;

/** Shows one photo of Gallery112858. */
public class Gallery112858_Content extends GalleryContent {

	public Gallery112858_Content() {
		super(R.array.Gallery112858_photo_files, "Gallery112858/gallery_699460_671929_112858/", R.string.Gallery112858_activity_title);
	}
}
