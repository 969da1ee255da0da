/*
 * Renders bar chart data sets as single-color bars with rounded corners instead of the library's
 * per-set colors, and draws the highlight over a selected bar as a rounded rectangle in the same
 * color. drawDataSet fills the library's bar buffer for the set, converts its values to pixels and
 * draws one rounded path per bar. drawHighlighted rebuilds the selected bar's rectangle through
 * base class helpers. Both methods share the corner radius and the color resource id set at
 * construction.
 */
package com.philips.respironics.actiwatch.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

class AWBarChartRenderer extends BarChartRenderer {

    /**
     * Corner radius in pixels, used for both the x and y radius of the bar paths and of the
     * highlight rectangle.
     */
    private float mRadius = 8f;

    /**
     * Color resource id, not a color value. It is resolved through ContextCompat.getColor each
     * time a bar or highlight is drawn.
     */
    private int mBarColor;

    private Context mContext;


    AWBarChartRenderer(Context context, BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, final int barColor) {
        super(chart, animator, viewPortHandler);
        mContext = context;
        mBarColor = barColor;
    }


    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        // Reuses the buffer the base renderer allocated for this data set index. feed writes four
        // floats per bar (left, top, right, bottom) in chart values, and the transformer then
        // turns them into pixels in place.
        BarBuffer buffer = mBarBuffers[index];
        buffer.setDataSet(index);
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        // A new anti-aliased paint is made on each call, and the data set's own colors are not
        // consulted.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(mContext, mBarColor));

        // Steps four floats at a time, one bar per step. With three bars, buffer.size() is 12 and
        // j takes 0, 4 and 8.
        for (int j = 0; j < buffer.size(); j += 4) {
            // x, y, x2, y2

            float x1 = buffer.buffer[j];
            float y1 = buffer.buffer[j + 1];
            float x2 = buffer.buffer[j + 2];
            float y2 = buffer.buffer[j + 3];
            // Passes true for all four corner flags of RoundedRect for every bar.
            c.drawPath(CommonUtils.RoundedRect(x1, y1, x2, y2, mRadius, mRadius, true, true, true, true), paint);
        }
    }


    /***
     * This annotates the highlighted bar with a rounded rectangular highlight
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled())
                continue;
            // Looks up the entry at the highlighted x. isInBoundsX skips entries outside the
            // visible x range.
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set))
                continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());

            mHighlightPaint.setColor(ContextCompat.getColor(mContext, mBarColor));
            mHighlightPaint.setAlpha(ContextCompat.getColor(mContext, mBarColor));

            final float x = e.getX();
            float top;
            float bottom;
            // For a stacked entry with full-bar highlighting, the rectangle spans the whole stack,
            // from the positive sum down to minus the negative sum. Otherwise only the selected
            // segment's range is used. A plain entry spans from its y value to zero.
            final boolean isStack = (high.getStackIndex() >= 0 && e.isStacked()) ? true : false;
            if (isStack) {
                if (mChart.isHighlightFullBarEnabled()) {
                    top = e.getPositiveSum();
                    bottom = -e.getNegativeSum();
                } else {
                    Range range = e.getRanges()[high.getStackIndex()];
                    top = range.from;
                    bottom = range.to;
                }
            } else {
                top = e.getY();
                bottom = 0.f;
            }

            // Half the bar width is passed so the rectangle is centered on x. A width of 0.8 gives
            // x − 0.4 to x + 0.4 before conversion to pixels.
            prepareBarHighlight(x, top, bottom, barData.getBarWidth() / 2f, trans);
            setHighlightDrawPos(high, mBarRect);

            c.drawRoundRect(mBarRect, mRadius, mRadius, mHighlightPaint);
        }
    }
}
