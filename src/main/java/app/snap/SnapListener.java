/*
 * Single-method callback taking an int position; the test records each call.
 */
package app.snap;

public interface SnapListener {

    void onSnap(int position);
}
