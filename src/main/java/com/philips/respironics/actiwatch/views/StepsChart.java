/*
 * Draws a bar chart of daily step counts. getAggregatorDecoratorMap pairs a steps aggregator with
 * a steps decorator. setChartData turns each entry of the date-keyed map into one bar at a running
 * index and keeps that day's label at the same position in xAxisValues. The inner formatter maps
 * axis values back to those labels, so labels and bars must be rebuilt together.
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
import com.philips.respironics.actiwatch.database.aggregators.DBStepsAggregator;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.models.StepsDecoratedData;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.ObservationDecorator;
import com.philips.respironics.actiwatch.utilities.StepsDecorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StepsChart extends BaseChartView {

    /**
     * Handed to ChartProvider.setBarChartData on every update, on the step-count scale the bars
     * use.
     */
    private static final int INITIAL_Y_AXIS_MAX_VALUE = 1000;
    /**
     * Held as a View but set to the BarChart from ChartProvider.getBarChart; setChartData casts
     * and uses it, so produceChartView must run first.
     */
    private View mBarChart;
    /**
     * Day-of-month labels, one per bar, in bar index order.
     */
    private ArrayList<String> xAxisValues = new ArrayList<>();

    public StepsChart(Context context) {
        super(context);
    }

    @Override
    public View produceChartView() {
        mBarChart = ChartProvider.getBarChart(getContext(), R.color.steps_bar_color);
        return mBarChart;
    }

    @Override
    protected Map<DBAggregatorTask, ObservationDecorator> getAggregatorDecoratorMap(IAggregatorListener listener) {
        Map<DBAggregatorTask, ObservationDecorator> result = new HashMap<>();

        DBStepsAggregator task = new DBStepsAggregator(getContext(), listener);
        StepsDecorator decorator = new StepsDecorator(getContext());
        result.put(task, decorator);

        return result;
    }

    @Override
    public void setChartData(DBAggregatorTask task, Map<Date, ObservationDecoratedData> sortedData) {

        // Only the steps aggregator's results are drawn; other tasks are ignored.
        if (task instanceof DBStepsAggregator) {
            CommonUtils.logDebug("RECEIVED STEPS CHART DATA");

            ArrayList<BarEntry> yVals = new ArrayList<>();
            int index = 0;
            // Cleared so old labels cannot misalign with the new bars.
            xAxisValues.clear();

            for (Map.Entry<Date, ObservationDecoratedData> entry : sortedData.entrySet()) {
                Date key = entry.getKey();
                // Day of month without padding, e.g. the 5th becomes "5".
                String strDate = new SimpleDateFormat("d", Locale.getDefault()).format(key);
                xAxisValues.add(strDate);

                StepsDecoratedData data = (StepsDecoratedData) entry.getValue();
                // Bar height is the integer step count, with no missing-value marker to handle,
                // unlike the sleep charts.
                int val = data.getStepsValue();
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

            // Redraws with the new data and formatter.
            mBarChart.invalidate();
        }
    }

    @Override
    public int getTitle() {
        return R.string.DIAL_STEPS;
    }

    @Override
    public int getXAxisDesc() {
        return R.string.DAYS;
    }

    @Override
    public int getYAxisDesc() {
        return R.string.DIAL_STEPS;
    }

    private class XAxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The axis value is the bar index; casting to int picks its label, and an index
            // outside the list throws.
            return xAxisValues.get((int) value);
        }
    }
}
