/*
 * Splits total sleep into hour and minute strings, or underscore placeholders for both when no
 * aggregate is present. Because the value is divided by 60 twice to reach hours, it is treated as
 * seconds.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBAggregatedSleepData;
import com.philips.respironics.actiwatch.database.models.SleepTotalDecoratedData;

public class SleepTotalDacorator extends ObservationDecorator<DBAggregatedSleepData, SleepTotalDecoratedData> {

    public SleepTotalDacorator(Context context) {
        super(context);
    }

    @Override
    public SleepTotalDecoratedData decorateWhenDataPresent(DBAggregatedSleepData sleepData) {

        double totalSleep = sleepData.getTotalSleep();

        SleepTotalDecoratedData sleepTotalDecoratedData = new SleepTotalDecoratedData();

        // For example, 27930 seconds gives 465.5 minutes. The cast binds before %, so mins is 465
        // % 60 = 45 and hrs is 465 / 60 = 7. Leftover seconds appear only in the console print and
        // are not stored.
        double totalSleepM = totalSleep / (60);
        long mins = (int)totalSleepM % 60;
        int hrs = (int)totalSleepM / 60;

        long secs = (int)(totalSleep % 60);

        System.out.print(hrs + ":" + mins + ":" + secs);


        sleepTotalDecoratedData.setHrs(String.valueOf(hrs));
        sleepTotalDecoratedData.setMin(String.valueOf(mins));

        return sleepTotalDecoratedData;
    }

    @Override
    public SleepTotalDecoratedData decorateWhenDataAbsent() {

        SleepTotalDecoratedData sleepTotalDecoratedData = new SleepTotalDecoratedData();
        sleepTotalDecoratedData.setHrs(getString(R.string.no_value_underscore));
        sleepTotalDecoratedData.setMin(getString(R.string.no_value_underscore));

        return sleepTotalDecoratedData;
    }
}
