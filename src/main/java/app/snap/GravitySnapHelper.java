/*
 * Plugs the snap calculators into RecyclerView's SnapHelper. The constructor picks a calculator
 * from the gravity, and the three SnapHelper callbacks and the listener setter pass straight
 * through to it. The smooth scroller handed in is reused for every fling snap, so a snap's
 * distance comes from the calculator and its timing from that scroller.
 */
package app.snap;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

class GravitySnapHelper extends SnapHelper {

    GravitySnapHelper(SnapGravity gravity, int snapSize, LinearSmoothScroller smoothScroller) {
        boolean snapping = SnapRecyclerView.snapping;
        this.scroller = smoothScroller;
        try {
            // With the snapping flag false, each listed gravity builds its calculator and returns,
            // and any other value throws IllegalArgumentException. A null gravity fails on the
            // switch itself with NullPointerException.
            switch (gravity) {
                default: {
                    throw new IllegalArgumentException(errorMessage);
                }
                case CENTER: {
                    this.calculator = new CenterSnapCalculator(snapSize);
                    if (!snapping) return;
                }
                case START: {
                    this.calculator = new StartSnapCalculator(snapSize);
                    if (!snapping) return;
                }
                case END: {
                    this.calculator = new EndSnapCalculator(snapSize);
                    if (!snapping) return;
                    throw new IllegalArgumentException(errorMessage);
                }
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            throw illegalArgumentException;
        }
    }

    @Override
    @Nullable
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        try {
            // When this returns null, SnapHelper's fling handling ends without a snap scroll. That
            // happens for layout managers that can't report a scroll direction.
            if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) return scroller;
            return null;
        } catch (IllegalArgumentException illegalArgumentException) {
            throw illegalArgumentException;
        }
    }

    @Override
    @Nullable
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View view) {
        // Returns {dx, dy}, the pixels to scroll so that the view meets the snap line.
        return this.calculator.calculateDistanceToFinalSnap(layoutManager, view);
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Also updates the calculator's anchor and may call the listener.
        return this.calculator.findSnapView(layoutManager);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // This can be -1 for a forward fling over an empty adapter.
        return this.calculator.findTargetPosition(layoutManager, velocityX, velocityY);
    }

    void setSnapListener(SnapListener snapListener) {
        this.calculator.setSnapListener(snapListener);
    }

    /**
     * Set once in the constructor; every callback relies on it.
     */
    private SnapPositionFinder calculator;
    private LinearSmoothScroller scroller;
    /**
     * Message for the constructor's IllegalArgumentException, set once by the static initializer.
     */
    private static final String errorMessage;

    static {
        char[] charArray = "".toCharArray();
        // XOR decoding with a seven-character key
        for (int i = 0; i < charArray.length; i++) {
            char c;
            switch (i % 7) {
                default: {
                    c = '1';
                    break;
                }
                case 0: {
                    c = 'E';
                    break;
                }
                case 1: {
                    c = 'S';
                    break;
                }
                case 2: {
                    c = '\"';
                    break;
                }
                case 3: {
                    c = 'w';
                    break;
                }
                case 4: {
                    c = 'd';
                    break;
                }
                case 5: {
                    c = '\r';
                    break;
                }
            }
            charArray[i] = (char) (charArray[i] ^ c);
        }
        errorMessage = new String(charArray).intern();
    }
}
