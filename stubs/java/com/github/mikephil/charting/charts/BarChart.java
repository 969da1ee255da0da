// Stand-in for MPAndroidChart (com.github.mikephil.charting): a bar chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

/**
 * A bar chart; its bars are drawn by its renderer, which setRenderer() may replace. The x axis
 * reaches half a bar past the first and last bar.
 */
public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {

    private BarChartRenderer mRenderer;

    public BarChart(Context context) {
        super(context);
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setRenderer(BarChartRenderer renderer) {
        mRenderer = renderer;
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    /**
     * Always false: a highlighted stack value highlights only itself.
     */
    @Override
    public boolean isHighlightFullBarEnabled() {
        // Fixed here with no setter; MPAndroidChart's BarChart returns a flag set by
        // setHighlightFullBarEnabled(), false by default.
        return false;
    }

    @Override
    protected float getXRangeMin() {
        // Always padded by half a bar here; MPAndroidChart pads only after setFitBars(true), which
        // is off by default.
        return mData.getXMin() - mData.getBarWidth() / 2f;
    }

    @Override
    protected float getXRangeMax() {
        return mData.getXMax() + mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas c) {
        mRenderer.drawData(c);
    }

    @Override
    protected void drawHighlights(Canvas c) {
        mRenderer.drawHighlighted(c, mIndicesToHighlight);
    }
}
