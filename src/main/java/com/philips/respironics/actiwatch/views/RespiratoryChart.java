/*
 * Plots daily minimum, average and maximum respiratory rates as three colored lines, with a legend
 * that reuses the PAL legend layout. The constructor relabels three legend slots as low, average
 * and high and tints them with the same colors that setChartProperties gives the lines. The first
 * slot's text is emptied, and it gets no drawable or tint here. setChartData fills three entry
 * lists in one pass over the dated results, so every line shares the same x index and the
 * day-of-month labels stored for the axis formatter.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.charts.ChartProvider;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.database.aggregators.DBRespirationAggregator;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.models.RespirationRateDecoratedData;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.ObservationDecorator;
import com.philips.respironics.actiwatch.utilities.RespirationRateDecorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class RespiratoryChart extends BaseChartView {
    /**
     * Fixed upper bound of the y axis in breaths per minute, passed to ChartProvider when the
     * chart is built.
     */
    private static final int Y_AXIS_MAX_VALUE = 50;
    private ArrayList<String> xAxisValues = new ArrayList<>();
    private View mLineChart;

    private TextView mLowRespiratoryRate;
    private TextView mAvgRespiratoryRate;
    private TextView mHighRespiratoryRate;

    public RespiratoryChart(Context context) {
        // Reuses the heart rate chart height resource for this chart.
        super(context, context.getResources().getDimensionPixelOffset(R.dimen.heart_rate_chart_height));

        // Inflated with no parent, so its root layout parameters wait until setLegendsView
        // attaches it. The four slot ids come from the PAL legend and are mapped here to blank,
        // low, average and high.
        View legendView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pal_legend, null);
        TextView tvLegendMeasured = legendView.findViewById(R.id.tv_legend_sed);
        mLowRespiratoryRate = legendView.findViewById(R.id.tv_legend_light);
        mAvgRespiratoryRate = legendView.findViewById(R.id.tv_legend_medium);
        mHighRespiratoryRate = legendView.findViewById(R.id.tv_legend_vig);

        // The first slot keeps its view but shows no text.
        tvLegendMeasured.setText("");
        mLowRespiratoryRate.setText(R.string.CARDIO_LOW);
        mAvgRespiratoryRate.setText(R.string.CARDIO_AVERAGE);
        mHighRespiratoryRate.setText(R.string.CARDIO_HIGH);

        setDataInLegends();
        setLegendsView(legendView);
    }

    /**
     * Applies data to legends view.
     */
    private void setDataInLegends() {
        mLowRespiratoryRate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pal_rounded_rectangle, 0, 0);
        // Low, average and high use the same color resources that setChartData passes to
        // setChartProperties for the min, avg and max lines.
        setTextViewDrawableColor(mLowRespiratoryRate, R.color.heart_rate_low);
        mLowRespiratoryRate.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xs));

        mAvgRespiratoryRate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pal_rounded_rectangle, 0, 0);
        setTextViewDrawableColor(mAvgRespiratoryRate, R.color.heart_rate_avg);
        mAvgRespiratoryRate.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xs));

        mHighRespiratoryRate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pal_rounded_rectangle, 0, 0);
        setTextViewDrawableColor(mHighRespiratoryRate, R.color.heart_rate_high);
        mHighRespiratoryRate.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xs));
    }

    /**
     * Tints each non-null compound drawable with SRC_IN, so the drawable keeps its shape but takes
     * the given color.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    protected View produceChartView() {
        mLineChart = ChartProvider.getLineChart(getContext(), Y_AXIS_MAX_VALUE);
        return mLineChart;
    }

    @Override
    protected Map<DBAggregatorTask, ObservationDecorator> getAggregatorDecoratorMap(IAggregatorListener listener) {
        // Insertion order is kept, but with a single aggregator registered it has no effect on the
        // result.
        Map<DBAggregatorTask, ObservationDecorator> map = new LinkedHashMap<>();
        map.put(new DBRespirationAggregator(getContext(), listener), new RespirationRateDecorator(getContext()));
        return map;
    }

    @Override
    protected void setChartData(DBAggregatorTask task, Map<Date, ObservationDecoratedData> output) {
        if (task instanceof DBRespirationAggregator) {
            CommonUtils.logDebug("RECEIVED RESPIRATORY CHART DATA");
            ArrayList<Entry> maxData = new ArrayList<>();
            ArrayList<Entry> avgData = new ArrayList<>();
            ArrayList<Entry> minData = new ArrayList<>();
            xAxisValues.clear();
            // One shared index keeps the min, avg and max points for the same date at the same x
            // position.
            int i = 0;
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            for (Map.Entry<Date, ObservationDecoratedData> item : output.entrySet()) {
                Date date = item.getKey();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d", Locale.getDefault());
                String outputDateStr = simpleDateFormat.format(date);
                xAxisValues.add(outputDateStr);

                RespirationRateDecoratedData data = (RespirationRateDecoratedData) item.getValue();
                int maxRespirationRate = data.getMaxRespirationRate();
                // The average is truncated toward zero when cast, so 14.7 breaths per minute is
                // plotted as 14.
                int avgRespirationRate = (int) data.getAvgRespirationRate();
                int minRespirationRate = data.getMinRespirationRate();
                maxData.add(new Entry(i, maxRespirationRate));
                avgData.add(new Entry(i, avgRespirationRate));
                minData.add(new Entry(i, minRespirationRate));
                i++;
            }

            // Data sets are added in min, avg, max order, each with its matching low, avg or high
            // color.
            LineDataSet dataSetMin = new LineDataSet(minData, "");
            setChartProperties(dataSetMin, R.color.heart_rate_low);
            dataSets.add(dataSetMin);
            LineDataSet dataSetAvg = new LineDataSet(avgData, "");
            setChartProperties(dataSetAvg, R.color.heart_rate_avg);
            dataSets.add(dataSetAvg);
            LineDataSet dataSetMax = new LineDataSet(maxData, "");
            setChartProperties(dataSetMax, R.color.heart_rate_high);
            dataSets.add(dataSetMax);

            // ChartProvider receives all three lines at once, and the formatter is attached
            // afterwards.
            ChartProvider.setLineChartData(getContext(), (LineChart) mLineChart, dataSets);
            XAxis xAxis = ((LineChart) mLineChart).getXAxis();
            xAxis.setValueFormatter(new XAxisValueFormatter());
            ((LineChart) mLineChart).setExtraLeftOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xxxs));
            mLineChart.invalidate();
        }
    }

    /**
     * Gives every line the same styling: left-axis scaling, a 0.75 line width, and circles of
     * radius 4 with a radius-2 hole, in the given color.
     */
    private void setChartProperties(LineDataSet dataSet, int color) {
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setDrawCircles(true);
        dataSet.setColor(ContextCompat.getColor(getContext(), color));
        dataSet.setCircleColor(ContextCompat.getColor(getContext(), color));
        dataSet.setLineWidth(0.75f);
        dataSet.setDrawCircleHole(true);
        // Tapping a point draws no highlight crosshair lines.
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setCircleRadius(4);
        dataSet.setCircleHoleRadius(2);
    }

    @Override
    protected int getTitle() {
        return R.string.RESPIRATORY_TAB;
    }

    @Override
    protected int getXAxisDesc() {
        return R.string.DAYS;
    }

    @Override
    protected int getYAxisDesc() {
        return R.string.BREATHS_PER_MINUTE;
    }

    private class XAxisValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float axis value is truncated to an index, so only values from 0 to size - 1 are
            // valid lookups into xAxisValues.
            return xAxisValues.get((int) value);
        }
    }
}
