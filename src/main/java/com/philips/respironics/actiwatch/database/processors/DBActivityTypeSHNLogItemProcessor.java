/*
 * Stores an activity-type log item as one DBActivityType row that holds three separately
 * classified types: the one chosen manually, the one the wearable reported, and a CM3 type. The
 * CM3 enum splits cycling into indoor and outdoor and adds an other category. updateObservation
 * runs three independent switches, each translating a library enum into the table's matching enum.
 * createObservation supplies the row and getAcceptedDataType ties it to the ActivityTypeMoonshine
 * data type.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNActivityType;
import com.philips.pins.shinelib.datatypes.SHNDataActivityType;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBActivityType;

public class DBActivityTypeSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBActivityType, SHNDataActivityType> {
    public DBActivityTypeSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBActivityType.class);
    }

    @Override
    protected DBActivityType createObservation() {
        return new DBActivityType();
    }

    @Override
    protected boolean updateObservation(DBActivityType dbActivityType, SHNDataType shnDataType, SHNDataActivityType shnActivityType) {
        // The manual and wearable types both use SHNActivityType and DBActivityType.ActivityType,
        // so their two switches are identical apart from the setter they call; a new enum value
        // needs a case in both switches to reach either column.
        SHNActivityType manualActivityType = shnActivityType.getManualActivityType();
        // A value with no case leaves the manual type unset, and the method still goes on to the
        // wearable and CM3 types.
        switch (manualActivityType) {
            case Unspecified:
                dbActivityType.setManualActivityType(DBActivityType.ActivityType.UNSPECIFIED);
                break;
            case Cycle:
                dbActivityType.setManualActivityType(DBActivityType.ActivityType.CYCLE);
                break;
            case Walk:
                dbActivityType.setManualActivityType(DBActivityType.ActivityType.WALK);
                break;
            case Run:
                dbActivityType.setManualActivityType(DBActivityType.ActivityType.RUN);
                break;
            case Sleep:
                dbActivityType.setManualActivityType(DBActivityType.ActivityType.SLEEP);
                break;
            case NotWorn:
                dbActivityType.setManualActivityType(DBActivityType.ActivityType.NOT_WORN);
                break;
        }

        SHNActivityType wearableActivityType = shnActivityType.getWearableActivityType();
        // Same mapping as above, written to the wearable column instead; e.g. Run becomes
        // ActivityType.RUN here too.
        switch (wearableActivityType) {
            case Unspecified:
                dbActivityType.setWearableActivityType(DBActivityType.ActivityType.UNSPECIFIED);
                break;
            case Cycle:
                dbActivityType.setWearableActivityType(DBActivityType.ActivityType.CYCLE);
                break;
            case Walk:
                dbActivityType.setWearableActivityType(DBActivityType.ActivityType.WALK);
                break;
            case Run:
                dbActivityType.setWearableActivityType(DBActivityType.ActivityType.RUN);
                break;
            case Sleep:
                dbActivityType.setWearableActivityType(DBActivityType.ActivityType.SLEEP);
                break;
            case NotWorn:
                dbActivityType.setWearableActivityType(DBActivityType.ActivityType.NOT_WORN);
                break;
        }

        // The CM3 type uses its own nested library enum and a table enum with CM3_ prefixes. This
        // switch has no Sleep or NotWorn cases, and CycleIndoor and CycleOutdoor map to distinct
        // values rather than to plain cycle.
        SHNDataActivityType.SHNCM3ActivityType cm3ActivityType = shnActivityType.getCm3ActivityType();
        switch (cm3ActivityType) {
            case SHNCM3ActivityTypeUnspecified:
                dbActivityType.setCM3ActivityType(DBActivityType.CM3ActivityType.CM3_UNSPECIFIED);
                break;
            case SHNCM3ActivityTypeCycle:
                dbActivityType.setCM3ActivityType(DBActivityType.CM3ActivityType.CM3_CYCLE);
                break;
            case SHNCM3ActivityTypeCycleIndoor:
                dbActivityType.setCM3ActivityType(DBActivityType.CM3ActivityType.CM3_CYCLE_INDOOR);
                break;
            case SHNCM3ActivityTypeCycleOutdoor:
                dbActivityType.setCM3ActivityType(DBActivityType.CM3ActivityType.CM3_CYCLE_OUTDOOR);
                break;
            case SHNCM3ActivityTypeOther:
                dbActivityType.setCM3ActivityType(DBActivityType.CM3ActivityType.CM3_OTHER);
                break;
            case SHNCM3ActivityTypeRun:
                dbActivityType.setCM3ActivityType(DBActivityType.CM3ActivityType.CM3_RUN);
                break;
            case SHNCM3ActivityTypeWalk:
                dbActivityType.setCM3ActivityType(DBActivityType.CM3ActivityType.CM3_WALK);
                break;
        }

        // True is returned even if one or more of the three types fell through without a matching
        // case.
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.ActivityTypeMoonshine;
    }
}
