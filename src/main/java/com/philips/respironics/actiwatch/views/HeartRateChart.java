/*
 * Draws daily low, average and high heart rate as three colored lines on one chart, with a
 * matching legend. getAggregatorDecoratorMap pairs each heart-rate aggregator with a decorator.
 * setChartData receives one aggregator's date-keyed results at a time and turns them into entries
 * indexed by position, plus a day-of-month label list. The low branch resets the shared list of
 * line sets, while the average and high branches append to it. Every call pushes the whole list to
 * the chart and rebinds the x-axis formatter to the latest labels.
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
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.charts.ChartProvider;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.database.aggregators.DBAverageHeartRateAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBHighHeartRateAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBLowHeartRateAggregator;
import com.philips.respironics.actiwatch.models.CardioDecoratedData;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.utilities.CardioDoubleDecorator;
import com.philips.respironics.actiwatch.utilities.CardioIntegerDecorator;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.ObservationDecorator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class HeartRateChart extends BaseChartView {
    /**
     * Passed to ChartProvider.getLineChart when the chart view is built.
     */
    public static final int Y_AXIS_MAX_VALUE = 300;
    /**
     * Set only in produceChartView, so setChartData needs that to have run first.
     */
    private View mLineChart;
    /**
     * Line sets shown on the chart, kept across setChartData calls so the three lines accumulate.
     */
    private ArrayList<ILineDataSet> mDataSets;
    /**
     * Day labels for the x axis, refilled on every setChartData call from that call's map.
     */
    private ArrayList<String> xAxisValues;
    private TextView  mHighHeartRate, mAvgHeartRate, mLowHeartRate;

    public HeartRateChart(Context context) {
        super(context, context.getResources().getDimensionPixelOffset(R.dimen.heart_rate_chart_height));
        mDataSets = new ArrayList<>();
        xAxisValues = new ArrayList<>();
        // Reuses the pal legend layout: its light, medium and vig slots become low, average and
        // high, and the sedentary slot is blanked.
        View mLayoutPalLegend = LayoutInflater.from(getContext()).inflate(R.layout.layout_pal_legend, null);
        TextView mSedentary = mLayoutPalLegend.findViewById(R.id.tv_legend_sed);
        mLowHeartRate = mLayoutPalLegend.findViewById(R.id.tv_legend_light);
        mAvgHeartRate = mLayoutPalLegend.findViewById(R.id.tv_legend_medium);
        mHighHeartRate = mLayoutPalLegend.findViewById(R.id.tv_legend_vig);
        mSedentary.setText("");
        mLowHeartRate.setText(R.string.CARDIO_LOW);
        mAvgHeartRate.setText(R.string.CARDIO_AVERAGE);
        mHighHeartRate.setText(R.string.CARDIO_HIGH);
        setDataInLegends();
        setLegendsView(mLayoutPalLegend);
    }

    private void setDataInLegends() {
        // Each label gets the rounded rectangle drawn above its text, tinted to the same color as
        // its line.
        mLowHeartRate.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.pal_rounded_rectangle,0,0);
        setTextViewDrawableColor(mLowHeartRate, R.color.heart_rate_low);
        mLowHeartRate.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xs));

        mAvgHeartRate.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.pal_rounded_rectangle,0,0);
        setTextViewDrawableColor(mAvgHeartRate, R.color.heart_rate_avg);
        mAvgHeartRate.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xs));

        mHighHeartRate.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.pal_rounded_rectangle,0,0);
        setTextViewDrawableColor(mHighHeartRate, R.color.heart_rate_high);
        mHighHeartRate.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xs));
    }

    private void setTextViewDrawableColor(TextView textView, int color) {
        // getCompoundDrawables returns the left, top, right and bottom slots, any of which may be
        // null, and every non-null one is tinted. SRC_IN keeps the drawable's shape and replaces
        // its color.
        for (Drawable drawable: textView.getCompoundDrawables()) {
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
        // LinkedHashMap keeps insertion order low, average, high for anyone iterating it. The
        // decorators are created in a different order, but each is paired with its aggregator by
        // put.
        Map<DBAggregatorTask, ObservationDecorator> list = new LinkedHashMap<>();
        DBHighHeartRateAggregator highHeartRate = new DBHighHeartRateAggregator(getContext(), listener);
        DBLowHeartRateAggregator lowHeartRate = new DBLowHeartRateAggregator(getContext(), listener);
        DBAverageHeartRateAggregator avgHeartRate = new DBAverageHeartRateAggregator(getContext(), listener);
        CardioIntegerDecorator highCardioDecorator = new CardioIntegerDecorator(getContext(), R.string.CARDIO_HIGH);
        CardioDoubleDecorator avgCardioDecorator = new CardioDoubleDecorator(getContext(), R.string.CARDIO_AVERAGE);
        CardioIntegerDecorator lowCardioDecorator = new CardioIntegerDecorator(getContext(), R.string.CARDIO_LOW);
        list.put(lowHeartRate, lowCardioDecorator);
        list.put(avgHeartRate, avgCardioDecorator);
        list.put(highHeartRate, highCardioDecorator);
        return list;
    }

    @Override
    protected void setChartData(DBAggregatorTask dbAggregatorTask, Map<Date, ObservationDecoratedData> map) {
        CommonUtils.logDebug("HEART RATE CHART");
        // Labels are cleared on every call, so the x axis follows the map from the most recent
        // call.
        xAxisValues.clear();
        // Only this branch clears mDataSets, so a low result starts a new set of lines and later
        // average and high results add to it.
        if (dbAggregatorTask instanceof DBLowHeartRateAggregator) {
            CommonUtils.logDebug("LOW HEART RATE CHART");
            ArrayList<Entry> lowEntries = new ArrayList<>();
            // Pattern "d" gives the day of month without padding; for example, the 7th becomes
            // "7".
            DateFormat formatter = new SimpleDateFormat("d", Locale.getDefault());
            int index = 0;
            for (Map.Entry<Date, ObservationDecoratedData> entry : map.entrySet()) {
                String date = formatter.format( entry.getKey());
                xAxisValues.add(date);
                // Each value is cast to CardioDecoratedData; any other type throws
                // ClassCastException.
                CardioDecoratedData decorator = (CardioDecoratedData) entry.getValue();
                int lowHR = decorator.getHeartRateValue();
                // X is the entry's position, not a date. With three days the x values are 0, 1, 2,
                // and the label list holds the same three days in the same order, which the
                // formatter relies on.
                lowEntries.add(new Entry(index, lowHR));
                index++;
            }
            // Empty label; the legend built in the constructor names the lines.
            LineDataSet lineDataSet = new LineDataSet(lowEntries, "");
            lineDataSetProperties(lineDataSet, R.color.heart_rate_low);
            mDataSets.clear();
            mDataSets.add(lineDataSet);
        }else if(dbAggregatorTask instanceof DBAverageHeartRateAggregator) {
            CommonUtils.logDebug("AVG HEART RATE CHART");
            ArrayList<Entry> avgEntries = new ArrayList<>();
            int index = 0;
            DateFormat formatter = new SimpleDateFormat("d", Locale.getDefault());
            for (Map.Entry<Date, ObservationDecoratedData> entry : map.entrySet()) {
                String date = formatter.format( entry.getKey());
                xAxisValues.add(date);
                CardioDecoratedData decorator = (CardioDecoratedData) entry.getValue();
                int avgHR = decorator.getHeartRateValue();
                avgEntries.add(new Entry(index, avgHR));
                index++;
            }
            LineDataSet lineDataSet = new LineDataSet(avgEntries, "");
            lineDataSetProperties(lineDataSet, R.color.heart_rate_avg);
            // Appended without clearing, after whatever sets are already in the list.
            mDataSets.add(lineDataSet);
        }else if(dbAggregatorTask instanceof DBHighHeartRateAggregator) {
            CommonUtils.logDebug("HIGH HEART RATE CHART");
            ArrayList<Entry> highEntries = new ArrayList<>();
            int index = 0;
            DateFormat formatter = new SimpleDateFormat("d", Locale.getDefault());
            for (Map.Entry<Date, ObservationDecoratedData> entry : map.entrySet()) {
                String date = formatter.format( entry.getKey());
                xAxisValues.add(date);
                CardioDecoratedData decorator = (CardioDecoratedData) entry.getValue();
                int highHR = decorator.getHeartRateValue();
                highEntries.add(new Entry(index, highHR));
                index++;
            }
            LineDataSet lineDataSet = new LineDataSet(highEntries, "");
            lineDataSetProperties(lineDataSet, R.color.heart_rate_high);
            mDataSets.add(lineDataSet);
        }
        // Hands the full list of sets to ChartProvider, then installs a new formatter bound to the
        // current label list and a small left offset before redrawing.
        ChartProvider.setLineChartData(getContext(), (LineChart) mLineChart, mDataSets);
        ((LineChart) mLineChart).getXAxis().setValueFormatter(new HeartRateChart.XAxisValueFormatter());
        ((LineChart) mLineChart).setExtraLeftOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xxxs));
        mLineChart.invalidate();
    }

    /**
     * Shared styling for all three lines: left axis, a 0.75-wide line, circles of radius 4 with a
     * radius-2 hole, and no highlight lines. Only the color differs between them.
     */
    private void lineDataSetProperties(LineDataSet lineDataSet, int color) {
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setColor(ContextCompat.getColor(getContext(), color));
        lineDataSet.setCircleColor(ContextCompat.getColor(getContext(), color));
        lineDataSet.setLineWidth(0.75f);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setDrawHighlightIndicators(false);
        lineDataSet.setCircleRadius(4f);
        lineDataSet.setCircleHoleRadius(2f);
    }

    /**
     * Title and axis descriptions are returned as string resource ids.
     */
    @Override
    protected int getTitle() {
        return R.string.HEART_RATE;
    }

    @Override
    protected int getXAxisDesc() {
        return R.string.DAYS;
    }

    @Override
    protected int getYAxisDesc() {
        return R.string.BEATS_PER_MINUTE;
    }

    /**
     * Maps an x value back to its label by truncating to int, so 2.0 returns the third day label.
     * It reads the live xAxisValues list, so labels follow the last setChartData call.
     */
    private class XAxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return xAxisValues.get((int) value);
        }

    }
}
