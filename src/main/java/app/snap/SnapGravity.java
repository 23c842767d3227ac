package app.snap;

enum SnapGravity {
    CENTER, START, END;

    static SnapGravity fromValue(int value) {
        return values()[value];
    }
}
