/*
 * Shows a physical activity level dial made of a four-slice pie chart, four value labels and four
 * colored swatch images, with the slices in sedentary, light, medium and vigorous order. The
 * constructor order matters: the content layout must be set first so the swatches and labels can
 * be found, setPalColors fills mPieColors before any data can arrive, and createChart builds the
 * pie and passes it to the parent through setChartView. Each setData call writes the formatted
 * strings into the labels and rebuilds the whole pie from the matching numeric values.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.models.PalDecoratedData;

import java.util.ArrayList;

/**
 * This class contains logic for Dail view for PAL
 */
public class PALDialView extends DialView {
    /**
     * Length of the vertical grow animation that is replayed every time new pie data is set.
     */
    private static final int ANIMATION_DURATION_IN_MILLIS = 1000;
    private PieChart mPieChart;
    private TextView mTvSedentary;
    private TextView mTvLight;
    private TextView mTvMedium;
    private TextView mTvVigorous;
    /**
     * Resolved slice colors in sedentary, light, medium, vigorous order. The pie data set picks
     * colors by entry index, so this order must match the entry order in setPieChartValues.
     */
    private ArrayList<Integer> mPieColors = new ArrayList<>();

    public PALDialView(Context context) {
        super(context);
        // Must come before setPalColors and init, because both look up views that exist only in
        // this layout.
        setContentLayout(R.layout.view_dial_pal);
        setPalColors();
        createChart();
        init();
    }

    /**
     * Resolves each activity color once and uses it twice, to tint its swatch image and as a pie
     * slice color, so the legend and the slices cannot drift apart.
     */
    private void setPalColors() {

        int sedentary = ContextCompat.getColor(getContext(), R.color.pal_sedentary);
        int light = ContextCompat.getColor(getContext(), R.color.pal_light);
        int medium = ContextCompat.getColor(getContext(), R.color.pal_medium);
        int vigorous = ContextCompat.getColor(getContext(), R.color.pal_vigorous);

        ImageView ivSed = findViewById(R.id.iv_sed);
        ImageView ivLight = findViewById(R.id.iv_light);
        ImageView ivMedium = findViewById(R.id.iv_medium);
        ImageView ivVig = findViewById(R.id.iv_vigorous);

        // These casts require the swatch images in the layout to hold GradientDrawable shapes; any
        // other drawable type throws ClassCastException here.
        GradientDrawable sedDrawable = (GradientDrawable) ivSed.getDrawable();
        GradientDrawable lightDrawable = (GradientDrawable) ivLight.getDrawable();
        GradientDrawable mediumDrawable = (GradientDrawable) ivMedium.getDrawable();
        GradientDrawable vigDrawable = (GradientDrawable) ivVig.getDrawable();

        sedDrawable.setColor(sedentary);
        lightDrawable.setColor(light);
        mediumDrawable.setColor(medium);
        vigDrawable.setColor(vigorous);

        mPieColors.add(sedentary);
        mPieColors.add(light);
        mPieColors.add(medium);
        mPieColors.add(vigorous);
    }

    private void createChart() {
        mPieChart = new PieChart(getContext());

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.target_padding);
        int strokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.stroke_width);
        int chartWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.dial_width);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Chart diameter is the dial width minus padding on both sides, less half a stroke on each
        // side. For example, dial 200 px, padding 20 px and stroke 5 px give 200 - 2 * (20 - 2) =
        // 164, because 5 / 2 truncates to 2 in integer math.
        params.width = chartWidth - (2 * (padding - (strokeWidth / 2)));
        // Height equals width so the pie is drawn as a circle and not an ellipse.
        params.height = params.width;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPieChart.setLayoutParams(params);
        mPieChart.getDescription().setEnabled(false);
        // An angle of 270 makes the first slice (sedentary) start at the top of the dial.
        mPieChart.setRotationAngle(270);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setRotationEnabled(false);
        mPieChart.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pal_chart_bg));
        setChartView(mPieChart);
    }

    private void init() {
        mTvSedentary = findViewById(R.id.tv_sed_value);
        mTvLight = findViewById(R.id.tv_light_value);
        mTvMedium = findViewById(R.id.tv_medium_value);
        mTvVigorous = findViewById(R.id.tv_vigorous_value);
    }

    @Override
    public void setData(ObservationDecoratedData data) {
        if (data instanceof PalDecoratedData) {
            PalDecoratedData palDecoratedData = (PalDecoratedData) data;
            mTvSedentary.setText(palDecoratedData.getSedentary());
            mTvLight.setText(palDecoratedData.getLight());
            mTvMedium.setText(palDecoratedData.getMedium());
            mTvVigorous.setText(palDecoratedData.getVigorous());

            setPieChartValues(palDecoratedData);
        }
    }

    /**
     * Each slice's size is its value's share of the sum of the four values. For example, values
     * 50, 30, 15 and 5 fill half, 30%, 15% and 5% of the circle.
     */
    private void setPieChartValues(PalDecoratedData data) {
        ArrayList<PieEntry> percentageArray = new ArrayList<>();
        percentageArray.add(new PieEntry((float) data.getSedentaryValue()));
        percentageArray.add(new PieEntry((float) data.getLightValue()));
        percentageArray.add(new PieEntry((float) data.getMediumValue()));
        percentageArray.add(new PieEntry((float) data.getVigorousValue()));

        PieDataSet dataSet = new PieDataSet(percentageArray, "");
        dataSet.setColors(mPieColors);
        // No gaps between slices and no enlargement when a slice is tapped, so the dial stays a
        // solid ring.
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);

        PieData pieData = new PieData(dataSet);
        // A text size of zero hides the per-slice value labels, since the numbers are shown in the
        // text views instead.
        pieData.setValueTextSize(0);

        mPieChart.setData(pieData);
        // The animation is started on the new data, and invalidate then requests a redraw.
        mPieChart.animateY(ANIMATION_DURATION_IN_MILLIS);
        mPieChart.invalidate();
    }
}
