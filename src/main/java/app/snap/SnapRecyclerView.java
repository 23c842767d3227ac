/*
 * RecyclerView that snaps item centres with a step of one. It builds its own GravitySnapHelper and
 * SnapScroller at construction and attaches the helper again each time the view joins a window.
 */
package app.snap;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SnapRecyclerView extends RecyclerView {

    public SnapRecyclerView(Context context) {
        this(context, null);
    }

    public SnapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.snapHelper = new GravitySnapHelper(SnapGravity.CENTER, 1,
                new SnapScroller(this, context));
    }

    static GravitySnapHelper getSnapHelper(SnapRecyclerView recyclerView) {
        return recyclerView.snapHelper;
    }

    public void setSnapListener(@NonNull SnapListener snapListener) {
        this.snapHelper.setSnapListener(snapListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching first and clearing the fling listener let the re-attach succeed, since
        // SnapHelper refuses to attach to a RecyclerView that already has an OnFlingListener.
        this.snapHelper.attachToRecyclerView(null);
        this.setOnFlingListener(null);
        this.snapHelper.attachToRecyclerView(this);
    }

    private GravitySnapHelper snapHelper;
    /**
     * A single flag shared by every instance and read by the snap classes.
     */
    public static boolean snapping;
}
