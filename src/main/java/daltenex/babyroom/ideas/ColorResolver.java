/*
 * Resolves colorAccent through the context's theme, following references because of the true flag,
 * and returns the raw data as the colour.
 */
package daltenex.babyroom.ideas;

import android.content.Context;
import android.util.TypedValue;

/** Reads colours from the current theme. */
public class ColorResolver {

	/** Returns the current theme's accent colour. */
	public static int resolve(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
		return value.data;
	}
}
