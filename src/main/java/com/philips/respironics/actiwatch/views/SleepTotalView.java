/*
 * Shows total sleep as separate hour and minute texts in its own inflated layout, both taken from
 * the decorator.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.widget.TextView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.SleepTotalDecoratedData;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

public class SleepTotalView extends ObservationView {

    private TextView mSleepTotalHrs;
    private TextView mSleepTotalMin;

    public SleepTotalView(Context context) {
        super(context, R.layout.view_sleep_total);
        mSleepTotalHrs = (TextView) findViewById(R.id.tv_sleep_total_hrs_value);
        mSleepTotalMin = (TextView) findViewById(R.id.tv_sleep_total_mins_value);
    }

    @Override
    public void setData(ObservationDecoratedData data) {
        if (data instanceof SleepTotalDecoratedData) {
            SleepTotalDecoratedData sd = (SleepTotalDecoratedData) data;

            // Hours and minutes are shown as the decorator's strings with no parsing, so a missing
            // marker appears exactly as supplied.
            mSleepTotalHrs.setText(sd.getHrs());
            mSleepTotalMin.setText(sd.getMin());
        }
    }
}
