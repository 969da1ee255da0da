// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * A pie: each entry is a slice whose angle is its share of the sum of all entries, in the set's
 * color for its index. The first slice starts at the rotation angle (degrees clockwise from
 * three o'clock) and the rest follow clockwise. The pie is the largest circle centred in the
 * view's padded area. It is not turned by touch.
 */
public class PieChart extends Chart<PieData> {

    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    /**
     * Kept for no use: the stand-in handles no touch.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        PieDataSet set = mData.getDataSetByIndex(0);
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getY();
        }
        if (total <= 0f) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        mCircleBox.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        mRenderPaint.setStyle(Paint.Style.FILL);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / total * 360f * mAnimator.getPhaseY();
            mRenderPaint.setColor(set.getColor(i));
            // Only the slices are drawn here; MPAndroidChart's pie also draws a centre hole and
            // entry labels by default.
            canvas.drawArc(mCircleBox, angle, sweep, true, mRenderPaint);
            angle += sweep;
        }
    }
}
