/*
 * Draws a circular progress ring: a full background circle, a progress arc starting at the top and
 * running clockwise, and a filled round cap at the arc's end. mProgress is a percent that onDraw
 * turns into a sweep angle on every draw. animate runs an ObjectAnimator on the "progress"
 * property from 0 to the target over one second. Each step calls setProgress, which invalidates
 * the view. Colours and stroke width come from init, the arc rectangle from onSizeChanged, and the
 * setters redraw on change.
 */
package com.philips.respironics.actiwatch.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.philips.respironics.actiwatch.R;

public class TargetChart extends View {

    /**
     * Percent that fills the whole ring; StepsDialView passes it once steps exceed the target.
     */
    public static final int FULL_PROGRESS = 100;
    public static final int ZERO_PROGRESS = 0;
    private static final int PROGRESS_DURATION = 1000;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mCapSize;

    private Paint mPaint;
    private float mProgress;
    private int mStrokeWidth;
    private int mProgressColor;
    private int mBackgroundColor;
    private RectF mRectF;
    private Paint mBackgroundPaint;
    /**
     * Overwritten in onDraw from mProgress, so a value given through setSwipeAngle or animate
     * lasts only until the next draw.
     */
    private float swipeAngle;

    public TargetChart(final Context context) {
        super(context);
        init(null);
    }

    public TargetChart(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TargetChart(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setSwipeAngle(float swipeAngle) {
        this.swipeAngle = swipeAngle;
    }

    /**
     * Attributes are read only when inflated from XML; the Context-only constructor leaves the
     * progress colour at the paint default and mProgress at 0 until set.
     */
    final void init(final AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TargetChart);

            mProgressColor = a.getColor(R.styleable.TargetChart_initialProgressColor,
                    ContextCompat.getColor(getContext(), android.R.color.holo_green_light));
            mProgress = a.getInt(R.styleable.TargetChart_progress,
                    getResources().getInteger(R.integer.progress));

            a.recycle();
        }

        mBackgroundColor = ContextCompat.getColor(getContext(), R.color.target_chart_bg);
        mStrokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.stroke_width);
        mCapSize = (int) getContext().getResources().getDimension(R.dimen.cap_size);

        // init paint
        mBackgroundPaint = new Paint();
        mPaint = new Paint();
        if (attrs != null) {
            mPaint.setColor(mProgressColor);
        }
        mRectF = new RectF();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The arc rectangle is the view inset by its padding, so the ring is drawn inside the
        // padding.
        mRectF.set(getPaddingLeft(),
                getPaddingTop(),
                w - getPaddingRight(),
                h - getPaddingBottom());
        mWidth = w;
        mHeight = h;
        invalidate();
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Styles are reset on every draw because mPaint is left in FILL mode by the cap drawn at
        // the end.
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(mStrokeWidth);
        mBackgroundPaint.setColor(mBackgroundColor);

        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        canvas.drawArc(mRectF, 0, 360, false, mBackgroundPaint);
        // Percent to degrees, e.g. 25 becomes 90 and 100 a full 360.
        swipeAngle = 360 * mProgress / 100;
        // Canvas angles run clockwise from three o'clock, so 270 starts the arc at twelve.
        canvas.drawArc(mRectF, 270, swipeAngle, false, mPaint);

        // position of the round cap at the end of the progress arc
        int itemDiameter = (getHeight() - (getPaddingLeft() * 2)) / 2;
        int radius = itemDiameter;
        // Subtracting 90 moves the cap angle's zero to twelve o'clock to match the arc; at 25
        // percent the angle is 0, giving posX = radius and posY = 0, the three o'clock point.
        int posX = (int) (Math.cos((swipeAngle - 90) * (Math.PI / 180)) * radius);
        int posY = (int) (Math.sin((swipeAngle - 90) * (Math.PI / 180)) * radius);

        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mWidth / 2 + posX, mHeight / 2 + posY, mCapSize, mPaint);
    }

    @Override
    public void setBackgroundColor(final int color) {
        mBackgroundColor = color;
        invalidate();
    }

    public void setProgressColor(final int color) {
        // Only the paint changes; getProgressColor keeps returning the colour read from
        // attributes.
        mPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(final int width) {
        mStrokeWidth = width;
        invalidate();
    }

    /**
     * Called by the "progress" ObjectAnimator through reflection on the property name, so it must
     * not be renamed, and public so that the animator finds it.
     */
    public void setProgress(final float progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgressColor() {
        return mProgressColor;
    }

    public float getProgress() {
        return mProgress;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getCapSize(){
        return mCapSize;
    }

    public void animate(final float progress) {
        // mProgress is set at once, then the animator replays it from 0 through setProgress.
        mProgress = progress;
        setSwipeAngle(progress);
        ObjectAnimator progressAnimator =
                ObjectAnimator.ofFloat(this, "progress", 0f, progress);
        progressAnimator.setDuration(PROGRESS_DURATION);
        progressAnimator.start();
    }
}
