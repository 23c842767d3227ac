/*
 * Abstract base declaring four package-private operations on a RecyclerView layout manager: a
 * target position chosen from two velocities, a chosen view, an int-array distance to that view,
 * and a listener setter.
 */
package app.snap;

import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class SnapPositionFinder {

    abstract int findTargetPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);

    abstract View findSnapView(RecyclerView.LayoutManager layoutManager);

    abstract int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View view);

    abstract void setSnapListener(SnapListener snapListener);
}
