// Stand-in for MPAndroidChart (com.github.mikephil.charting): a selected value of a chart.
package com.github.mikephil.charting.highlight;

/**
 * A selected value: its x and y, the index of its data set and, for a stacked bar, the index of
 * the stack value (-1 for none). The chart sets the pixel position where its marker is drawn.
 */
public class Highlight {

    private float mX;
    private float mY;
    private int mDataSetIndex;
    private int mStackIndex;
    private float mDrawX;
    private float mDrawY;

    public Highlight(float x, float y, int dataSetIndex, int stackIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

    public void setDraw(float x, float y) {
        mDrawX = x;
        mDrawY = y;
    }

    public float getDrawX() {
        return mDrawX;
    }

    public float getDrawY() {
        return mDrawY;
    }
}
