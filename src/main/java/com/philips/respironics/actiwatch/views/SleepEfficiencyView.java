/*
 * Shows one sleep efficiency value as text in its own inflated layout, taking the decorator's
 * string as is.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.widget.TextView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.SleepEfficiencyDacoratedData;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

public class SleepEfficiencyView extends ObservationView {

    private TextView mSleepEfficiency;

    public SleepEfficiencyView(Context context) {
        super(context, R.layout.view_sleep_efficiency);
        mSleepEfficiency = (TextView) findViewById(R.id.tv_sleep_efficiency_value);
    }

    @Override
    public void setData(ObservationDecoratedData data) {
        // Any other data type is ignored and the text keeps its last value.
        if (data instanceof SleepEfficiencyDacoratedData) {
            SleepEfficiencyDacoratedData sd = (SleepEfficiencyDacoratedData) data;

            mSleepEfficiency.setText(sd.getEfficiency());
        }
    }
}
