// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's content area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The area of a chart view, in pixels, that the data is drawn in: the view less its offsets for
 * axis labels and the extra offsets asked for.
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;

    public void setChartDimens(float width, float height) {
        // Unlike MPAndroidChart, the content rect is not recomputed here. It keeps its old size
        // until restrainViewPort() runs again.
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}
