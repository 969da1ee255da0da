// Stand-in for MPAndroidChart (com.github.mikephil.charting): a line chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;

/**
 * A line chart: each series is a path through its entries in their order, in the series color,
 * with circles (and white holes) on the points when asked. A highlighted point gets a vertical
 * line when its series draws highlight indicators, and its marker points at the point.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    @Override
    protected void drawData(Canvas c) {
        for (ILineDataSet set : mData.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
            if (count == 0) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = trans.xToPixel(e.getX());
                float y = trans.yToPixel(e.getY() * mAnimator.getPhaseY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            c.drawPath(path, mRenderPaint);

            if (!set.isDrawCirclesEnabled()) {
                continue;
            }
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = trans.xToPixel(e.getX());
                float y = trans.yToPixel(e.getY() * mAnimator.getPhaseY());
                mRenderPaint.setColor(set.getCircleColor());
                c.drawCircle(x, y, dp(set.getCircleRadius()), mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    // Always white here; MPAndroidChart uses the set's circle hole color, which is
                    // white only by default.
                    mRenderPaint.setColor(Color.WHITE);
                    c.drawCircle(x, y, dp(set.getCircleHoleRadius()), mRenderPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        for (Highlight high : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(high);
            if (e == null) {
                continue;
            }
            ILineDataSet set = mData.getDataSetByIndex(high.getDataSetIndex());
            Transformer trans = getTransformer(set.getAxisDependency());
            float x = trans.xToPixel(e.getX());
            float y = trans.yToPixel(e.getY() * mAnimator.getPhaseY());
            high.setDraw(x, y);
            if (set.isDrawHighlightIndicatorsEnabled()) {
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(dp(1f));
                // Only a fixed gray 1dp vertical line here; MPAndroidChart also draws a horizontal
                // line by default, both in the set's highlight color.
                mRenderPaint.setColor(Color.DKGRAY);
                c.drawLine(x, content.top, x, content.bottom, mRenderPaint);
            }
        }
    }
}
