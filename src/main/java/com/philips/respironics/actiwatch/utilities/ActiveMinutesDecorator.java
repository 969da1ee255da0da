/*
 * Turns an aggregated active-minutes record into display strings: an hours value and a minutes
 * value, each with a unit label, or placeholder text when there is no record. The two overrides
 * each fill a fresh ActiveMinutesDecoratedData for ObservationDecorator.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBAggregatedActiveMinutes;
import com.philips.respironics.actiwatch.models.ActiveMinutesDecoratedData;

class ActiveMinutesDecorator extends ObservationDecorator<DBAggregatedActiveMinutes, ActiveMinutesDecoratedData> {

    ActiveMinutesDecorator(Context context) {
        super(context);
    }

    @Override
    public ActiveMinutesDecoratedData decorateWhenDataPresent(DBAggregatedActiveMinutes dbAggregatedTotalSleepMinutes) {

        ActiveMinutesDecoratedData decoratedData = new ActiveMinutesDecoratedData();
        int totalActiveMinutes = dbAggregatedTotalSleepMinutes.getTotalActiveMinutes();

        // Both parts come from the same total, so together they describe a single duration.
        String hrsValue = DateUtils.getHoursFromDurationInMin(totalActiveMinutes);
        String minsValue = DateUtils.getMinsFromDurationInMin(totalActiveMinutes);

        decoratedData.setHrsValue(hrsValue);
        decoratedData.setMinsValue(minsValue);

        // Each unit label is picked by CommonUtils from the formatted value string rather than
        // from the raw total.
        decoratedData.setHrsUnit(CommonUtils.getHourUnit(getContext(), hrsValue));
        decoratedData.setMinsUnit(CommonUtils.getMinUnit(getContext(), minsValue));

        return decoratedData;
    }

    @Override
    public ActiveMinutesDecoratedData decorateWhenDataAbsent() {
        ActiveMinutesDecoratedData activeMinutesDecoratedData = new ActiveMinutesDecoratedData();

        // With no record, both values show the no-value string with fixed hour and minute labels.
        activeMinutesDecoratedData.setHrsValue(getString(R.string.time_no_value));
        activeMinutesDecoratedData.setMinsValue(getString(R.string.time_no_value));
        activeMinutesDecoratedData.setHrsUnit(getString(R.string.HOUR));
        activeMinutesDecoratedData.setMinsUnit(getString(R.string.MINUTE));

        return activeMinutesDecoratedData;
    }
}
