// Stand-in for MPAndroidChart's Highlight, written for this project with only the members the app calls.
// Java, not Kotlin: the app's OnChartValueSelectedListener overrides take it both as Highlight and Highlight?.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
