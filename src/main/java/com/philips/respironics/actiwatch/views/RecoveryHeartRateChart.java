/*
 * Plots the maximum recovery heart rate per day as points on a line chart that ChartProvider
 * builds. getAggregatorDecoratorMap pairs the max recovery heart rate aggregator with an integer
 * cardio decorator. setChartData turns each dated result into an Entry at a consecutive x index,
 * stores a day-of-month label for the axis formatter, and hands the set to ChartProvider with an
 * initial y maximum.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.charts.ChartProvider;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.database.aggregators.DBMaxRecoveryHeartRateAggregator;
import com.philips.respironics.actiwatch.models.CardioDecoratedData;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.utilities.CardioIntegerDecorator;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.ObservationDecorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RecoveryHeartRateChart extends BaseChartView {
    /**
     * Initial upper bound of the y axis in beats per minute, passed to ChartProvider with the
     * data.
     */
    private static final int INITIAL_Y_AXIS_MAX_VALUE = 60;
    private View mScatteredChart;
    private ArrayList<String> xAxisValues = new ArrayList<>();

    public RecoveryHeartRateChart(Context context) {
        // Uses the base constructor without a height argument and attaches no legend view.
        super(context);
    }

    @Override
    protected View produceChartView() {
        mScatteredChart = ChartProvider.getScatteredChart(getContext());
        return mScatteredChart;
    }

    @Override
    protected void setChartData(DBAggregatorTask task, Map<Date, ObservationDecoratedData> output) {
        if (task instanceof DBMaxRecoveryHeartRateAggregator) {
            CommonUtils.logDebug("RECEIVED STEPS CHART DATA");
            ArrayList<Entry> values = new ArrayList<>();
            xAxisValues.clear();
            int x = 0;
            for (Map.Entry<Date, ObservationDecoratedData> item : output.entrySet()) {
                Date date = item.getKey();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d", Locale.getDefault());
                String outputDateStr = simpleDateFormat.format(date);
                xAxisValues.add(outputDateStr);
                CardioDecoratedData data = (CardioDecoratedData) item.getValue();
                int maxHeartRate = data.getHeartRateValue();
                // A zero reading is replaced by -1 before plotting, so a zero day is not drawn at
                // 0. For example, readings 0 and 72 become entries (0, -1) and (1, 72).
                if (maxHeartRate == 0)
                    maxHeartRate = -1;
                values.add(new Entry(x, maxHeartRate));
                x++;
            }

            // A single unnamed data set holds every daily point.
            LineDataSet dataSet = new LineDataSet(values, "");
            ChartProvider.setScatteredChartData(getContext(), (LineChart) mScatteredChart, dataSet, INITIAL_Y_AXIS_MAX_VALUE);
            // After ChartProvider has configured the set, this recalculates its cached minimum and
            // maximum from the entries.
            dataSet.notifyDataSetChanged();
            XAxis xAxis = ((LineChart) mScatteredChart).getXAxis();
            xAxis.setValueFormatter(new XAxisValueFormatter());
            ((LineChart) mScatteredChart).setExtraLeftOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xxxs));
            mScatteredChart.invalidate();
        }
    }

    @Override
    protected Map<DBAggregatorTask, ObservationDecorator> getAggregatorDecoratorMap(IAggregatorListener listener) {
        Map<DBAggregatorTask, ObservationDecorator> map = new HashMap<>();
        map.put(new DBMaxRecoveryHeartRateAggregator(getContext(), listener), new CardioIntegerDecorator(getContext(), R.string.CARDIO_HEART_RATE_RECOVERY));
        return map;
    }

    @Override
    protected int getTitle() {
        return R.string.HEART_RATE_RECOVERY;
    }

    @Override
    public int getXAxisDesc() {
        return R.string.DAYS;
    }

    @Override
    public int getYAxisDesc() {
        return R.string.BEATS_PER_MINUTE;
    }

    private class XAxisValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Rounds to the nearest index, so 0.6 maps to label 0 + 1 = 1, unlike the truncating
            // formatters in the other charts.
            return xAxisValues.get(Math.round(value));
        }
    }
}
