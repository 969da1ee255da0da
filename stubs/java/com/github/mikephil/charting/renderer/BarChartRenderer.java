// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws the bars of a bar chart.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each bar series as plain rectangles in the series' colors (one color per bar, or per
 * stack value) and a highlighted bar as a translucent rectangle over it. The chart calls
 * drawData() and then, when values are highlighted, drawHighlighted(); subclasses replace
 * drawDataSet() and drawHighlighted().
 */
public class BarChartRenderer {

    protected BarDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected BarBuffer[] mBarBuffers;
    protected Paint mRenderPaint;
    protected Paint mHighlightPaint;
    protected RectF mBarRect = new RectF();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(Color.BLACK);
        mHighlightPaint.setAlpha(120);
    }

    /**
     * Makes one buffer per series, large enough for all its rectangles.
     */
    public void initBuffers() {
        BarData data = mChart.getBarData();
        mBarBuffers = new BarBuffer[data.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            int rectangles = set.getEntryCount() * (set.isStacked() ? set.getStackSize() : 1);
            mBarBuffers[i] = new BarBuffer(rectangles * 4, set.isStacked());
        }
    }

    public void drawData(Canvas c) {
        // This stub rebuilds the buffers on every draw. In MPAndroidChart the chart calls
        // initBuffers() only when its data is set or changed.
        initBuffers();
        BarData data = mChart.getBarData();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (set.getEntryCount() > 0) {
                drawDataSet(c, set, i);
            }
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        // Every bar is drawn here, with no shadow or border. MPAndroidChart skips bars outside the
        // content area.
        for (int j = 0; j < buffer.size(); j += 4) {
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
        }
    }

    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            float top;
            float bottom;
            if (high.getStackIndex() >= 0 && e.isStacked() && !mChart.isHighlightFullBarEnabled()) {
                Range range = e.getRanges()[high.getStackIndex()];
                top = range.to;
                bottom = range.from;
            } else {
                // For a full-bar highlight of a stacked entry, this stub spans 0 to the net sum.
                // MPAndroidChart spans the whole bar, from the negative sum (taken below 0) up to
                // the positive sum. With stack {3, -1}, the stub spans 0..2 and the library spans
                // -1..3.
                top = Math.max(e.getY(), 0f);
                bottom = Math.min(e.getY(), 0f);
            }
            prepareBarHighlight(e.getX(), top, bottom, barData.getBarWidth() / 2f,
                    mChart.getTransformer(set.getAxisDependency()));
            setHighlightDrawPos(high, mBarRect);
            c.drawRect(mBarRect, mHighlightPaint);
        }
    }

    /**
     * Whether e is one of the entries of the set drawn at the current x phase.
     */
    protected boolean isInBoundsX(Entry e, IBarDataSet set) {
        if (e == null) {
            return false;
        }
        int drawn = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        for (int i = 0; i < drawn; i++) {
            if (set.getEntryForIndex(i) == e) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets mBarRect, in pixels, to the bar at x spanning y1 to y2 and barWidthHalf to each side.
     */
    protected void prepareBarHighlight(float x, float y1, float y2, float barWidthHalf, Transformer trans) {
        mBarRect.set(x - barWidthHalf, y1, x + barWidthHalf, y2);
        // MPAndroidChart scales the rectangle by the animator's y phase. This stub ignores that
        // phase.
        trans.rectValueToPixel(mBarRect);
    }

    /**
     * A bar's marker points at the middle of its top edge.
     */
    protected void setHighlightDrawPos(Highlight high, RectF bar) {
        high.setDraw(bar.centerX(), bar.top);
    }
}
