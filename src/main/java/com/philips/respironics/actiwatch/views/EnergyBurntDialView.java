/*
 * Fills a dial with a target ring and the energy texts. setData is called once per data type.
 * Energy data sets the kcal text and animates the ring to the day's share of the study
 * configuration's target, read from AWManager at that moment. Target data sets only the target
 * text.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.database.models.EnergyBurntTargetDecoratedData;
import com.philips.respironics.actiwatch.database.tables.DBStudyConfiguration;
import com.philips.respironics.actiwatch.models.EnergyBurntDecoratedData;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

/**
 * Dial showing the day's active energy in kcal against the study's active energy target, plus the
 * target value, each filled by its own data type.
 */
public class EnergyBurntDialView extends DialView {

    private TargetChart mTargetChart;
    private TextView mTvEnergy;
    private TextView mTvTargetValue;

    public EnergyBurntDialView(Context context) {
        super(context);
        // The content layout must be inflated before the text views below are looked up; otherwise
        // findViewById returns null.
        setContentLayout(R.layout.view_dial_energy);
        drawChart();

        mTvEnergy = (TextView) findViewById(R.id.tv_energy_value);
        mTvTargetValue = (TextView) findViewById(R.id.tv_dial_energy_target_value);
    }

    private void drawChart() {
        mTargetChart = new TargetChart(getContext());
        setChartView(mTargetChart);
        mTargetChart.setProgressColor(ContextCompat.getColor(getContext(), R.color.dial_energy_target_color));
        int targetChartPadding = getContext().getResources().getDimensionPixelSize(R.dimen.target_padding);
        mTargetChart.setPadding(targetChartPadding, targetChartPadding, targetChartPadding, targetChartPadding);
    }

    @Override
    public void setData(ObservationDecoratedData data) {
        if (data instanceof EnergyBurntDecoratedData) {
            EnergyBurntDecoratedData energyData = (EnergyBurntDecoratedData) data;
            mTvEnergy.setText(energyData.getEnergyBurnt());

            DBStudyConfiguration sc = AWManager.getInstance().getStudyConfiguration();
            // With no study configuration the target is null and is handled like a missing target
            // below.
            Integer target = sc != null ? sc.getTargetAee() : null;
            // Without a target the ring stays empty; e.g. 250 kcal of a 500 kcal target fills half
            // of it.
            int progress = 0;
            if (target != null && target != 0) {
                // Integer percent, truncated toward zero: 333 of 500 gives 66. Energy above the
                // target gives a value over 100, which is passed on unchanged.
                progress = energyData.getEnergyBurntValue() * 100 / target;
            }
            // Runs on every energy update, even when the progress value has not changed.
            mTargetChart.animate((float) progress);
        } else if (data instanceof EnergyBurntTargetDecoratedData) {
            EnergyBurntTargetDecoratedData targetData = (EnergyBurntTargetDecoratedData) data;
            // The target text comes from the decorator, already formatted. The ring still uses the
            // configuration's value.
            mTvTargetValue.setText(targetData.getTargetEnergyBurntValue());
        }
    }
}
