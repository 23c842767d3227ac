/*
 * Snaps the start edge of a view to the inner start edge of the list, measuring each view at its
 * decorated start.
 */
package app.snap;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class StartSnapCalculator extends AbstractSnapCalculator {

    StartSnapCalculator(int snapSize) {
        super(snapSize);
    }

    @Override
    int calculateViewOffset(View view, OrientationHelper orientationHelper) {
        return orientationHelper.getDecoratedStart(view);
    }

    @Override
    int calculateDistanceToView(RecyclerView.LayoutManager layoutManager, View view, OrientationHelper orientationHelper) {
        return this.calculateViewOffset(view, orientationHelper) - this.calculateSnapOffset(layoutManager, orientationHelper);
    }

    @Override
    int calculateSnapOffset(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        // Unlike the centre and end variants, this ignores clipToPadding: the line is
        // getStartAfterPadding, e.g. 16 for 16 pixels of start padding.
        return orientationHelper.getStartAfterPadding();
    }

    @Override
    boolean isSnapCandidate(View view, RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper, boolean forward) {
        // Forward, a view starting before the line is a candidate; backward, one starting past it.
        // An aligned view is never a candidate.
        if (forward) {
            if (this.calculateDistanceToView(layoutManager, view, orientationHelper) >= 0) {
                return false;
            }
            return true;
        }
        if (this.calculateDistanceToView(layoutManager, view, orientationHelper) <= 0) {
            return false;
        }
        return true;
    }
}
