/*
 * Keeps a list of two chart views that exists at most once per fragment view. onViewCreated clears
 * the list, the first redrawViews builds both charts and puts their views into the container, and
 * later redraws call getChartData on each chart. onFragmentSelected works on the same list and
 * does nothing until the charts exist.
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
import com.philips.respironics.actiwatch.views.HeartRateChart;
import com.philips.respironics.actiwatch.views.RecoveryHeartRateChart;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab holding the heart-rate (low, average, high) and recovery heart-rate charts, built lazily on
 * the first redraw.
 */
public class CardioFragment extends BaseTabFragment {
    /**
     * Null until the first redraw after onViewCreated; its order sets the order of the charts in
     * the container.
     */
    private List<BaseChartView> mChartTableViewList;
    private LinearLayout mLayoutCharts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_cardio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLayoutCharts = view.findViewById(R.id.layout_cardio_chart);
        // Reset so that a new view gets new charts, instead of reusing charts whose views were
        // added to the old container.
        mChartTableViewList = null;
    }

    @Override
    public void redrawViews() {
        // Nothing is drawn until onViewCreated has found the chart container.
        if (mLayoutCharts == null) {
            return;
        }

        // The charts are built once per view; later redraws only reload data into the existing views.
        if (mChartTableViewList == null) {
            mChartTableViewList = new ArrayList<>();
            mChartTableViewList.add(new HeartRateChart(getContext()));
            mChartTableViewList.add(new RecoveryHeartRateChart(getContext()));
            // Clears whatever the container held before the charts are added.
            mLayoutCharts.removeAllViews();
            for (BaseChartView baseChartView : mChartTableViewList) {
                mLayoutCharts.addView(baseChartView.getView());
            }
        } else {
            for (BaseChartView baseChartView : mChartTableViewList) {
                baseChartView.getChartData();
            }
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Before the first redraw there are no charts to clear.
        if (mChartTableViewList == null) {
            return;
        }

        // Both charts are line charts; any highlighted point is cleared when the tab comes back.
        for (BaseChartView baseChartView : mChartTableViewList) {
            LineChart lineChart = (LineChart) baseChartView.getChartView();
            if (lineChart != null) {
                lineChart.highlightValue(null);
            }
        }
    }
}
