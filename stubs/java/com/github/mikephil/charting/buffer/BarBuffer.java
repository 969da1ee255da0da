// Stand-in for MPAndroidChart (com.github.mikephil.charting): the rectangles of a bar series.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * The rectangles of one bar series as four floats each: left, top, right, bottom, in values
 * until a Transformer turns them into pixels. A plain bar gives one rectangle, from 0 to its
 * value; a stacked bar gives one per stack value, bottom first. feed() uses the bar width and
 * phases set before it.
 */
public class BarBuffer {

    public final float[] buffer;
    private int index;
    private final boolean mContainsStacks;
    private float mBarWidth = 1f;
    private int mDataSetIndex;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;

    public BarBuffer(int size, boolean containsStacks) {
        buffer = new float[size];
        mContainsStacks = containsStacks;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    /**
     * The index of the series in its chart data; kept for no use, as bars are not grouped here.
     */
    public void setDataSet(int index) {
        mDataSetIndex = index;
    }

    public void setPhases(float phaseX, float phaseY) {
        mPhaseX = phaseX;
        mPhaseY = phaseY;
    }

    /**
     * The number of floats filled by the last feed().
     */
    public int size() {
        // Gives only the floats filled by the last feed(), whereas the library's BarBuffer.size()
        // returns the whole array's length.
        return index;
    }

    public void feed(IBarDataSet data) {
        index = 0;
        float half = mBarWidth / 2f;
        int count = (int) Math.ceil(data.getEntryCount() * mPhaseX);
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float left = e.getX() - half;
            float right = e.getX() + half;
            Range[] ranges = e.getRanges();
            if (!mContainsStacks || ranges == null) {
                float y = e.getY();
                // Bars here always run from 0 toward their value; the library's BarBuffer also
                // swaps top and bottom when it is set inverted.
                add(left, Math.max(y, 0f) * mPhaseY, right, Math.min(y, 0f) * mPhaseY);
            } else {
                for (Range range : ranges) {
                    add(left, range.to * mPhaseY, right, range.from * mPhaseY);
                }
            }
        }
    }

    private void add(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }
}
