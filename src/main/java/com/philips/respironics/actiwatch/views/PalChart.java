/*
 * Shows physical activity levels as one stacked bar per day, with a four-entry color legend below.
 * produceChartView gets the bar chart from ChartProvider, and getAggregatorDecoratorMap pairs an
 * activity count aggregator with a PAL decorator. setChartData receives the decorated output keyed
 * by date and turns each entry into one bar and one day-of-month label. Labels are stored in
 * xAxisValues and read back by the inner formatter using the bar's x index, so both must be built
 * in the same loop. setChartData casts mBarChart to BarChart, so produceChartView must already
 * have stored a BarChart.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.charts.ChartProvider;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.aggregators.DBActivityCountAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.models.PalDecoratedData;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.ObservationDecorator;
import com.philips.respironics.actiwatch.utilities.PalDecorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PalChart extends BaseChartView {
    /**
     * Day-of-month labels where list index i is the x position of the bar built from the same map
     * entry.
     */
    private ArrayList<String> xAxisValues = new ArrayList<>();
    private View mBarChart;

    private TextView mSedLegend;
    private TextView mLigthLegend;
    private TextView mMediumLegend;
    private TextView mVigLegend;

    public PalChart(Context context) {
        // Passes this chart's own height resource to the base view.
        super(context, context.getResources().getDimensionPixelOffset(R.dimen.pal_chart_height));

        // Inflated with no parent, so the root's layout parameters are not applied until
        // setLegendsView attaches the view.
        View legendView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pal_legend, null);
        mSedLegend = legendView.findViewById(R.id.tv_legend_sed);
        mLigthLegend = legendView.findViewById(R.id.tv_legend_light);
        mMediumLegend = legendView.findViewById(R.id.tv_legend_medium);
        mVigLegend = legendView.findViewById(R.id.tv_legend_vig);
        // The legend labels are fully styled before the legend view is handed to the base class.
        setDataInLegends();
        setLegendsView(legendView);
    }

    /**
     * Applies data to legends view.
     */
    private void setDataInLegends() {
        // The top drawable is set before the tint call, because setTextViewDrawableColor only
        // tints the drawables present at that moment; swapping the order would leave the new
        // drawable untinted.
        mSedLegend.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pal_rounded_rectangle, 0, 0);
        setTextViewDrawableColor(mSedLegend, R.color.pal_sedentary);
        mSedLegend.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xs));

        mLigthLegend.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pal_rounded_rectangle, 0, 0);
        setTextViewDrawableColor(mLigthLegend, R.color.pal_light);
        mLigthLegend.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xs));

        mMediumLegend.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pal_rounded_rectangle, 0, 0);
        setTextViewDrawableColor(mMediumLegend, R.color.pal_medium);
        mMediumLegend.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xs));

        mVigLegend.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pal_rounded_rectangle, 0, 0);
        setTextViewDrawableColor(mVigLegend, R.color.pal_vigorous);
        mVigLegend.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xs));
    }

    @Override
    public View produceChartView() {
        // Holds color resource ids, not resolved color ints, in the same sedentary-to-vigorous
        // order as each bar's stack values in setChartData.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(R.color.pal_sedentary);
        colors.add(R.color.pal_light);
        colors.add(R.color.pal_medium);
        colors.add(R.color.pal_vigorous);

        // Arrow drawable resource ids follow the same four-level order as the colors list.
        ArrayList<Integer> arrowColors = new ArrayList<>();
        arrowColors.add(R.drawable.pal_sed_arrow);
        arrowColors.add(R.drawable.pal_light_arrow);
        arrowColors.add(R.drawable.pal_medium_arrow);
        arrowColors.add(R.drawable.pal_vigorous_arrow);
        mBarChart = ChartProvider.getStackedBarChart(getContext(), colors, arrowColors);
        return mBarChart;
    }

    @Override
    protected Map<DBAggregatorTask, ObservationDecorator> getAggregatorDecoratorMap(IAggregatorListener listener) {
        Map<DBAggregatorTask, ObservationDecorator> map = new HashMap<>();
        // Only one aggregator is registered, so setChartData only ever acts on a
        // DBActivityCountAggregator result.
        map.put(new DBActivityCountAggregator(getContext(), listener), new PalDecorator(getContext()));
        return map;
    }

    @Override
    public void setChartData(DBAggregatorTask task, Map<Date, ObservationDecoratedData> output) {
        // Results from any other task type are ignored and leave the chart unchanged.
        if (task instanceof DBActivityCountAggregator) {
            CommonUtils.logDebug("RECEIVED PAL CHART DATA");
            // Old labels are cleared so that list indices restart at 0 together with the bar index
            // i.
            xAxisValues.clear();
            ArrayList<BarEntry> barArray = new ArrayList<>();
            int i = 0;
            // Bars are placed in the map's iteration order, so they appear in date order only if
            // the supplied map iterates by date.
            for (Map.Entry<Date, ObservationDecoratedData> item : output.entrySet()) {
                Date date = item.getKey();
                // The "d" pattern gives the day of the month without zero padding; for example,
                // the 5th becomes "5" and the 23rd becomes "23".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d", Locale.getDefault());
                String outputDateStr = simpleDateFormat.format(date);
                xAxisValues.add(outputDateStr);

                // This cast requires the paired PalDecorator to have produced PalDecoratedData for
                // every date.
                PalDecoratedData data = (PalDecoratedData) item.getValue();
                // Stack values must stay in the same order as the colors list from
                // produceChartView, because each stack segment takes its color by position.
                float vals[] = new float[]{(float) data.getSedentaryValue(), (float) data.getLightValue(), (float) data.getMediumValue(), (float) data.getVigorousValue()};
                // Bars sit at consecutive x positions, so three dates produce bars at x = 0, 1 and
                // 2.
                barArray.add(new BarEntry(i, vals));
                i++;
            }
            ChartProvider.setStackedBarChartData(getContext(), (BarChart) mBarChart, barArray);
            XAxis xAxis = ((BarChart) mBarChart).getXAxis();
            // A new formatter is set on each update; it reads xAxisValues when the axis is drawn,
            // so it always reflects the latest labels.
            xAxis.setValueFormatter(new XAxisValueFormatter());
            mBarChart.invalidate();
        }
    }

    /**
     * SRC_IN keeps only the drawable's shape and replaces its pixels with the given color. Null
     * slots among the four compound drawables are skipped.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public int getTitle() {
        return R.string.PHYSICAL_ACTIVITY_LEVELS;
    }

    @Override
    public int getXAxisDesc() {
        return R.string.DAYS;
    }

    @Override
    public int getYAxisDesc() {
        return R.string.PERCENTAGE;
    }

    private class XAxisValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float axis value is truncated to an index, for example 1.9 becomes 1, so the
            // axis must only request values from 0 to size - 1.
            return xAxisValues.get((int) value);
        }
    }
}
