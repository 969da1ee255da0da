// Stand-in for the BLE library's activity type value.
package com.philips.pins.shinelib.datatypes;

public class SHNDataActivityType extends SHNData {

    public enum SHNCM3ActivityType {
        SHNCM3ActivityTypeUnspecified, SHNCM3ActivityTypeOther, SHNCM3ActivityTypeWalk, SHNCM3ActivityTypeCycleIndoor, SHNCM3ActivityTypeRun,
        SHNCM3ActivityTypeCycleOutdoor, SHNCM3ActivityTypeCycle
    }

    private final SHNActivityType manualActivityType;
    private final SHNActivityType wearableActivityType;
    private final SHNCM3ActivityType cm3ActivityType;

    public SHNDataActivityType(SHNActivityType manualActivityType, SHNActivityType wearableActivityType, SHNCM3ActivityType cm3ActivityType) {
        this.manualActivityType = manualActivityType;
        this.wearableActivityType = wearableActivityType;
        this.cm3ActivityType = cm3ActivityType;
    }

    public SHNActivityType getManualActivityType() {
        return manualActivityType;
    }

    public SHNActivityType getWearableActivityType() {
        return wearableActivityType;
    }

    public SHNCM3ActivityType getCm3ActivityType() {
        return cm3ActivityType;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.ActivityTypeMoonshine;
    }
}
