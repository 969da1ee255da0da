/*
 * Shows daily active energy as a bar chart for the days BaseChartView loads. One aggregator task,
 * paired with the energy decorator, supplies a day-ordered map. setChartData turns that map into
 * one bar per day, with x index i holding day i, and fills xAxisValues with day labels that
 * XAxisValueFormatter reads back by the same index. The chart is created once in produceChartView,
 * and each later load replaces the data set on that same instance.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.charts.ChartProvider;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.aggregators.DBActiveEnergyExpenditureAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.models.EnergyBurntDecoratedData;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.EnergyBurntDecorator;
import com.philips.respironics.actiwatch.utilities.ObservationDecorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Bar chart of daily active energy expenditure in kcal, with bar i labelled by xAxisValues[i].
 */
public class ActiveEnergyExpenditureChart extends BaseChartView {

    /**
     * Starting y-axis maximum, in kcal.
     */
    private static final int INITIAL_Y_AXIS_MAX_VALUE = 500;
    /**
     * Kept as a View and cast to BarChart where it is used. It must be set by produceChartView
     * before any data arrives; getView ensures this by calling produceChartView before
     * getChartData.
     */
    private View mBarChart;
    /**
     * Labels for the x indices, rebuilt on every load. The formatter reads them by index, so the
     * list must hold one entry per bar.
     */
    private ArrayList<String> xAxisValues = new ArrayList<>();

    public ActiveEnergyExpenditureChart(Context context) {
        super(context);
    }

    @Override
    protected View produceChartView() {
        mBarChart = ChartProvider.getBarChart(getContext(), R.color.aee_bar_color);
        return mBarChart;
    }

    @Override
    protected Map<DBAggregatorTask, ObservationDecorator> getAggregatorDecoratorMap(IAggregatorListener listener) {
        Map<DBAggregatorTask, ObservationDecorator> result = new HashMap<>();
        // A new task on every call. BaseChartView uses this task instance as the key that finds
        // the decorator again when the task's results come back.
        result.put(new DBActiveEnergyExpenditureAggregator(getContext(), listener), new EnergyBurntDecorator(getContext()));
        return result;
    }

    @Override
    protected void setChartData(DBAggregatorTask task, Map<Date, ObservationDecoratedData> sortedData) {
        // Results from any other task type are ignored.
        if (task instanceof DBActiveEnergyExpenditureAggregator) {
            CommonUtils.logDebug("RECEIVED ACTIVE ENERGY CHART DATA");

            ArrayList<BarEntry> yVals = new ArrayList<>();
            int index = 0;
            // Cleared so that a reload replaces the labels instead of appending a second set after
            // the first.
            xAxisValues.clear();

            for (Map.Entry<Date, ObservationDecoratedData> entry : sortedData.entrySet()) {
                // Day of month only, so 3 March becomes "3". The map's order gives each day its x
                // index; for example, 15 entries give bars 0 to 14.
                xAxisValues.add(new SimpleDateFormat("d", Locale.getDefault()).format(entry.getKey()));

                // Days without data carry the value 0 from the decorator.
                EnergyBurntDecoratedData data = (EnergyBurntDecoratedData) entry.getValue();
                // The cast assumes the energy decorator produced every value. A value of another
                // type would throw ClassCastException here.
                yVals.add(new BarEntry(index, data.getEnergyBurntValue()));
                index++;
            }

            // The data set gets an empty label because the card's title and axis descriptions
            // already name the data.
            BarDataSet set1 = new BarDataSet(yVals, "");

            ChartProvider.setBarChartData((BarChart) mBarChart, set1, R.color.aee_bar_color, INITIAL_Y_AXIS_MAX_VALUE,
                    getContext(), R.drawable.steps_arrow);

            ((BarChart) mBarChart).getXAxis().setValueFormatter(new XAxisValueFormatter());

            ((BarChart) mBarChart).setExtraLeftOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xxxxs));

            // Redraws the chart with the new data set and formatter.
            mBarChart.invalidate();
        }
    }

    @Override
    protected int getTitle() {
        return R.string.ACTIVE_ENERGY_EXPENDITURE;
    }

    @Override
    protected int getXAxisDesc() {
        return R.string.DAYS;
    }

    @Override
    protected int getYAxisDesc() {
        return R.string.KCAL;
    }

    private class XAxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float axis value is truncated to an index, so 2.0 reads the third day's label.
            // An index past the end of the list throws IndexOutOfBoundsException.
            return xAxisValues.get((int) value);
        }
    }
}
