/*
 * Draws a bar chart of total sleep per day, with bar heights in hours. getAggregatorDecoratorMap
 * pairs the sleep-data aggregator with a total-sleep decorator. setChartData turns each entry of
 * the date-keyed map into a bar at a running index and stores its day-of-month label in the same
 * order. calculateTotalSleep converts the decorator's hour and minute strings into one float, and
 * the inner formatter looks up labels by bar index.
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
import com.philips.respironics.actiwatch.database.models.SleepTotalDecoratedData;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.ObservationDecorator;
import com.philips.respironics.actiwatch.utilities.SleepTotalDacorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SleepTotalChart extends BaseChartView {

    /**
     * Handed to ChartProvider.setBarChartData on each update; bar heights are in hours, so 8 sits
     * on that scale.
     */
    private static final int INITIAL_Y_AXIS_MAX_VALUE = 8;
    private View mBarChart;
    private ArrayList<String> xAxisValues = new ArrayList<>();

    public SleepTotalChart(Context context) {
        super(context);
    }

    @Override
    protected View produceChartView() {
        mBarChart = ChartProvider.getBarChart(getContext(), R.color.steps_bar_color);
        return mBarChart;
    }

    @Override
    protected void setChartData(DBAggregatorTask task, Map<Date, ObservationDecoratedData> sortedData) {

        // Results from any other aggregator are ignored.
        if (task instanceof DBSleepDataAggregator) {
            CommonUtils.logDebug("RECEIVED SLEEP CHART DATA");

            ArrayList<BarEntry> yVals = new ArrayList<>();
            int index = 0;
            // Cleared so labels line up with the bars of this update only.
            xAxisValues.clear();

            for (Map.Entry<Date, ObservationDecoratedData> entry : sortedData.entrySet()) {
                Date key = entry.getKey();
                // Day of month without padding, e.g. the 5th becomes "5".
                String strDate = new SimpleDateFormat("d", Locale.getDefault()).format(key);
                xAxisValues.add(strDate);

                SleepTotalDecoratedData data = (SleepTotalDecoratedData) entry.getValue();
                float val = 0;
                // A bar is zero only when both hours and minutes are "_"; if just one is missing,
                // calculateTotalSleep treats it as zero.
                if (!data.getHrs().equalsIgnoreCase("_") || !data.getMin().equalsIgnoreCase("_")) {
                    val = calculateTotalSleep(data);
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

            // Redraws with the new data set, formatter and offset.
            mBarChart.invalidate();
        }
    }

    @Override
    protected Map<DBAggregatorTask, ObservationDecorator> getAggregatorDecoratorMap(IAggregatorListener listener) {
        Map<DBAggregatorTask, ObservationDecorator> result = new HashMap<>();

        // Same sleep-data aggregator class as the efficiency chart, paired with the total-sleep
        // decorator instead.
        DBSleepDataAggregator task = new DBSleepDataAggregator(getContext(), listener);
        SleepTotalDacorator decorator = new SleepTotalDacorator(getContext());
        result.put(task, decorator);

        return result;
    }

    // Hours with the minutes appended as a single tenth-of-an-hour digit
    private float calculateTotalSleep(SleepTotalDecoratedData sleepTotalDecoratedData) {
        // Missing hours ("_") fall back to "0" so the built string still parses.
        String h = "0";

        if (!sleepTotalDecoratedData.getHrs().equalsIgnoreCase("_")) {
            h = sleepTotalDecoratedData.getHrs();
        }

        double mins = 0;
        if (!sleepTotalDecoratedData.getMin().equalsIgnoreCase("_")) {
            // Minutes become tenths of an hour, truncated to one digit: 45 minutes gives 450 / 60
            // = 7.5, kept as 7, so hours "6" with minutes "45" builds "6.7".
            int minutes = Integer.parseInt(sleepTotalDecoratedData.getMin());
            mins = minutes * 10;
            mins = mins / 60;
            return Float.parseFloat(h + "." + (int) mins);
        } else {
            // No minutes means whole hours, e.g. "7" becomes "7.0" and parses to 7.0.
            h = h + ".0";
            return Float.parseFloat(h);
        }
    }

    @Override
    protected int getTitle() {
        return R.string.TOTAL_SLEEP;
    }

    @Override
    protected int getXAxisDesc() {
        return R.string.DAYS;
    }

    @Override
    protected int getYAxisDesc() {
        // The y axis reuses the title string.
        return R.string.TOTAL_SLEEP;
    }

    private class XAxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The axis value is the bar index from setChartData; casting to int picks that bar's
            // label, and an index outside the list throws.
            return xAxisValues.get((int) value);
        }
    }
}
