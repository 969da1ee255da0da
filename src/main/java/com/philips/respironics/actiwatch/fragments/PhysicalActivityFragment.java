/*
 * Tab fragment that stacks three bar charts (steps, active energy expenditure and PAL) in one
 * vertical container. The charts are built on the first redrawViews call after the view exists,
 * and later calls only refresh their data. onFragmentSelected clears any highlighted bar on each
 * chart when the tab is selected again.
 */
package com.philips.respironics.actiwatch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.views.ActiveEnergyExpenditureChart;
import com.philips.respironics.actiwatch.views.BaseChartView;
import com.philips.respironics.actiwatch.views.PalChart;
import com.philips.respironics.actiwatch.views.StepsChart;

import java.util.ArrayList;
import java.util.List;

public class PhysicalActivityFragment extends BaseTabFragment {

    private LinearLayout mLayoutBarCharts;
    private List<BaseChartView> mChartTableViewList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_physical_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mLayoutBarCharts = (LinearLayout) view.findViewById(R.id.layout_bar_chart);
        // Reset with every new view so the next redrawViews builds charts for this layout rather
        // than reusing views added to an earlier one.
        mChartTableViewList = null;
    }

    @Override
    public void redrawViews() {
        // Before onViewCreated there is no container to fill, so the call is ignored.
        if (mLayoutBarCharts == null) {
            return;
        }

        // The first call after the view is created creates the charts and adds their views; later calls only reload data
        // into the existing charts.
        if (mChartTableViewList == null) {
            mChartTableViewList = new ArrayList<>();
            mChartTableViewList.add(new StepsChart(getContext()));
            mChartTableViewList.add(new ActiveEnergyExpenditureChart(getContext()));
            mChartTableViewList.add(new PalChart(getContext()));
            // Empties the container first so it holds only these three chart views, top to bottom
            // in list order.
            mLayoutBarCharts.removeAllViews();
            for (BaseChartView chartTableView : mChartTableViewList) {
                mLayoutBarCharts.addView(chartTableView.getView());
            }
        } else {
            for (BaseChartView chartTableView : mChartTableViewList) {
                // Reloads each chart's data in place without recreating its view.
                chartTableView.getChartData();
            }
        }
    }

    @Override
    public void onFragmentSelected() {

        super.onFragmentSelected();
        // mChartTableViewList stays null until redrawViews has built it after the view was
        // created; until then there is nothing to clear.
        if (mChartTableViewList == null) {
            return;
        }

        for (BaseChartView chartTableView : mChartTableViewList) {

            // Each of the three chart types holds a BarChart; passing null to highlightValue
            // removes the current selection, so the tab never reopens with a stale highlighted
            // bar.
            if (chartTableView instanceof StepsChart) {
                BarChart barChart = (BarChart) chartTableView.getChartView();
                // Skipped when the chart returns no view.
                if (barChart != null) {
                    barChart.highlightValue(null);
                }
            } else if (chartTableView instanceof ActiveEnergyExpenditureChart) {
                BarChart barChart = (BarChart) chartTableView.getChartView();
                if (barChart != null) {
                    barChart.highlightValue(null);
                }
            } else if (chartTableView instanceof PalChart) {
                BarChart barChart = (BarChart) chartTableView.getChartView();
                if (barChart != null) {
                    barChart.highlightValue(null);
                }
            }
        }
    }
}
