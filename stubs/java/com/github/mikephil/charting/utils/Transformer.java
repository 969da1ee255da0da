// Stand-in for MPAndroidChart (com.github.mikephil.charting): maps chart values to pixels.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Maps values of one y axis (and the x axis) onto the content area: x grows to the right, y grows
 * upward from the content bottom. The chart sets the value ranges before each draw.
 */
public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange;
    private float mYMin;
    private float mYRange;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /**
     * This stub maps the range straight onto the content area, with no zoom or drag.
     * MPAndroidChart keeps value and touch matrices that zooming and dragging change.
     */
    public void prepare(float xMin, float xMax, float yMin, float yMax) {
        mXMin = xMin;
        mXRange = xMax - xMin;
        mYMin = yMin;
        mYRange = yMax - yMin;
    }

    /**
     * A range of zero puts every value in the middle of the content area.
     */
    public float xToPixel(float x) {
        RectF content = mViewPortHandler.getContentRect();
        float share = mXRange == 0f ? 0.5f : (x - mXMin) / mXRange;
        return content.left + share * content.width();
    }

    public float yToPixel(float y) {
        RectF content = mViewPortHandler.getContentRect();
        float share = mYRange == 0f ? 0.5f : (y - mYMin) / mYRange;
        return content.bottom - share * content.height();
    }

    /**
     * Converts (x, y) pairs of values to pixels in place.
     */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    /**
     * Converts a rectangle of values to pixels in place; the higher value becomes the top.
     */
    public void rectValueToPixel(RectF r) {
        float left = xToPixel(r.left);
        float right = xToPixel(r.right);
        float top = yToPixel(Math.max(r.top, r.bottom));
        float bottom = yToPixel(Math.min(r.top, r.bottom));
        r.set(left, top, right, bottom);
    }
}
