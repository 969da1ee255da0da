// Stand-in for MPAndroidChart (com.github.mikephil.charting): one bar, plain or stacked.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

/**
 * One bar. A stacked bar keeps its values in order from the bottom up; its y is their sum, and
 * each value gets the range it spans: positive values stack upward from 0, negative ones downward.
 */
public class BarEntry extends Entry {

    private float[] mYVals;
    private Range[] mRanges;
    private float mPositiveSum;
    private float mNegativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    /**
     * A null array throws NullPointerException here. MPAndroidChart's BarEntry takes a null array
     * as a sum of 0.
     */
    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
        mRanges = new Range[vals.length];
        for (int i = 0; i < vals.length; i++) {
            float value = vals[i];
            if (value >= 0f) {
                mRanges[i] = new Range(mPositiveSum, mPositiveSum + value);
                mPositiveSum += value;
            } else {
                // Negative values stack downward from 0 in this stub, so the first negative value
                // lies just under 0. MPAndroidChart starts its negative ranges at minus the
                // negative sum, so its first negative value lies lowest.
                mRanges[i] = new Range(-mNegativeSum + value, -mNegativeSum);
                mNegativeSum -= value;
            }
        }
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float value : vals) {
            sum += value;
        }
        return sum;
    }

    public boolean isStacked() {
        return mYVals != null;
    }

    /**
     * The stack values, or null for a plain bar.
     */
    public float[] getYVals() {
        return mYVals;
    }

    /**
     * One range per stack value, or null for a plain bar.
     */
    public Range[] getRanges() {
        return mRanges;
    }

    public float getPositiveSum() {
        return mPositiveSum;
    }

    /**
     * The sum of the negative stack values, as a positive number.
     */
    public float getNegativeSum() {
        return mNegativeSum;
    }
}
