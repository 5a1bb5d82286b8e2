// Stand-in for MPAndroidChart's Entry, written for this project with only the members the app calls.
// Java, not Kotlin: the app's OnChartValueSelectedListener overrides take it both as Entry and Entry?.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
