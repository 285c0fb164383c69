/*
 * One-method callback that receives the position of a tapped thumbnail.
 */
package daltenex.babyroom.ideas;

/** Told which thumbnail of a photo index was tapped. */
public interface PhotoClickListener {

	void onPhotoClick(int position);
}
