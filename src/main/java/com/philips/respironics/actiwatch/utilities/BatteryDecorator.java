/*
 * Maps an aggregated battery level to a status row: the battery status label, a percentage text
 * and an icon chosen by level band. With no reading, it shows a default icon and text.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBAggregatedBatteryLevel;
import com.philips.respironics.actiwatch.models.StatusDecoratedData;

class BatteryDecorator extends ObservationDecorator<DBAggregatedBatteryLevel, StatusDecoratedData> {
    BatteryDecorator(Context context) {
        super(context);
    }

    /**
     * Levels above 60 show full, 21 to 60 medium, and 1 to 20 low; e.g. 60 is medium and 61 is
     * full.
     */
    private static final int BATTERY_HIGH = 60;
    private static final int BATTERY_MEDIUM = 20;

    @Override
    public StatusDecoratedData decorateWhenDataPresent(DBAggregatedBatteryLevel observation) {

        int batteryLevel = observation.getBatteryLevel();

        StatusDecoratedData batteryDecoratedData = new StatusDecoratedData();
        batteryDecoratedData.setStatusType(getString(R.string.BAND_BATTERY_STATUS));
        // Set for every level, then replaced below only when the level is 0.
        batteryDecoratedData.setStatusValue(batteryLevel + " " + getString(R.string.PAL_PERCENTAGE));

        if(batteryLevel == 0) {
            //A level of 0 is shown as the default battery text.
            batteryDecoratedData.setIcon(R.drawable.ic_battery_empty);
            batteryDecoratedData.setStatusValue(getString(R.string.DEFAULT_BATTERY));
        } else if (batteryLevel > BATTERY_HIGH) {
            batteryDecoratedData.setIcon(R.drawable.ic_battery_full);
        } else if (batteryLevel > BATTERY_MEDIUM && batteryLevel <= BATTERY_HIGH) {
            batteryDecoratedData.setIcon(R.drawable.ic_battery_medium);
        } else if (batteryLevel <= BATTERY_MEDIUM) {
            batteryDecoratedData.setIcon(R.drawable.ic_battery_low);
        } else {
            batteryDecoratedData.setIcon(R.drawable.ic_battery_empty);
        }

        return batteryDecoratedData;
    }

    @Override
    public StatusDecoratedData decorateWhenDataAbsent() {

        StatusDecoratedData statusDecoratedData = new StatusDecoratedData();
        // Uses battery_default, not the empty icon that a level of 0 gets.
        statusDecoratedData.setIcon(R.drawable.battery_default);
        statusDecoratedData.setStatusType(getString(R.string.BAND_BATTERY_STATUS));
        statusDecoratedData.setStatusValue(getString(R.string.DEFAULT_BATTERY));

        return statusDecoratedData;
    }
}
