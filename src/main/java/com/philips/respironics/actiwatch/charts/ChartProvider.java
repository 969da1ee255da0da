/*
 * Builds and fills MPAndroidChart views for the app's bar, stacked bar, line and dot-only charts.
 * Each chart type has a static factory that creates a full-size chart with the shared font,
 * colours, axes and offsets, and a matching setter that attaches data later. A caller first takes
 * the View from a get method, casts it to BarChart or LineChart, and then passes it to the
 * matching set method. The setters pick the left-axis maximum and label count so that the grid
 * steps fall on round values, clear any old highlight, start an animation and attach a marker
 * view.
 */
package com.philips.respironics.actiwatch.charts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.philips.respironics.actiwatch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and constants, so it keeps no state between calls; all chart state
 * lives on the chart objects passed in and returned.
 */
public class ChartProvider {

  /**
   * Used as the lower bound of every left Y axis, so bars, lines and dots all start from zero.
   */
  private static final float AXIS_MIN_VALUE = 0f;
  private static final float EXTRA_RIGHT_OFFSET_LINE_CHART = 25.0f;
  private static final float EXTRA_TOP_OFFSET = 35.0f;
  private static final float EXTRA_RIGHT_OFFSET_SCATTERED_CHART = 20f;
  /**
   * Bar width as a fraction of one x step, so 0.6 leaves a gap of 0.4 of a step between
   * neighbouring bars.
   */
  private static final float BAR_WIDTH = 0.6f;
  /**
   * Rounding step for the dot chart's maximum; together with 11 forced labels it gives 10 equal
   * intervals.
   */
  private static final int DIVISIBLE_FACTOR = 10;
  private static final int X_AXIS_VALUE_COUNT = 14;
  /**
   * Nine forced labels make eight intervals, which pairs with Y_AXIS_VALUE_COUNT so that a maximum
   * rounded to a multiple of 8 gives whole-number steps.
   */
  private static final int Y_AXIS_LABEL_COUNT = 9;
  /**
   * Eleven forced labels make ten intervals, so a maximum of 100 labels 0, 10, …, 100; the
   * stacked, line and dot charts all use it.
   */
  private static final int Y_AXIS_LABEL_COUNT_HHR = 11;
  private static final int Y_AXIS_VALUE_COUNT = 8;
  private static final int LINE_CHART_ANIM_DURATION_IN_MILLI = 3000;
  private static final int MAX_Y_VALUE_STACKED_CHART = 100;
  private static final int CHART_DELAY_ANIMATION_IN_MILLIS = 1200;

  /**
   * Builds a single-series bar chart drawn by AWBarChartRenderer, which receives pGraphLabelResId;
   * markers stay off here and are switched on by setBarChartData.
   */
  public static View getBarChart(final Context pContext, final int pGraphLabelResId) {
    BarChart barChart = new BarChart(pContext);
    barChart.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    barChart.getDescription().setEnabled(false);
    barChart.getLegend().setEnabled(false);

    XAxis xAxis = barChart.getXAxis();
    YAxis yAxisLeft = barChart.getAxisLeft();
    YAxis yAxisRight = barChart.getAxisRight();

    yAxisRight.setEnabled(false);

    // The font file name comes from a string resource and is loaded from the app assets; this
    // asset is read again on every chart creation.
    String fontName = pContext.getResources().getString(R.string.font_centrale_sans_rnd_book);
    Typeface typeface = Typeface.createFromAsset(pContext.getAssets(), fontName);

    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    xAxis.setLabelCount(X_AXIS_VALUE_COUNT);
    Resources resources = pContext.getResources();
    // getDimension returns pixels, and dividing by the density converts back to dp, the unit the
    // chart's setTextSize expects; for example 24 px at density 2.0 gives 12.
    float fontSizeSmall = resources.getDimension(R.dimen.fs_small) / resources
            .getDisplayMetrics().density;
    xAxis.setTextSize(fontSizeSmall);
    xAxis.setTypeface(typeface);
    xAxis.setAxisLineColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    xAxis.setTextColor(ContextCompat.getColor(pContext, R.color.axis_text_color));

    yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    yAxisLeft.setGridColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    yAxisLeft.setAxisMinimum(AXIS_MIN_VALUE);
    yAxisLeft.setDrawAxisLine(false);
    yAxisLeft.setTypeface(typeface);
    yAxisLeft.setTextSize(fontSizeSmall);
    yAxisLeft.setTextColor(ContextCompat.getColor(pContext, R.color.axis_text_color));

    // Casting to int drops the fraction, so a tick at 7.9 reads "7", and the axis labels never
    // show decimals.
    yAxisLeft.setValueFormatter(new IAxisValueFormatter() {
      @Override
      public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf((int) value).replaceAll(",", "");
      }
    });

    barChart.setRenderer(new AWBarChartRenderer(pContext, barChart, barChart.getAnimator(),
            barChart.getViewPortHandler(), pGraphLabelResId));
    // Extra top space keeps room above the bars, for example for the marker; the bottom offset
    // comes from a dimension resource.
    barChart.setExtraOffsets(0, EXTRA_TOP_OFFSET, 0, pContext.getResources().getDimensionPixelOffset(R.dimen.padding_xxs));
    barChart.setDrawMarkers(false);
    return barChart;
  }

  /**
   * Fills a chart made by getBarChart and recolours pDataSet in place. pYMinValue is the smallest
   * axis maximum allowed, and the data can only raise it.
   */
  public static void setBarChartData(BarChart pBarChart, BarDataSet pDataSet, int pBarColorResId,
                             int pYMinValue, Context pContext, int pArrowDrawableResId) {

    List<IBarDataSet> dataSets = new ArrayList<>();
    dataSets.add(pDataSet);

    pDataSet.setColor(ContextCompat.getColor(pContext, pBarColorResId));

    BarData data = new BarData(dataSets);
    data.setDrawValues(false);
    data.setBarWidth(BAR_WIDTH);
    data.notifyDataChanged();

    // Round the axis maximum up to the next multiple of the value count
    int maxYValue = (int) data.getYMax();
    // Example: data maximum 50 with pYMinValue 40 gives remainder 2 and a maximum of 48 + 8 = 56,
    // so nine labels step by 7. An exact multiple still moves up, so 48 becomes 56. If the data
    // maximum is not above pYMinValue, the passed value is kept unchanged.
    if (maxYValue > pYMinValue) {
      int remainder = maxYValue % Y_AXIS_VALUE_COUNT;
      pYMinValue = maxYValue - remainder + Y_AXIS_VALUE_COUNT;
    }

    pBarChart.getXAxis().setAxisLineColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    pBarChart.getAxisLeft().setGridColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    // Clears the maximum left by an earlier call before setting the new one, so refilling the same
    // chart gives a fresh scale.
    pBarChart.getAxisLeft().resetAxisMaximum();
    pBarChart.getAxisLeft().setAxisMaximum(pYMinValue);
    pBarChart.getAxisLeft().setLabelCount(Y_AXIS_LABEL_COUNT, true);
    // Drops any highlight from the old data so that a stale marker is not drawn over the new bars.
    pBarChart.highlightValue(null);
    pBarChart.animateY(CHART_DELAY_ANIMATION_IN_MILLIS, Easing.EasingOption.Linear);
    pBarChart.setDrawMarkers(true);
    // A new marker is made on each fill, using the bar colour and arrow resources given, so it
    // matches the bars just coloured.
    pBarChart.setMarker(new AWBarChartMarkerView(pContext, R.layout.custom_marker_view, pBarColorResId, pArrowDrawableResId));
    pBarChart.setScaleEnabled(false);
    pBarChart.setData(data);
    pBarChart.invalidate();
  }

  /**
   * Builds a stacked bar chart whose marker receives the light and deep sleep lists now.
   * setStackedBarChartData does not replace that marker, so other lists need a new chart. Unlike
   * getBarChart, markers are not switched off here.
   */
  public static View getStackedBarChart(Context pContext, ArrayList<Integer> pLightSleepData,
                   ArrayList<Integer> pDeepSleepData) {
    BarChart barChart = new BarChart(pContext);
    barChart.setLayoutParams(
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    barChart.getLegend().setEnabled(false);
    barChart.getDescription().setEnabled(false);
    barChart.getAxisLeft().setGridColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));

    XAxis xAxis = barChart.getXAxis();
    YAxis yAxisLeft = barChart.getAxisLeft();
    YAxis yAxisRight = barChart.getAxisRight();
    yAxisRight.setEnabled(false);
    String fontName = pContext.getResources().getString(R.string.font_centrale_sans_rnd_book);
    Typeface typeface = Typeface.createFromAsset(pContext.getAssets(), fontName);

    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    xAxis.setLabelCount(X_AXIS_VALUE_COUNT);
    Resources resources = pContext.getResources();
    float fontSizeSmall = resources.getDimension(R.dimen.fs_small) / resources
        .getDisplayMetrics().density;
    xAxis.setTextSize(fontSizeSmall);
    xAxis.setTypeface(typeface);
    xAxis.setTextColor(ContextCompat.getColor(pContext, R.color.axis_text_color));


    yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    yAxisLeft.setAxisMinimum(AXIS_MIN_VALUE);
    yAxisLeft.setDrawAxisLine(false);
    yAxisLeft.setTypeface(typeface);
    yAxisLeft.setTextSize(fontSizeSmall);
    yAxisLeft.setTextColor(ContextCompat.getColor(pContext, R.color.axis_text_color));

    yAxisLeft.setValueFormatter(new IAxisValueFormatter() {
      @Override
      public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf((int) value).replaceAll(",", "");
      }
    });

    // A custom renderer draws the stacked bars in place of the library's default bar rendering.
    AWStackedBarChartRenderer barChartRenderer = new AWStackedBarChartRenderer(pContext, barChart,
        barChart.getAnimator(), barChart.getViewPortHandler());
    barChart.setRenderer(barChartRenderer);
    barChart.setExtraOffsets(0, EXTRA_TOP_OFFSET, EXTRA_RIGHT_OFFSET_SCATTERED_CHART,
            pContext.getResources().getDimensionPixelOffset(R.dimen.padding_xxs));

    AWStackedBarChartMarkerView markerView = new AWStackedBarChartMarkerView(pContext, R.layout.custom_marker_view, pLightSleepData, pDeepSleepData);
    barChart.setMarker(markerView);
    return barChart;
  }

  /**
   * Wraps the entries in one unlabelled data set. The axis is fixed at 0 to 100 with 11 labels, so
   * the values are expected to lie in that range regardless of the data.
   */
  public static void setStackedBarChartData(Context pContext, BarChart pBarChart, ArrayList<BarEntry> pSleepData) {
    BarDataSet barDataSet = new BarDataSet(pSleepData, "");
    List<IBarDataSet> dataSets = new ArrayList<>();
    dataSets.add(barDataSet);

    BarData data = new BarData(dataSets);
    data.setDrawValues(false);
    data.setBarWidth(BAR_WIDTH);
    data.notifyDataChanged();

    pBarChart.getAxisLeft().resetAxisMaximum();
    pBarChart.getAxisLeft().setAxisMaximum(MAX_Y_VALUE_STACKED_CHART);
    pBarChart.getAxisLeft().setLabelCount(Y_AXIS_LABEL_COUNT_HHR, true);

    pBarChart.getXAxis().setAxisLineColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    pBarChart.highlightValue(null);
    pBarChart.animateY(CHART_DELAY_ANIMATION_IN_MILLIS, Easing.EasingOption.Linear);
    pBarChart.setScaleEnabled(false);
    pBarChart.setData(data);
    pBarChart.invalidate();
  }

  /**
   * Builds a line chart with grid lines on both axes and a fixed left-axis range of 0 to
   * pYMaxValue. setLineChartData does not change that range, so the maximum is chosen here once.
   */
  public static View getLineChart(final Context pContext, final int pYMaxValue) {
    LineChart lineChart = new LineChart(pContext);
    lineChart.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    lineChart.getDescription().setEnabled(false);
    lineChart.getLegend().setEnabled(false);

    XAxis xAxis = lineChart.getXAxis();
    YAxis yAxisLeft = lineChart.getAxisLeft();
    YAxis yAxisRight = lineChart.getAxisRight();
    String fontName = pContext.getResources().getString(R.string.font_centrale_sans_rnd_book);
    Typeface typeface = Typeface.createFromAsset(pContext.getAssets(), fontName);

    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawAxisLine(true);
    xAxis.setDrawGridLines(true);
    // Passing true forces exactly 14 evenly spaced x labels, so they may fall between data points;
    // the bar charts only request 14.
    xAxis.setLabelCount(X_AXIS_VALUE_COUNT, true);
    Resources resources = pContext.getResources();
    float fontSizeSmall = resources.getDimension(R.dimen.fs_small) / resources
        .getDisplayMetrics().density;
    xAxis.setTextSize(fontSizeSmall);
    xAxis.setTypeface(typeface);
    xAxis.setAxisLineColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    xAxis.setGridColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    xAxis.setTextColor(ContextCompat.getColor(pContext, R.color.axis_text_color));

    yAxisLeft.setDrawGridLines(true);
    yAxisLeft.setDrawAxisLine(true);
    yAxisLeft.setAxisMinimum(AXIS_MIN_VALUE);
    yAxisLeft.setGridColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    yAxisLeft.setTypeface(typeface);
    // With 11 forced labels the step is pYMaxValue / 10, for example 2000 gives 0, 200, …, 2000.
    yAxisLeft.setLabelCount(Y_AXIS_LABEL_COUNT_HHR, true);
    yAxisLeft.setAxisMaximum(pYMaxValue);
    yAxisLeft.setAxisLineColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    yAxisLeft.setTextSize(fontSizeSmall);
    yAxisLeft.setTextColor(ContextCompat.getColor(pContext, R.color.axis_text_color));

    yAxisLeft.setValueFormatter(new IAxisValueFormatter() {
      @Override
      public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf((int) value).replaceAll(",", "");
      }
    });

    yAxisRight.setDrawAxisLine(true);
    yAxisRight.setAxisLineColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    // The right-axis line settings above have no visible effect once the axis is disabled here.
    yAxisRight.setEnabled(false);
    lineChart.setExtraOffsets(0, EXTRA_TOP_OFFSET, EXTRA_RIGHT_OFFSET_LINE_CHART,
            pContext.getResources().getDimensionPixelOffset(R.dimen.padding_xxs));
    lineChart.setScaleEnabled(false);
    lineChart.setDrawMarkers(false);

    return lineChart;
  }

  /**
   * Attaches the given data sets as they are, without changing their colours or the axis range. No
   * invalidate follows, so the redraw relies on the animation started just before.
   */
  public static void setLineChartData(Context pContext, LineChart pLineChart, ArrayList<ILineDataSet> pStepsDataSet) {
    pLineChart.highlightValue(null);
    pLineChart.animateX(LINE_CHART_ANIM_DURATION_IN_MILLI, Easing.EasingOption.EaseInQuad);
    LineData lineData = new LineData(pStepsDataSet);
    lineData.setDrawValues(false);
    pLineChart.setData(lineData);
    pLineChart.setDrawMarkers(true);
    // The marker takes the chart itself, unlike the bar markers, which take colour resources.
    AWLineChartMarkerView markerView = new AWLineChartMarkerView(pContext, R.layout.custom_marker_view, pLineChart);
    pLineChart.setMarker(markerView);
  }

  /**
   * Creates a LineChart laid out like the line chart but without a fixed maximum.
   * setScatteredChartData makes its line transparent so that only dots show.
   */
  public static View getScatteredChart(final Context pContext) {
    LineChart scatteredChart = new LineChart(pContext);
    scatteredChart.setLayoutParams(
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    scatteredChart.getDescription().setEnabled(false);
    scatteredChart.getLegend().setEnabled(false);

    XAxis xAxis = scatteredChart.getXAxis();
    YAxis yAxisLeft = scatteredChart.getAxisLeft();
    YAxis yAxisRight = scatteredChart.getAxisRight();

    yAxisRight.setEnabled(false);

    String fontName = pContext.getResources().getString(R.string.font_centrale_sans_rnd_book);
    Typeface typeface = Typeface.createFromAsset(pContext.getAssets(), fontName);

    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(true);
    xAxis.setLabelCount(X_AXIS_VALUE_COUNT, true);
    Resources resources = pContext.getResources();
    float fontSizeSmall = resources.getDimension(R.dimen.fs_small) / resources
            .getDisplayMetrics().density;
    xAxis.setTextSize(fontSizeSmall);
    xAxis.setTypeface(typeface);
    xAxis.setAxisLineColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    xAxis.setTextColor(ContextCompat.getColor(pContext, R.color.axis_text_color));
    xAxis.setGridColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));


    yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    yAxisLeft.setGridColor(ContextCompat.getColor(pContext, R.color.chart_grid_color));
    yAxisLeft.setAxisMinimum(AXIS_MIN_VALUE);
    yAxisLeft.setDrawAxisLine(false);
    yAxisLeft.setTypeface(typeface);
    yAxisLeft.setTextSize(fontSizeSmall);
    yAxisLeft.setTextColor(ContextCompat.getColor(pContext, R.color.axis_text_color));

    yAxisLeft.setValueFormatter(new IAxisValueFormatter() {
      @Override
      public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf((int) value).replaceAll(",", "");
      }
    });
    // Reuses the line chart's right offset rather than EXTRA_RIGHT_OFFSET_SCATTERED_CHART, which
    // only the stacked bar chart uses.
    scatteredChart.setExtraOffsets(0, EXTRA_TOP_OFFSET, EXTRA_RIGHT_OFFSET_LINE_CHART,
            pContext.getResources().getDimensionPixelOffset(R.dimen.padding_xxs));
   scatteredChart.setDrawMarkers(false);
    scatteredChart.setScaleEnabled(false);
    return scatteredChart;
  }

  /**
   * Styles pScatteredDataSet in place as small filled dots and sets the axis maximum from the
   * data. pYMaxValue works as a floor that the data can raise.
   */
  public static void setScatteredChartData(Context pContext, LineChart pScatteredChart, LineDataSet pScatteredDataSet, int pYMaxValue) {

    List<ILineDataSet> dataSets = new ArrayList<>();

    pScatteredDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
    pScatteredDataSet.setDrawCircles(true);
    // A transparent line colour hides the connecting segments, leaving only the 2-unit circles
    // drawn below.
    pScatteredDataSet.setColor(ContextCompat.getColor(pContext, R.color.transparent_color));
    pScatteredDataSet.setCircleColor(ContextCompat.getColor(pContext, R.color.steps_bar_color));
    pScatteredDataSet.setDrawHighlightIndicators(false);
    pScatteredDataSet.setDrawCircleHole(false);
    pScatteredDataSet.setCircleRadius(2f);
    dataSets.add(pScatteredDataSet);

    // Example: data maximum 12345 with pYMaxValue 10000 gives remainder 5 and a maximum of 12340 +
    // 10 = 12350, and labels step by 1235. An exact multiple such as 12340 still rises to 12350.
    pScatteredChart.getAxisLeft().resetAxisMaximum();
    int maxYValue = (int) pScatteredDataSet.getYMax();
    if (maxYValue > pYMaxValue) {
      int remainder = maxYValue % DIVISIBLE_FACTOR;
      pYMaxValue = maxYValue - remainder + DIVISIBLE_FACTOR;
    }
    pScatteredChart.getAxisLeft().setAxisMaximum(pYMaxValue);
    pScatteredChart.getAxisLeft().setLabelCount(Y_AXIS_LABEL_COUNT_HHR, true);
    LineData data = new LineData(dataSets);

    pScatteredChart.highlightValue(null);
    pScatteredChart.animateX(LINE_CHART_ANIM_DURATION_IN_MILLI, Easing.EasingOption.EaseInQuad);
    data.setDrawValues(false);
    pScatteredChart.setData(data);
    pScatteredChart.setDrawMarkers(true);
    // Reuses the bar chart marker with the steps colour and arrow, matching the circle colour set
    // above.
    AWBarChartMarkerView markerView = new AWBarChartMarkerView(pContext, R.layout.custom_marker_view, R.color.steps_bar_color, R.drawable.steps_arrow);
    pScatteredChart.setMarker(markerView);
  }
}
