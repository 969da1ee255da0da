/*
 * Draws a bar chart of nightly sleep efficiency, one bar per day. getAggregatorDecoratorMap pairs
 * a sleep-data aggregator with an efficiency decorator. setChartData takes the date-keyed map it
 * is handed and turns each entry into a bar at a running index. At the same time it records that
 * day's label in xAxisValues. The inner formatter reads the labels back by bar index, so labels
 * and bars must always be rebuilt together in one pass.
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
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.database.aggregators.DBSleepDataAggregator;
import com.philips.respironics.actiwatch.database.models.SleepEfficiencyDacoratedData;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.ObservationDecorator;
import com.philips.respironics.actiwatch.utilities.SleepEfficiencyDecaorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SleepEfficiencyChart extends BaseChartView {

    /**
     * Handed to ChartProvider.setBarChartData on every update; 100 fits the percent scale named by
     * getYAxisDesc.
     */
    private static final int INITIAL_Y_AXIS_MAX_VALUE = 100;
    /**
     * Held as a View but set to the BarChart from ChartProvider.getBarChart; setChartData casts
     * and uses it, so produceChartView must run before any data arrives.
     */
    private View mBarChart;
    /**
     * Day-of-month labels, one per bar, in the same order as the bar x indices.
     */
    private ArrayList<String> xAxisValues = new ArrayList<>();

    public SleepEfficiencyChart(Context context) {
        super(context);
    }

    @Override
    protected View produceChartView() {
        mBarChart = ChartProvider.getBarChart(getContext(), R.color.steps_bar_color);
        return mBarChart;
    }

    @Override
    protected void setChartData(DBAggregatorTask task, Map<Date, ObservationDecoratedData> sortedData) {

        // Only results from the sleep-data aggregator are drawn; any other task is ignored and the
        // chart keeps what it showed.
        if (task instanceof DBSleepDataAggregator) {
            CommonUtils.logDebug("RECEIVED SLEEP CHART DATA");

            ArrayList<BarEntry> yVals = new ArrayList<>();
            int index = 0;
            // Cleared so labels from an earlier update cannot shift against the new bars.
            xAxisValues.clear();

            for (Map.Entry<Date, ObservationDecoratedData> entry : sortedData.entrySet()) {
                Date key = entry.getKey();
                // Pattern "d" gives the day of month without padding, e.g. a date on the 5th
                // becomes "5".
                String strDate = new SimpleDateFormat("d", Locale.getDefault()).format(key);
                xAxisValues.add(strDate);

                SleepEfficiencyDacoratedData data = (SleepEfficiencyDacoratedData) entry.getValue();
                int val = 0;
                // "_" marks a missing value and plots as a zero-height bar; otherwise the text is
                // parsed and truncated, e.g. "87.9" becomes 87.
                if (!data.getEfficiency().equalsIgnoreCase("_")) {
                    double dVal = Double.parseDouble(data.getEfficiency());
                    val = (int) dVal;
                }
                BarEntry entryVal = new BarEntry(index, val);
                yVals.add(entryVal);
                index++;
            }

            BarDataSet set1 = new BarDataSet(yVals, "");

            ChartProvider.setBarChartData((BarChart) mBarChart, set1, R.color.steps_bar_color, INITIAL_Y_AXIS_MAX_VALUE,
                    getContext(), R.drawable.steps_arrow);

            // setting custom formatters for x axes values
            ((BarChart) mBarChart).getXAxis().setValueFormatter(new XAxisValueFormatter());

            ((BarChart) mBarChart).setExtraLeftOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xxxxs));

            // Redraws so the new data set, formatter and offset take effect.
            mBarChart.invalidate();
        }
    }

    @Override
    protected Map<DBAggregatorTask, ObservationDecorator> getAggregatorDecoratorMap(IAggregatorListener listener) {
        // One aggregator mapped to its decorator; the listener goes to the aggregator.
        Map<DBAggregatorTask, ObservationDecorator> result = new HashMap<>();

        DBSleepDataAggregator task = new DBSleepDataAggregator(getContext(), listener);
        SleepEfficiencyDecaorator decorator = new SleepEfficiencyDecaorator(getContext());
        result.put(task, decorator);

        return result;
    }

    @Override
    protected int getTitle() {
        return R.string.SLEEP_EFFICIENCY;
    }

    @Override
    protected int getXAxisDesc() {
        return R.string.DAYS;
    }

    @Override
    protected int getYAxisDesc() {
        return R.string.PERCENT;
    }

    private class XAxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The axis value is the bar index set in setChartData, so casting to int picks that
            // bar's label; an index outside the list throws.
            return xAxisValues.get((int) value);
        }
    }
}
