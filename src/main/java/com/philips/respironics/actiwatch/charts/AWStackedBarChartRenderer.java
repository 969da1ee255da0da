/*
 * Renders four-segment stacked bars with rounded corners only at the outer ends of the visible
 * stack, and draws a rounded highlight over the selected segment. drawDataSet fills the library's
 * bar buffer, which holds one four-float rectangle per segment. It then reads each entry's ranges
 * to see which of the four segments are nonempty and chooses, for each segment, whether to round
 * both ends, one end or none. The four segment colors are fixed color resources shared with
 * drawHighlighted, which tints the highlight with the color of the selected stack index. Each
 * entry is expected to carry four stack values in this order.
 */
package com.philips.respironics.actiwatch.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

class AWStackedBarChartRenderer extends BarChartRenderer {

    /**
     * Corner radius in pixels, used for both radii of the segment paths and of the highlight
     * rectangle.
     */
    private float mRadius = 8f;

    private Context mContext;


    AWStackedBarChartRenderer(Context context, BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mContext = context;

    }

    /***
     * This annotates the highlighted bar segment with a rounded rectangular highlight
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled())
                continue;
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set))
                continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());

            // Stack indexes 0 to 3 select the sedentary, light, medium and vigorous colors. Any
            // other index leaves the paint with the color it last had.
            if (high.getStackIndex() == 0) {
                mHighlightPaint.setColor(ContextCompat.getColor(mContext, R.color.pal_sedentary));
                mHighlightPaint.setAlpha(ContextCompat.getColor(mContext, R.color.pal_sedentary));

            } else if (high.getStackIndex() == 1) {
                mHighlightPaint.setColor(ContextCompat.getColor(mContext, R.color.pal_light));
                mHighlightPaint.setAlpha(ContextCompat.getColor(mContext, R.color.pal_light));

            } else if (high.getStackIndex() == 2) {
                mHighlightPaint.setColor(ContextCompat.getColor(mContext, R.color.pal_medium));
                mHighlightPaint.setAlpha(ContextCompat.getColor(mContext, R.color.pal_medium));

            } else if (high.getStackIndex() == 3) {
                mHighlightPaint.setColor(ContextCompat.getColor(mContext, R.color.pal_vigorous));
                mHighlightPaint.setAlpha(ContextCompat.getColor(mContext, R.color.pal_vigorous));

            }


            final float x = e.getX();
            float top;
            float bottom;
            // Full-bar highlighting spans the whole stack, from the positive sum down to minus the
            // negative sum. Otherwise only the selected segment's range is used, and a non-stacked
            // entry spans from its y value to zero.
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

            // Half the bar width centers the highlight on the entry's x before the transformer
            // converts it to pixels.
            prepareBarHighlight(x, top, bottom, barData.getBarWidth() / 2f, trans);
            setHighlightDrawPos(high, mBarRect);

            c.drawRoundRect(mBarRect, mRadius, mRadius, mHighlightPaint);
        }
    }


    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        // feed writes four floats (left, top, right, bottom) per stack segment, so an entry with
        // four segments takes sixteen floats. These are converted to pixels in place.
        BarBuffer buffer = mBarBuffers[index];
        buffer.setDataSet(index);
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        // One paint is created on each call for each segment kind, in the same order as the stack
        // values.
        Paint sedentaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sedentaryPaint.setColor(ContextCompat.getColor(mContext, R.color.pal_sedentary));

        Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightPaint.setColor(ContextCompat.getColor(mContext, R.color.pal_light));

        Paint mediumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mediumPaint.setColor(ContextCompat.getColor(mContext, R.color.pal_medium));

        Paint vigorousPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        vigorousPaint.setColor(ContextCompat.getColor(mContext, R.color.pal_vigorous));

        // Walks the buffer in step with the entries. It advances by four after each segment
        // whether or not that segment is drawn, so entry n starts at 16 × n.
        int bufferIndex = 0;
        for (int entryIndex = 0; entryIndex < dataSet.getEntryCount(); entryIndex++) {

            // The casts assume the set is a BarDataSet of BarEntry objects with at least four
            // ranges. A segment counts as present when its range is nonempty.
            Range[] ranges = ((BarEntry) ((BarDataSet) dataSet).getValues().get(entryIndex)).getRanges();
            boolean sedentary = false;
            boolean light = false;
            boolean medium = false;
            boolean vigorous = false;
            int count = 0;

            if (ranges[0].to != ranges[0].from) {
                count++;
                sedentary = true;
            }
            if (ranges[1].to != ranges[1].from) {
                count++;
                light = true;
            }
            if (ranges[2].to != ranges[2].from) {
                count++;
                medium = true;
            }
            if (ranges[3].to != ranges[3].from) {
                count++;
                vigorous = true;
            }


            // Round only the outer ends of the stack: bottom segment at the bottom, top segment at the top
            if (sedentary && count == 1) {
                drawCurvyRect(buffer, c, sedentaryPaint, bufferIndex);
            } else if (sedentary && count > 1) {
                drawCurvyRectFromBottom(buffer, c, sedentaryPaint, bufferIndex);
            }
            bufferIndex += 4;


            // Light takes the first flag pair when no segment above it is present, the last pair
            // when none below it is present, and no flags otherwise. An empty light segment falls
            // through to drawRect with a zero-height slot.
            if (light && count == 1) {
                drawCurvyRect(buffer, c, lightPaint, bufferIndex);
            } else if (!medium && !vigorous && light) {
                drawCurvyRectFromTop(buffer, c, lightPaint, bufferIndex);
            } else if (!sedentary && light) {
                drawCurvyRectFromBottom(buffer, c, lightPaint, bufferIndex);
            } else {
                drawRect(buffer, c, lightPaint, bufferIndex);
            }
            bufferIndex += 4;


            // Medium follows the same rule, with vigorous as the only segment above and sedentary
            // and light below. Example: sedentary 0 to 2, light empty, medium 2 to 5 and vigorous
            // empty give count 2. Sedentary takes the last flag pair, light goes to drawRect with
            // zero height, medium takes the first flag pair, and vigorous is skipped.
            if (medium && count == 1) {
                drawCurvyRect(buffer, c, mediumPaint, bufferIndex);
            } else if (!vigorous && medium) {
                drawCurvyRectFromTop(buffer, c, mediumPaint, bufferIndex);
            } else if (!sedentary && !light && medium) {
                drawCurvyRectFromBottom(buffer, c, mediumPaint, bufferIndex);
            } else {
                drawRect(buffer, c, mediumPaint, bufferIndex);
            }
            bufferIndex += 4;


            // For the top segment, a lone vigorous segment gets all four flags and otherwise only
            // the first pair. An empty vigorous segment draws nothing.
            if (vigorous && count == 1) {
                drawCurvyRect(buffer, c, vigorousPaint, bufferIndex);
            } else if (vigorous && count > 1) {
                drawCurvyRectFromTop(buffer, c, vigorousPaint, bufferIndex);
            }
            bufferIndex += 4;
        }
    }

    /**
     * Reads the four-float slot starting at j and draws it with only the last two corner flags of
     * RoundedRect set.
     */
    private void drawCurvyRectFromBottom(BarBuffer buffer, Canvas c, Paint paint, int j) {
        float x1 = buffer.buffer[j];
        float y1 = buffer.buffer[j + 1];
        float x2 = buffer.buffer[j + 2];
        float y2 = buffer.buffer[j + 3];
        c.drawPath(CommonUtils.RoundedRect(x1, y1, x2, y2, mRadius, mRadius, false, false, true, true), paint);
    }

    /**
     * Same slot layout with no corner flags set, used for segments with present neighbors on both
     * sides.
     */
    private void drawRect(BarBuffer buffer, Canvas c, Paint paint, int j) {
        float x1 = buffer.buffer[j];
        float y1 = buffer.buffer[j + 1];
        float x2 = buffer.buffer[j + 2];
        float y2 = buffer.buffer[j + 3];
        c.drawPath(CommonUtils.RoundedRect(x1, y1, x2, y2, mRadius, mRadius, false, false, false, false), paint);
    }

    /**
     * Same slot layout with only the first two corner flags set.
     */
    private void drawCurvyRectFromTop(BarBuffer buffer, Canvas c, Paint paint, int j) {
        float x1 = buffer.buffer[j];
        float y1 = buffer.buffer[j + 1];
        float x2 = buffer.buffer[j + 2];
        float y2 = buffer.buffer[j + 3];
        c.drawPath(CommonUtils.RoundedRect(x1, y1, x2, y2, mRadius, mRadius, true, true, false, false), paint);
    }

    /**
     * Same slot layout with all four corner flags set, used when a segment is the only one
     * present.
     */
    private void drawCurvyRect(BarBuffer buffer, Canvas c, Paint paint, int j) {
        float x1 = buffer.buffer[j];
        float y1 = buffer.buffer[j + 1];
        float x2 = buffer.buffer[j + 2];
        float y2 = buffer.buffer[j + 3];
        c.drawPath(CommonUtils.RoundedRect(x1, y1, x2, y2, mRadius, mRadius, true, true, true, true), paint);
    }
}
