/*
 * Runs the steps dial: a TargetChart ring shows progress toward the step goal, and text views show
 * steps, active time and the target. setData routes each decorated data type to its own views.
 * Step data also reads the current goal from the study configuration to scale the ring.
 * Active-minutes data fills only the time texts, and target data fills only the target text.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.database.models.StepsTargetDecoratedData;
import com.philips.respironics.actiwatch.database.tables.DBStudyConfiguration;
import com.philips.respironics.actiwatch.models.ActiveMinutesDecoratedData;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.models.StepsDecoratedData;

public class StepsDialView extends DialView {

    private TargetChart mTargetChart;
    private TextView mTvSteps;
    private TextView mTvHours;
    private TextView mTvMinutes;
    private TextView mTvHoursUnit;
    private TextView mTvMinsUnit;
    private TextView mTvTargetValue;

    /**
     * Step goal that counts as a full ring; it stays 0 until a study configuration is found, and
     * while it is 0 the ring is not animated.
     */
    private int mTarget;

    public StepsDialView(Context context) {
        super(context);
        // The content layout is set before init so the views it looks up come from this layout.
        setContentLayout(R.layout.view_dial_steps);
        drawChart();

        init();
    }

    private void setTarget() {
        DBStudyConfiguration sc = AWManager.getInstance().getStudyConfiguration();
        Integer target = sc.getTargetSteps();
        mTarget = target;
    }

    private void drawChart() {
        // Creates the ring, places it in the dial's chart slot, colours it and insets it equally
        // on all sides; TargetChart uses that padding for its arc rectangle.
        mTargetChart = new TargetChart(getContext());
        setChartView(mTargetChart);
        mTargetChart.setProgressColor(ContextCompat.getColor(getContext(), R.color.dial_steps_target_color));
        int mTargetChartPadding = getContext().getResources().getDimensionPixelSize(R.dimen.target_padding);
        mTargetChart.setPadding(mTargetChartPadding, mTargetChartPadding, mTargetChartPadding, mTargetChartPadding);
    }

    private void init() {
        mTvSteps = (TextView) findViewById(R.id.tv_steps_value);
        mTvHours = (TextView) findViewById(R.id.tv_dial_steps_hrs_value);
        mTvMinutes = (TextView) findViewById(R.id.tv_dial_steps_mins_value);
        mTvHoursUnit = (TextView) findViewById(R.id.tv_dial_steps_hrs_unit);
        mTvMinsUnit = (TextView) findViewById(R.id.tv_dial_steps_mins_unit);
        mTvTargetValue = (TextView) findViewById(R.id.tv_dial_steps_target_value);
    }

    @Override
    public void setData(ObservationDecoratedData data) {
        if (data instanceof StepsDecoratedData) {
            StepsDecoratedData sd = (StepsDecoratedData) data;

            // The text uses the decorator's formatted string, while the ring uses the numeric
            // value.
            mTvSteps.setText(sd.getSteps());
            DBStudyConfiguration sc = AWManager.getInstance().getStudyConfiguration();
            // Without a configuration, the previous target is kept.
            if (sc != null){
                mTarget = sc.getTargetSteps();
            }
            int steps = sd.getStepsValue();
            // A zero target is skipped to avoid dividing by zero; the ring is full once
            // steps exceed the target.
            if (mTarget != 0) {
                if (steps > mTarget) {
                    mTargetChart.animate((float) TargetChart.FULL_PROGRESS);
                } else {
                    // Integer percent, e.g. 5000 steps with a 10000 target gives 50.
                    int progress = steps * 100 / mTarget;
                    mTargetChart.animate((float) progress);
                }
            }
        }
        else if (data instanceof ActiveMinutesDecoratedData){
            ActiveMinutesDecoratedData amdd = (ActiveMinutesDecoratedData) data;
            mTvHours.setText(amdd.getHrsValue());
            mTvHoursUnit.setText(amdd.getHrsUnit());
            mTvMinutes.setText(amdd.getMinsValue());
            mTvMinsUnit.setText(amdd.getMinsUnit());
        }
        else if (data instanceof StepsTargetDecoratedData){
            StepsTargetDecoratedData sd = (StepsTargetDecoratedData) data;
            mTvTargetValue.setText(String.valueOf(sd.getTargetValue()));
        }
    }
}
