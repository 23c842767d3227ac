/*
 * Smooth scroller that, once the target view is laid out, moves it onto the owner's snap line with
 * a decelerating motion. Its speed per pixel is scaled by screen density.
 */
package app.snap;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import base.config.FeatureFlags;

class SnapScroller extends LinearSmoothScroller {

    SnapScroller(SnapRecyclerView recyclerView, Context context) {
        super(context);
        owner = recyclerView;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        final boolean snapping = SnapRecyclerView.snapping;
        final int[] snapDistances = SnapRecyclerView.getSnapHelper(owner)
                .calculateDistanceToFinalSnap(this.getLayoutManager(), targetView);
        final int dx = snapDistances[0];
        final int dy = snapDistances[1];
        // Timing follows the longer of the two axis distances. No update is made when that
        // distance yields zero time.
        final int time = this.calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
        if (time > 0) {
            action.update(dx, dy, time, this.mDecelerateInterpolator);
        }
        if (FeatureFlags.enabled) {
            SnapRecyclerView.snapping = !snapping;
        }
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: at 400 dpi this is 0.25, so a 1000-pixel linear scroll takes 250
        // ms before the deceleration stretch.
        return 100f / displayMetrics.densityDpi;
    }

    final SnapRecyclerView owner;
}
