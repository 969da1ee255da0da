/*
 * Shows sleep efficiency as a whole-number string, or the underscore placeholder when no aggregate
 * is present.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBAggregatedSleepData;
import com.philips.respironics.actiwatch.database.models.SleepEfficiencyDacoratedData;

public class SleepEfficiencyDecaorator extends ObservationDecorator<DBAggregatedSleepData, SleepEfficiencyDacoratedData> {

    public SleepEfficiencyDecaorator(Context context) {
        super(context);
    }

    @Override
    public SleepEfficiencyDacoratedData decorateWhenDataPresent(DBAggregatedSleepData sleepData) {

        double sleepEfficiency = sleepData.getSleepEfficiency();
        // Math.round rounds a half up, so 87.5 becomes 88 and 87.4 becomes 87. No percent sign is
        // added, so the caller must add any unit.
        int roundedEfficiency = (int)Math.round(sleepEfficiency);
        SleepEfficiencyDacoratedData sleepEfficiencyDacoratedData = new SleepEfficiencyDacoratedData();
        sleepEfficiencyDacoratedData.setEfficiency(String.valueOf(roundedEfficiency));

        return sleepEfficiencyDacoratedData;
    }

    @Override
    public SleepEfficiencyDacoratedData decorateWhenDataAbsent() {

        SleepEfficiencyDacoratedData sleepEfficiencyDacoratedData = new SleepEfficiencyDacoratedData();
        sleepEfficiencyDacoratedData.setEfficiency(getString(R.string.no_value_underscore));

        return sleepEfficiencyDacoratedData;
    }
}
