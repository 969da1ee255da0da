/*
 * Inflates a dial layout with two slots, a chart area and a content area, and lets subclasses fill
 * each. Both setters clear their slot first, so calling one again replaces its views instead of
 * stacking them. Subclasses must call setContentLayout before looking up their text views, because
 * those views only exist once inflated.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.philips.respironics.actiwatch.R;

/**
 * Dashboard cell holding a round dial: subclasses put a chart into the dial and a content layout
 * (values and labels) over its centre.
 */
public abstract class DialView extends ObservationView {

    private RelativeLayout mLayoutChart;
    private FrameLayout mLayoutContent;

    public DialView(Context context) {
        super(context, R.layout.view_dial);
        mLayoutChart = (RelativeLayout) findViewById(R.id.layout_dial_chart);
        mLayoutContent = (FrameLayout) findViewById(R.id.layout_dial_content);
    }

    /**
     * Inflates the given layout into the centre of the dial; its views are then found through
     * findViewById.
     */
    protected void setContentLayout(int layoutId) {
        mLayoutContent.removeAllViews();
        // attachToRoot is true, so the inflated views are added straight to mLayoutContent and
        // take FrameLayout params from it.
        LayoutInflater.from(getContext()).inflate(layoutId, mLayoutContent, true);
    }

    /**
     * Places the chart in the dial; a chart without layout params fills it.
     */
    protected void setChartView(View chartView) {
        mLayoutChart.removeAllViews();
        // A chart that already has layout params keeps them, so a subclass can size the chart
        // before passing it in.
        if (chartView.getLayoutParams() == null) {
            mLayoutChart.addView(chartView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mLayoutChart.addView(chartView);
        }
    }
}
