/*
 * Draws the marker for a stacked bar chart, showing the size of the one segment the user selected
 * rather than the entry's total. refreshContent picks the border color and arrow for that segment
 * from two lists indexed by the highlight's stack index. It hides the label and arrow when the
 * entry total or the segment is zero. getOffset centers the view above the touched point.
 */
package com.philips.respironics.actiwatch.charts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.utils.MPPointF;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

import java.util.ArrayList;

public class AWStackedBarChartMarkerView extends MarkerView {

    TextView mTvHighlight;
    ImageView mIvArrow;
    /**
     * Color resource ids, one per stack segment. The highlight's stack index must be a valid
     * position in this list, in mMarkerArrow and in the entry's ranges.
     */
    private ArrayList<Integer> mMarkerColor;
    private ArrayList<Integer> mMarkerArrow;
    /**
     * Constructor. Sets up the marker with its layout and the color and arrow
     * resources for each stack segment.
     */
    public AWStackedBarChartMarkerView(Context context, int layoutResource, ArrayList<Integer> markerColor, ArrayList<Integer> markerArrow) {
        super(context, layoutResource);
        mMarkerColor = markerColor;
        mMarkerArrow = markerArrow;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The entry must be a BarEntry with stack ranges, or this cast and the range lookups below
        // fail.
        Range[] ranges = ((BarEntry) entry).getRanges();
        mTvHighlight = (TextView) findViewById(R.id.tv_marker);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        GradientDrawable border = (GradientDrawable) mTvHighlight.getBackground();
        Drawable arrow = ContextCompat.getDrawable(getContext(), mMarkerArrow.get(highlight.getStackIndex()));
        int borderColor = ContextCompat.getColor(getContext(), mMarkerColor.get(highlight.getStackIndex()));
        int borderWidth = getResources().getDimensionPixelOffset(R.dimen.marker_stroke_width);
        // Hides the marker when the whole entry is zero or when the selected segment has zero
        // length, so an empty segment of a nonempty bar shows nothing.
        if (entry.getY() == 0 || ranges[highlight.getStackIndex()].to - ranges[highlight.getStackIndex()].from == 0) {
            mTvHighlight.setVisibility(View.GONE);
            mIvArrow.setVisibility(View.GONE);
        } else {
            border.setStroke(borderWidth, borderColor);
            mIvArrow.setImageDrawable(arrow);
            mTvHighlight.setVisibility(VISIBLE);
            // The displayed number is the segment length. A range from 2.0 to 5.34 gives 3.34,
            // which then passes through the rounding and zero-trimming helpers before it is shown.
            double roundedNumber = CommonUtils.roundOffToSingleDecimal(ranges[highlight.getStackIndex()].to - ranges[highlight.getStackIndex()].from);
            mTvHighlight.setText(CommonUtils.removeZeroFromDouble(roundedNumber));

            mIvArrow.setVisibility(VISIBLE);
        }
    }

    @Override
    public MPPointF getOffset() {
        // Center the marker horizontally and place it above the point
        float offsetX = -(getWidth() / 2);
        // Integer halving of the width centers the marker horizontally, and the full negative
        // height places it above the point.
        float offsetY = -getHeight();

        return new MPPointF(offsetX, offsetY);
    }
}
