/*
 * Hosts a respiratory line chart inside a container and refreshes it each time redrawViews is
 * called. The chart list is built lazily on the first redraw after the view exists: that pass
 * creates a RespiratoryChart and adds its view to the container, and later passes call
 * getChartData on the existing charts. onViewCreated resets the list to null, so a recreated view
 * gets a new chart attached to its new container. onFragmentSelected clears any highlighted value
 * on the chart.
 */
package com.philips.respironics.actiwatch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.views.BaseChartView;
import com.philips.respironics.actiwatch.views.RespiratoryChart;

import java.util.ArrayList;
import java.util.List;

public class RespiratoryFragment extends BaseTabFragment
{
    private LinearLayout mLayoutLineChart;
    private List<BaseChartView> mChartTableViewList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_respiratory, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        mLayoutLineChart = view.findViewById(R.id.layout_respiratory_chart);
        // Forces the next redraw to build new charts into this container rather than reuse charts
        // attached to a discarded layout.
        mChartTableViewList = null;
    }

    /**
     * refreshes view with newly changed data.
     */
    @Override
    public void redrawViews()
    {
        // Redraw requests that arrive before onViewCreated has found the container are ignored.
        if (mLayoutLineChart == null)
        {
            return;
        }

        if (mChartTableViewList == null)
        {
            mChartTableViewList = new ArrayList<>();
            mChartTableViewList.add(new RespiratoryChart(getContext()));

            // The container is emptied before adding, so rebuilding never leaves an older chart
            // view beside the new one.
            mLayoutLineChart.removeAllViews();
            for (BaseChartView baseChartView : mChartTableViewList)
            {
                mLayoutLineChart.addView(baseChartView.getView());
            }
        }
        else
        {
            for (BaseChartView baseChartView : mChartTableViewList)
            {
                // Only the first pass adds views. Later passes call getChartData on each existing
                // chart instead of recreating it.
                baseChartView.getChartData();
            }
        }
    }

    @Override
    public void onFragmentSelected()
    {
        super.onFragmentSelected();

        if(mLayoutLineChart == null || mChartTableViewList == null)
        {
            return;
        }

        for (BaseChartView baseChartView : mChartTableViewList)
        {
            if (baseChartView instanceof RespiratoryChart) {
                LineChart chart = (LineChart) baseChartView.getChartView();
                if (chart != null)
                {
                    // Passing null clears the current highlight, so a selected point does not stay
                    // marked when the tab is selected again.
                    chart.highlightValue(null);
                }
            }
        }
    }
}
