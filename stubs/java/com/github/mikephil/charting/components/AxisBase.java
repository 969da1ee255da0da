// Stand-in for MPAndroidChart (com.github.mikephil.charting): an axis, its range and labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

/**
 * An axis: its lines, its range and the values it labels. The chart calls calculate() with the
 * range of its data before each draw; a minimum or maximum that was set replaces the data's.
 * With a forced label count the labels split the range evenly, ends included; otherwise they sit
 * on round steps of at least 1, so that index-based formatters get whole positions.
 */
public class AxisBase extends ComponentBase {

    private IAxisValueFormatter mValueFormatter;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mCustomAxisMin;
    private boolean mCustomAxisMax;
    private float mAxisMinimum;
    private float mAxisMaximum;
    private float[] mEntries = new float[0];

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /**
     * The formatter given, or one that prints whole values without and others with one decimal.
     */
    public IAxisValueFormatter getValueFormatter() {
        if (mValueFormatter != null) {
            return mValueFormatter;
        }
        // This fallback always prints whole values or one decimal; MPAndroidChart's default
        // formatter picks its decimal places from the label spacing.
        return new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value == (int) value) {
                    return String.valueOf((int) value);
                }
                return String.format(Locale.US, "%.1f", value);
            }
        };
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /**
     * The maximum follows the data again.
     */
    public void resetAxisMaximum() {
        mCustomAxisMax = false;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /**
     * The values to label, from the last calculate().
     */
    public float[] getEntries() {
        return mEntries;
    }

    /**
     * Sets the range from the data's bounds (unless set by hand) and works out the labels.
     */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomAxisMin) {
            mAxisMinimum = dataMin;
        }
        if (!mCustomAxisMax) {
            mAxisMaximum = dataMax;
        }
        // The data's bounds are used as they are; MPAndroidChart widens a zero range by 1 each
        // way, and its YAxis adds 10% of the range above and below by default.
        if (mAxisMaximum < mAxisMinimum) {
            if (mCustomAxisMin) {
                mAxisMaximum = mAxisMinimum;
            } else {
                mAxisMinimum = mAxisMaximum;
            }
        }
        computeEntries();
    }

    private void computeEntries() {
        float range = mAxisMaximum - mAxisMinimum;
        if (mLabelCount <= 0) {
            mEntries = new float[0];
        } else if (range == 0f) {
            mEntries = new float[]{mAxisMinimum};
        } else if (mForceLabels) {
            int count = Math.max(mLabelCount, 2);
            float step = range / (count - 1);
            mEntries = new float[count];
            for (int i = 0; i < count; i++) {
                mEntries[i] = mAxisMinimum + step * i;
            }
            mEntries[count - 1] = mAxisMaximum;
        } else {
            // The step never drops below 1 here; MPAndroidChart does this only when granularity is
            // enabled, which is off by default, so small ranges get fractional labels there.
            float step = Math.max(1f, roundStep(range / mLabelCount));
            float first = (float) Math.ceil(mAxisMinimum / step) * step;
            int count = 0;
            for (float v = first; v <= mAxisMaximum; v += step) {
                count++;
            }
            mEntries = new float[count];
            for (int i = 0; i < count; i++) {
                mEntries[i] = first + step * i;
            }
        }
    }

    /**
     * Rounds a step up to 1, 2 or 5 times a power of ten.
     */
    private static float roundStep(float rawStep) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double normal = rawStep / magnitude;
        double nice = normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }
}
