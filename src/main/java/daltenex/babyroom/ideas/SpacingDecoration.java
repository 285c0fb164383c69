/*
 * Converts a dp gap into pixels once and pads every RecyclerView item equally on all sides.
 */
package daltenex.babyroom.ideas;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the cells of a grid by the given number of dp on each side. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public SpacingDecoration(Context context, float spacingDp) {
		// Converts dp to px by screen density and rounds. For example, 4 dp at density 2.0 gives 8
		// px, and 1.5 dp at 1.5 gives 2 (2.25 rounded).
		spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Every side is padded, so two neighbouring cells sit 2×spacing apart while the grid edge
		// gets 1×.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
