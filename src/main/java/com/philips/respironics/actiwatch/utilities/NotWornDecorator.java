/*
 * Builds the off-wrist status row from an aggregated not-worn record, showing its duration as
 * hours and minutes. When no record exists, it shows a default resource string instead.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBAggregatedActivityNotWorn;
import com.philips.respironics.actiwatch.models.StatusDecoratedData;

class NotWornDecorator extends ObservationDecorator<DBAggregatedActivityNotWorn, StatusDecoratedData> {

    NotWornDecorator(Context context) {
        super(context);
    }

    @Override
    public StatusDecoratedData decorateWhenDataPresent(DBAggregatedActivityNotWorn aggregatedActivityNotWorn) {
        StatusDecoratedData statusDecoratedData = new StatusDecoratedData();
        statusDecoratedData.setIcon(R.drawable.off_wrist);
        statusDecoratedData.setStatusType(getString(R.string.OFF_WRIST));
        // The duration is read in seconds and narrowed to int before DateUtils splits it into an
        // hours part and a minutes part.
        int notWornInSec = (int) aggregatedActivityNotWorn.getNotWornSessionDuration();
        String offWristHours = DateUtils.getHoursFromDurationInSec(notWornInSec);
        // CommonUtils picks each unit from the number string, so the unit can depend on the value.
        // The result reads hours, unit, a space, minutes, unit.
        String offWristHoursUnit = CommonUtils.getHourUnit(getContext(), offWristHours);
        String offWristMins = DateUtils.getMinsFromDurationInSec(notWornInSec);
        String offWristMinUnit = CommonUtils.getMinUnit(getContext(), offWristMins);
        statusDecoratedData.setStatusValue(offWristHours + offWristHoursUnit + " " + offWristMins + offWristMinUnit);
        return statusDecoratedData;
    }

    @Override
    public StatusDecoratedData decorateWhenDataAbsent() {
        StatusDecoratedData statusDecoratedData = new StatusDecoratedData();
        statusDecoratedData.setIcon(R.drawable.off_wrist);
        statusDecoratedData.setStatusType(getString(R.string.OFF_WRIST));
        statusDecoratedData.setStatusValue(getString(R.string.DEFAULT_OFFWRIST));
        return statusDecoratedData;
    }
}
