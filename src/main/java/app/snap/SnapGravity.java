/*
 * Declares three constants, CENTER, START and END, with no behaviour.
 */
package app.snap;

enum SnapGravity {
    CENTER, START, END
}
