/*
 * Hosts the sleep total and sleep efficiency bar charts in one container as a tab page.
 * onViewCreated only finds the container and clears the chart list, so the next redrawViews call
 * builds fresh chart components for the new view; later calls only reload their data. Each time
 * the tab is selected, any highlighted bar in the efficiency chart is cleared.
 */
package com.philips.respironics.actiwatch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.views.BaseChartView;
import com.philips.respironics.actiwatch.views.SleepEfficiencyChart;
import com.philips.respironics.actiwatch.views.SleepTotalChart;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that displays the sleep total and sleep efficiency charts.
 */
public class SleepFragment extends BaseTabFragment {
    /**
     * Null means the charts must be built again; it is reset to null each time a new view is
     * created.
     */
    private List<BaseChartView> mChartTableViewList;
    private LinearLayout mLayoutBarCharts;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ///Inflating SleepFragment layout
        return inflater.inflate(R.layout.frag_sleep, container, false);

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        mLayoutBarCharts = (LinearLayout) v.findViewById(R.id.layout_bar_chart);
        // The reset is needed after the view is recreated: the old chart views belong to the
        // previous layout and would not be added to the new one.
        mChartTableViewList = null;
    }


    @Override
    public void redrawViews() {

        // redrawViews may be called before the view exists; in that case it does nothing.
        if (mLayoutBarCharts == null)
            return;

        // The charts are built once per view; later redraws only reload data into the existing views.
        if (mChartTableViewList == null) {

            //Creating custom component for bar chart
            mChartTableViewList = new ArrayList<>();
            mChartTableViewList.add(new SleepTotalChart(getContext()));
            mChartTableViewList.add(new SleepEfficiencyChart(getContext()));
            // The container is emptied first, so a rebuild never leaves old chart views next to
            // the new ones.
            mLayoutBarCharts.removeAllViews();
            for (BaseChartView barChartView : mChartTableViewList) {
                mLayoutBarCharts.addView(barChartView.getView());
            }

        } else {

            //Refreshing chart data of the existing components
            for (BaseChartView mBarChartTableView : mChartTableViewList) {
                mBarChartTableView.getChartData();
            }
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        if (mChartTableViewList == null)
            return;

        for (BaseChartView baseChartView : mChartTableViewList)
            if (baseChartView instanceof SleepEfficiencyChart) {
                // The chart view is cast to BarChart to clear its highlight; passing null removes
                // any selected bar.
                BarChart barChart = (BarChart) baseChartView.getChartView();
                if (barChart != null) {
                    barChart.highlightValue(null);
                }
            }

    }
}
