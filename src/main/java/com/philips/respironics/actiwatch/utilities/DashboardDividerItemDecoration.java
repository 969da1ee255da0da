/*
 * RecyclerView calls getItemOffsets for each cell's insets during layout and calls onDraw before
 * drawing the children, so the lines are painted beneath the cells. Both methods read only the
 * metadata tag. The paint colour and the divider and padding sizes are resolved once from
 * resources in the constructor.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.models.ObservationMetaData;

/**
 * Draws the dashboard grid lines and paddings. Each cell's ObservationMetaData, set as the item
 * view's tag by DashboardAllAdapter, tells which dividers and paddings it gets.
 */
public class DashboardDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mDividerSize;
    private final int mPadding;

    public DashboardDividerItemDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.dashboard_divider));
        mPaint.setStyle(Paint.Style.FILL);
        mDividerSize = context.getResources().getDimensionPixelSize(R.dimen.dashboard_divider_size);
        // getDimensionPixelSize turns the dimension resources into whole pixel counts.
        mPadding = context.getResources().getDimensionPixelSize(R.dimen.dashboard_divider_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cells not bound yet have no tag and get no offsets.
        if (!(view.getTag() instanceof ObservationMetaData)) {
            return;
        }
        ObservationMetaData metaData = (ObservationMetaData) view.getTag();
        // Each side gets either the full padding or none; with 8 px padding and only left and
        // bottom required, the insets are (8, 0, 0, 8).
        outRect.set(metaData.isHorizontalLeftPaddingRequired() ? mPadding : 0,
                metaData.isVerticalTopPaddingRequired() ? mPadding : 0,
                metaData.isHorizontalRightPaddingRequired() ? mPadding : 0,
                metaData.isVerticalBottomPaddingRequired() ? mPadding : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only the children laid out now are visited, so rows scrolled out of view cost nothing.
        for (int index = 0; index < parent.getChildCount(); index++) {
            View child = parent.getChildAt(index);
            if (!(child.getTag() instanceof ObservationMetaData)) {
                continue;
            }
            ObservationMetaData metaData = (ObservationMetaData) child.getTag();
            // The vertical line runs along the cell's right edge, the horizontal one along its
            // bottom edge.
            if (metaData.isVerticalDividerVisible()) {
                // The rectangle lies inside the cell: with right at 300 and a size of 2, it fills
                // x 298 to 300 over the cell's full height.
                canvas.drawRect(child.getRight() - mDividerSize, child.getTop(), child.getRight(), child.getBottom(), mPaint);
            }
            if (metaData.isHorizontalDividerVisible()) {
                // Likewise along the bottom: bottom 500 and size 2 fill y 498 to 500 across the
                // cell's width.
                canvas.drawRect(child.getLeft(), child.getBottom() - mDividerSize, child.getRight(), child.getBottom(), mPaint);
            }
        }
    }
}
