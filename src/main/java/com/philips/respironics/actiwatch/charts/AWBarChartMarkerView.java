/*
 * Draws the marker for a single-value bar chart. On each highlight the library calls
 * refreshContent, which styles a bordered label and an arrow with the color and drawable resource
 * ids given at construction and writes the entry's value. getOffset then places the view centered
 * above the point. A zero-valued entry hides both views.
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.philips.respironics.actiwatch.R;

public class AWBarChartMarkerView extends MarkerView
{
    TextView mTvHighlight;
    ImageView mIvArrow;
    /**
     * Color resource id, resolved with ContextCompat.getColor on every refresh and used as the
     * label's border stroke color.
     */
    private int mMarkerColor;
    /**
     * Drawable resource id for the arrow image shown with the label.
     */
    private int mMarkerArrow;

    /**
     * Constructor. Sets up the marker with its layout and the color and arrow
     * resources used to style it.
     */
    public AWBarChartMarkerView(Context context, int layoutResource, int markerColor, int markerArrow)
    {
        super(context, layoutResource);
        mMarkerColor = markerColor;
        mMarkerArrow = markerArrow;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry entry, Highlight highlight)
    {

        mTvHighlight = (TextView) findViewById(R.id.tv_marker);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        // The tv_marker background must be a GradientDrawable (a shape drawable) for this cast and
        // the setStroke call below to work.
        GradientDrawable border = (GradientDrawable) mTvHighlight.getBackground();

        Drawable arrow = ContextCompat.getDrawable(getContext(), mMarkerArrow);
        int borderColor = ContextCompat.getColor(getContext(), mMarkerColor);
        int borderWidth = getResources().getDimensionPixelOffset(R.dimen.marker_stroke_width);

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
            // Shows a fraction only when there is one: 7.5 is written as "7.5", while 7.0 becomes
            // "7" through the int cast.
            if ((entry.getY() - (int) entry.getY()) != 0)
            {
                mTvHighlight.setText(String.valueOf(entry.getY()));
            }
            else
            {
                mTvHighlight.setText(String.valueOf((int) entry.getY()));
            }
            mIvArrow.setVisibility(VISIBLE);
        }
    }

    @Override
    public MPPointF getOffset()
    {
        // Center the marker horizontally and place it above the point
        float offsetX = -(getWidth() / 2);
        // getWidth() / 2 is integer division, so a 121-pixel view moves left by 60. The full
        // negative height puts the marker's bottom edge at the point.
        float offsetY = -getHeight();

        return new MPPointF(offsetX, offsetY);
    }
}
