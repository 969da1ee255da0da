// Stand-in for the BLE library's activity counts per minute value.
package com.philips.pins.shinelib.datatypes;

public class SHNDataActivityCounts extends SHNData {
    private final long activityCountPerMinute;

    public SHNDataActivityCounts(long activityCountPerMinute) {
        this.activityCountPerMinute = activityCountPerMinute;
    }

    public long getActivityCountPerMinute() {
        return activityCountPerMinute;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.ActivityCountPerMinute;
    }
}
