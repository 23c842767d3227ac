/*
 * Robolectric tests that drive a SnapRecyclerView with synthetic touch gestures and check where
 * items come to rest and which positions the listener reports. Each test calls show to build a
 * fresh activity, a linear layout manager and an adapter of fixed 100 px views, and to register a
 * listener that appends to snaps. Gestures go through drag, which sends a down, ten moves and an
 * up, and settle then lets queued scrolling finish before offsets are read. The last few tests
 * call the snap calculators directly against the laid-out manager.
 */
package app.snap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A 500 px list of 100 px items: item 2 starts centred, item 3 is centred 100 px further on. */
@RunWith(RobolectricTestRunner.class)
public class SnapRecyclerViewTest {

    private static final int SIZE = 500;
    private static final int ITEM = 100;

    /**
     * Every position passed to the listener, in order; it is never cleared, so tests read only the
     * last entry or check that it is empty.
     */
    private final List<Integer> snaps = new ArrayList<>();
    private SnapRecyclerView list;
    private LinearLayoutManager layoutManager;

    /**
     * Replaces list and layoutManager each call, so a test that calls this twice acts only on the
     * second list.
     */
    private void show(int orientation, int itemCount) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new SnapRecyclerView(activity);
        layoutManager = new LinearLayoutManager(activity, orientation, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ITEM, ITEM));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return itemCount;
            }
        });
        list.setSnapListener(snaps::add);
        activity.setContentView(list, new ViewGroup.LayoutParams(SIZE, SIZE));
        settle();
    }

    private void show(int orientation) {
        show(orientation, 8);
    }

    private void settle() {
        // Advances the main looper's clock by ten seconds, running queued layout, fling and snap
        // work before the caller reads offsets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Drags by distance in ten moves over the given time, then lets the list settle. */
    private void drag(int distance, long millis) {
        boolean horizontal = layoutManager.canScrollHorizontally();
        long start = SystemClock.uptimeMillis();
        float from = SIZE / 2f;
        // Step 0 is the down, steps 1 to 10 are moves and step 11 is the up, which repeats the
        // final point so release adds no movement.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The int product is divided as a float, e.g. distance -130 at step 5 gives 250 - 65 =
            // 185.
            float at = from + distance * Math.min(i, 10) / 10f;
            // Event times rise in equal integer steps up to the full duration.
            MotionEvent event = MotionEvent.obtain(start, start + millis * Math.min(i, 10) / 10, action,
                    horizontal ? at : from, horizontal ? from : at, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    private void slowDrag(int distance) {
        // Thirty milliseconds per pixel, e.g. 130 px over 3900 ms, 13 px every 390 ms.
        drag(distance, 30 * Math.abs(distance));
    }

    private void fling(int distance) {
        // Thirty milliseconds whatever the distance, so 30 px moves 3 px every 3 ms.
        drag(distance, 30);
    }

    private int offset(int position) {
        // The position must be laid out, since a null view would throw on the next line.
        View view = layoutManager.findViewByPosition(position);
        return layoutManager.canScrollHorizontally() ? view.getLeft() : view.getTop();
    }

    private void assertCentred(int position) {
        // (500 - 100) / 2 = 200.
        assertEquals((SIZE - ITEM) / 2, offset(position));
    }

    @Test
    public void slowDragSnapsNearestItemToCentre() {
        for (int orientation : new int[] {RecyclerView.HORIZONTAL, RecyclerView.VERTICAL}) {
            show(orientation);
            // Item 3 moves from 300 to 170, 30 px from centre, while item 2 is 130 px away.
            slowDrag(-130);
            assertCentred(3);
            // Item 2 lands at 170, 30 px away, beating item 3 at 270.
            slowDrag(70);
            assertCentred(2);
        }
    }

    @Test
    public void flingSnapsNextItemInItsDirection() {
        show(RecyclerView.HORIZONTAL);
        // Item 3 ends centred although item 2, at 170, is nearer than item 3 at 270.
        fling(-30);
        assertCentred(3);
        fling(-30);
        assertCentred(4);
        fling(30);
        assertCentred(3);
        ViewGroup parent = (ViewGroup) list.getParent();
        // Detaching and re-adding the list checks that flings still snap after reattachment.
        parent.removeView(list);
        parent.addView(list, new ViewGroup.LayoutParams(SIZE, SIZE));
        settle();
        fling(-30);
        assertCentred(4);
    }

    @Test
    public void listenerReceivesCentredPosition() {
        show(RecyclerView.HORIZONTAL);
        slowDrag(-130);
        assertCentred(3);
        assertEquals(Integer.valueOf(3), snaps.get(snaps.size() - 1));
    }

    @Test
    public void firstAndLastItemsSnapFlushToTheirEdges() {
        show(RecyclerView.HORIZONTAL);
        slowDrag(-130);
        // Item 0 cannot reach 200, since scrolling stops at the start, so it rests flush at 0.
        slowDrag(400);
        assertEquals(0, offset(0));
        assertEquals(Integer.valueOf(0), snaps.get(snaps.size() - 1));
        // Eight items span 800 px, so item 7 can rest no further left than 400.
        slowDrag(-500);
        assertEquals(SIZE - ITEM, offset(7));
        assertEquals(Integer.valueOf(7), snaps.get(snaps.size() - 1));
    }

    @Test
    public void startAndEndCalculatorsAlignNearestItemToTheirEdge() {
        show(RecyclerView.HORIZONTAL);
        list.scrollBy(160, 0);
        AbstractSnapCalculator start = new StartSnapCalculator(1);
        // After scrolling 160 px, item 2's left edge is at 40.
        View view = start.findSnapView(layoutManager);
        assertEquals(2, layoutManager.getPosition(view));
        assertEquals(40, start.calculateDistanceToFinalSnap(layoutManager, view)[0]);
        AbstractSnapCalculator end = new EndSnapCalculator(1);
        // Item 6's right edge is at 540, 40 px past the end; item 5's is 60 px short.
        view = end.findSnapView(layoutManager);
        assertEquals(6, layoutManager.getPosition(view));
        assertEquals(40, end.calculateDistanceToFinalSnap(layoutManager, view)[0]);
    }

    @Test
    public void targetPositionStepsBySnapSize() {
        show(RecyclerView.HORIZONTAL);
        list.scrollBy(ITEM, 0);
        AbstractSnapCalculator calculator = new CenterSnapCalculator(3);
        assertEquals(3, layoutManager.getPosition(calculator.findSnapView(layoutManager)));
        // With a total scroll of 150, the expected target for a forward fling is 6, three past the
        // centred item 3.
        list.scrollBy(50, 0);
        assertEquals(6, calculator.findTargetPosition(layoutManager, 1000, 0));
        list.scrollBy(-100, 0);
        assertEquals(0, calculator.findTargetPosition(layoutManager, -1000, 0));
    }

    @Test
    public void emptyListNeitherThrowsNorReportsSnap() {
        // With zero items, gestures must not throw and the listener must never fire.
        show(RecyclerView.HORIZONTAL, 0);
        slowDrag(-130);
        fling(-30);
        fling(30);
        assertTrue(snaps.isEmpty());
    }
}
