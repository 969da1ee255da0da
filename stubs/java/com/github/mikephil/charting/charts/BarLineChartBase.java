// Stand-in for MPAndroidChart (com.github.mikephil.charting): a chart with an x and two y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;

/**
 * A chart with an x axis below its data and a y axis on each side. Each draw works out the axis
 * ranges from the data (or the bounds set on the axes), leaves room for the axis labels and the
 * extra offsets (in dp), then draws grid lines and axis lines, the data, the highlights, the axis
 * labels through the axes' formatters and, for each highlighted value, the marker. Scaling and
 * touch are not handled: values are highlighted only through highlightValue().
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private static final float LABEL_SPACE_DP = 4f;

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected Highlight[] mIndicesToHighlight;
    private float mExtraLeftOffset;
    private float mExtraTopOffset;
    private float mExtraRightOffset;
    private float mExtraBottomOffset;
    private boolean mDrawMarkers = true;
    private MarkerView mMarker;
    private boolean mScaleEnabled = true;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    /**
     * Kept for no use: the stand-in does not scale.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
        invalidate();
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = offset;
        invalidate();
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    /**
     * Highlights the given value, or none for null.
     */
    public void highlightValue(Highlight high) {
        // This stub keeps a highlight even when the data has no entry for it, and the draw steps
        // later skip it; MPAndroidChart clears the highlight in that case.
        mIndicesToHighlight = high == null ? null : new Highlight[]{high};
        invalidate();
    }

    protected boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0;
    }

    /**
     * The lowest x the x axis must show.
     */
    protected float getXRangeMin() {
        return mData.getXMin();
    }

    /**
     * The highest x the x axis must show.
     */
    protected float getXRangeMax() {
        return mData.getXMax();
    }

    protected abstract void drawData(Canvas c);

    /**
     * Draws the highlighted values and sets where their markers point.
     */
    protected abstract void drawHighlights(Canvas c);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing at all; MPAndroidChart's Chart draws its no-data
        // text instead.
        if (mData == null) {
            return;
        }
        mXAxis.calculate(getXRangeMin(), getXRangeMax());
        calculateYAxis(mAxisLeft);
        calculateYAxis(mAxisRight);
        calculateOffsets();
        mLeftAxisTransformer.prepare(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(),
                mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        mRightAxisTransformer.prepare(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(),
                mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum());

        drawAxisLines(canvas);
        int saveId = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        if (valuesToHighlight()) {
            drawHighlights(canvas);
        }
        canvas.restoreToCount(saveId);
        drawAxisLabels(canvas);
        drawMarkers(canvas);
    }

    /**
     * A y axis spans the values of the sets drawn against it, or of all sets when none is.
     */
    private void calculateYAxis(YAxis axis) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (IDataSet<?> set : mData.getDataSets()) {
            if (set.getAxisDependency() == axis.getAxisDependency() && set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        if (min > max) {
            min = mData.getYMin();
            max = mData.getYMax();
        }
        axis.calculate(min, max);
    }

    private void calculateOffsets() {
        float left = dp(mExtraLeftOffset);
        float top = dp(mExtraTopOffset);
        float right = dp(mExtraRightOffset);
        float bottom = dp(mExtraBottomOffset);
        if (mAxisLeft.isEnabled()) {
            left += widestLabel(mAxisLeft) + dp(LABEL_SPACE_DP);
        }
        if (mAxisRight.isEnabled()) {
            right += widestLabel(mAxisRight) + dp(LABEL_SPACE_DP);
        }
        if (mXAxis.isEnabled()) {
            bottom += labelPaint(mXAxis).getTextSize() + dp(LABEL_SPACE_DP);
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private float widestLabel(AxisBase axis) {
        Paint paint = labelPaint(axis);
        float widest = 0f;
        for (float value : axis.getEntries()) {
            widest = Math.max(widest, paint.measureText(axis.getValueFormatter().getFormattedValue(value, axis)));
        }
        return widest;
    }

    private Paint labelPaint(AxisBase axis) {
        mLabelPaint.setTextSize(dp(axis.getTextSize()));
        mLabelPaint.setTypeface(axis.getTypeface());
        mLabelPaint.setColor(axis.getTextColor());
        return mLabelPaint;
    }

    private void drawAxisLines(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(mXAxis.getGridColor());
                for (float value : mXAxis.getEntries()) {
                    float x = mLeftAxisTransformer.xToPixel(value);
                    c.drawLine(x, content.top, x, content.bottom, mLinePaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mLinePaint.setColor(mXAxis.getAxisLineColor());
                c.drawLine(content.left, content.bottom, content.right, content.bottom, mLinePaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            Transformer trans = getTransformer(axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(axis.getGridColor());
                for (float value : axis.getEntries()) {
                    float y = trans.yToPixel(value);
                    c.drawLine(content.left, y, content.right, y, mLinePaint);
                }
            }
            if (axis.isDrawAxisLineEnabled()) {
                mLinePaint.setColor(axis.getAxisLineColor());
                float x = axis == mAxisLeft ? content.left : content.right;
                c.drawLine(x, content.top, x, content.bottom, mLinePaint);
            }
        }
    }

    private void drawAxisLabels(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        float space = dp(LABEL_SPACE_DP);
        if (mXAxis.isEnabled()) {
            Paint paint = labelPaint(mXAxis);
            paint.setTextAlign(Paint.Align.CENTER);
            for (float value : mXAxis.getEntries()) {
                String label = mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
                c.drawText(label, mLeftAxisTransformer.xToPixel(value), content.bottom + space + paint.getTextSize(), paint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            Paint paint = labelPaint(axis);
            Transformer trans = getTransformer(axis.getAxisDependency());
            float x;
            if (axis == mAxisLeft) {
                paint.setTextAlign(Paint.Align.RIGHT);
                x = content.left - space;
            } else {
                paint.setTextAlign(Paint.Align.LEFT);
                x = content.right + space;
            }
            for (float value : axis.getEntries()) {
                String label = axis.getValueFormatter().getFormattedValue(value, axis);
                c.drawText(label, x, trans.yToPixel(value) + paint.getTextSize() / 2f, paint);
            }
        }
    }

    private void drawMarkers(Canvas c) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) {
            return;
        }
        for (Highlight high : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(high);
            if (e == null) {
                continue;
            }
            mMarker.refreshContent(e, high);
            mMarker.draw(c, high.getDrawX(), high.getDrawY());
        }
    }
}
