/*
 * Draws the marker for the heart-rate line chart. refreshContent picks the arrow and border color
 * from the data set the highlight belongs to and writes the entry's value as a whole number.
 * getOffset centers the view above the point. The marker keeps a reference to the line chart so it
 * can look up the highlighted entry in the chart's current data. A zero-valued entry hides both
 * label and arrow.
 */
package com.philips.respironics.actiwatch.charts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.philips.respironics.actiwatch.R;

public class AWLineChartMarkerView extends MarkerView
{

    TextView mTvHighlight;
    ImageView mIvArrow;
    /**
     * Chart whose data is read on every refresh to resolve the highlight to an entry.
     */
    private LineChart mLineChart;


    /**
     * Constructor. Sets up the marker with its layout and a reference to the
     * line chart it belongs to.
     */
    public AWLineChartMarkerView(Context context, int layoutResource, LineChart lineChart)
    {
        super(context, layoutResource);
        mLineChart = lineChart;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry entry, Highlight highlight)
    {

        mTvHighlight = (TextView) findViewById(R.id.tv_marker);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        GradientDrawable border = (GradientDrawable) mTvHighlight.getBackground();

        LineData mChartData = (LineData) mLineChart.getData();
        // When no entry matches the highlight, borderColor stays 0 and arrow stays null. Those
        // values are still applied below if the value is nonzero.
        Entry currentEntry = mChartData.getEntryForHighlight(highlight);
        int borderColor = 0;
        Drawable arrow = null;
        int borderWidth = getResources().getDimensionPixelOffset(R.dimen.marker_stroke_width);

        if(currentEntry!=null) {
            // Data set index 2 maps to the high style, 1 to average and 0 to low. Any other index
            // leaves the defaults of 0 and null.
            if (highlight.getDataSetIndex() == 2) {
                arrow = ContextCompat.getDrawable(getContext(), R.drawable.heartrate_arrow_high);
                borderColor = ContextCompat.getColor(getContext(), R.color.heart_rate_high);
            } else if (highlight.getDataSetIndex() == 1) {
                arrow = ContextCompat.getDrawable(getContext(), R.drawable.heartrate_arrow_avg);
                borderColor = ContextCompat.getColor(getContext(), R.color.heart_rate_avg);
            } else if (highlight.getDataSetIndex() == 0) {
                arrow = ContextCompat.getDrawable(getContext(), R.drawable.heartrate_arrow_low);
                borderColor = ContextCompat.getColor(getContext(), R.color.heart_rate_low);
            }

        }

        // Visibility is decided from the entry passed in, not from currentEntry.
        if (entry.getY() == 0)
        {
            mTvHighlight.setVisibility(View.GONE);
            mIvArrow.setVisibility(View.GONE);
        }
        else
        {
            border.setStroke(borderWidth, borderColor);
            mIvArrow.setImageDrawable(arrow);

            mTvHighlight.setVisibility(VISIBLE);

            // The int cast drops the fraction rather than rounding, so 72.9 is shown as "72".
            mTvHighlight.setText(String.valueOf((int) entry.getY()));

            mIvArrow.setVisibility(VISIBLE);
        }
    }

    @Override
    public MPPointF getOffset()
    {
        // Center the marker horizontally and place it above the point
        float offsetX = -(getWidth() / 2);
        // getWidth() / 2 is integer division, so a width of 101 shifts the marker left by 50. The
        // full height lifts it above the point.
        float offsetY = -(getHeight());

        return new MPPointF(offsetX, offsetY);
    }
}
