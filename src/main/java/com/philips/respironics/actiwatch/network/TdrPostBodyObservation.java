/*
 * Maps each kind of locally stored observation row to its upload model and to the matching list
 * field of an AWRequestBlob. Each constant carries the DBObservation subclass it reads.
 * createTdrRequestObs casts one row to that class, copies its measured values, and converts its
 * stored timestamp through DateUtils.convertDbTimestampToServer. setObsList then places a whole
 * list of converted items into the blob. The two methods are meant to be used as a pair on the
 * same constant, because setObsList casts its list to the request type that the same constant's
 * createTdrRequestObs produces. The four heart-rate zone constants share DBDayTotals and each
 * reads a different zone duration from the same row.
 */
package com.philips.respironics.actiwatch.network;

import com.philips.respironics.actiwatch.database.tables.DBActiveEnergyExpenditure;
import com.philips.respironics.actiwatch.database.tables.DBActiveMinutes;
import com.philips.respironics.actiwatch.database.tables.DBActivityCountPerMinute;
import com.philips.respironics.actiwatch.database.tables.DBActivitySession;
import com.philips.respironics.actiwatch.database.tables.DBBatteryState;
import com.philips.respironics.actiwatch.database.tables.DBCardioFitnessIndex;
import com.philips.respironics.actiwatch.database.tables.DBDailyCumulativeTotalEnergyExpenditure;
import com.philips.respironics.actiwatch.database.tables.DBDayTotals;
import com.philips.respironics.actiwatch.database.tables.DBEventMoonshine;
import com.philips.respironics.actiwatch.database.tables.DBHeartRate;
import com.philips.respironics.actiwatch.database.tables.DBObservation;
import com.philips.respironics.actiwatch.database.tables.DBRecoveryHeartRate;
import com.philips.respironics.actiwatch.database.tables.DBResetSourceMoonshine;
import com.philips.respironics.actiwatch.database.tables.DBRespirationRate;
import com.philips.respironics.actiwatch.database.tables.DBRestingHeartRate;
import com.philips.respironics.actiwatch.database.tables.DBSleep;
import com.philips.respironics.actiwatch.database.tables.DBSteps;
import com.philips.respironics.actiwatch.database.tables.DBVo2Max;
import com.philips.respironics.actiwatch.network.models.AWRequestActiveEnergyExpenditureInKcal;
import com.philips.respironics.actiwatch.network.models.AWRequestActiveMinutes;
import com.philips.respironics.actiwatch.network.models.AWRequestActivityCountPerMinute;
import com.philips.respironics.actiwatch.network.models.AWRequestActivitySession;
import com.philips.respironics.actiwatch.network.models.AWRequestBaseData;
import com.philips.respironics.actiwatch.network.models.AWRequestBatteryStateMoonshine;
import com.philips.respironics.actiwatch.network.models.AWRequestBlob;
import com.philips.respironics.actiwatch.network.models.AWRequestCardioFitnessIndex;
import com.philips.respironics.actiwatch.network.models.AWRequestDailyHearRateZone1;
import com.philips.respironics.actiwatch.network.models.AWRequestDailyHearRateZone2;
import com.philips.respironics.actiwatch.network.models.AWRequestDailyHearRateZone3;
import com.philips.respironics.actiwatch.network.models.AWRequestDailyHearRateZone4;
import com.philips.respironics.actiwatch.network.models.AWRequestEventMoonshine;
import com.philips.respironics.actiwatch.network.models.AWRequestHeartRateBpm;
import com.philips.respironics.actiwatch.network.models.AWRequestHeartRateRecoveryBpm;
import com.philips.respironics.actiwatch.network.models.AWRequestResetSource;
import com.philips.respironics.actiwatch.network.models.AWRequestRespirationRateBpm;
import com.philips.respironics.actiwatch.network.models.AWRequestRestingHeartRate;
import com.philips.respironics.actiwatch.network.models.AWRequestSleep;
import com.philips.respironics.actiwatch.network.models.AWRequestSteps;
import com.philips.respironics.actiwatch.network.models.AWRequestTotalEnergyExpenditure;
import com.philips.respironics.actiwatch.network.models.AWRequestVO2Max;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.util.List;

/**
 * Behaviour lives in the per-constant bodies, so adding a constant means implementing both
 * abstract methods and passing the DBObservation class it reads.
 */
public enum TdrPostBodyObservation {

    STEPS(DBSteps.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            // The cast throws ClassCastException if obs is not a DBSteps, so callers must pass
            // rows of the class returned by getDBClass(); every constant below follows the same
            // pattern with its own class.
            DBSteps tmp = (DBSteps) obs;
            AWRequestSteps item = new AWRequestSteps();
            item.setSteps(tmp.getSteps());
            // Every constant except SLEEP converts the timestamp this same way, so all items in an
            // upload share one server time format.
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            // The list cast is unchecked, so element types are not verified here; objList must
            // hold only AWRequestSteps items, such as those returned by STEPS.createTdrRequestObs,
            // or a mismatch goes undetected at this point.
            blob.setSteps((List<AWRequestSteps>) objList);
        }
    },

    ACTIVE_MINUTES(DBActiveMinutes.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBActiveMinutes tmp = (DBActiveMinutes) obs;
            AWRequestActiveMinutes item = new AWRequestActiveMinutes();
            item.setActiveMinutes(tmp.getActiveMinutes());
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setActiveMinutes((List<AWRequestActiveMinutes>) objList);
        }
    },

    ACTIVE_ENERGY_EXPENDITURE(DBActiveEnergyExpenditure.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBActiveEnergyExpenditure tmp = (DBActiveEnergyExpenditure) obs;
            AWRequestActiveEnergyExpenditureInKcal item = new AWRequestActiveEnergyExpenditureInKcal();
            // The stored value is copied as is, with no unit conversion in this code, into the
            // field named for kcal.
            item.setActiveEnergy(tmp.getActiveEnergyExpenditure());
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setActiveEnergyExpenditureInKcal((List<AWRequestActiveEnergyExpenditureInKcal>) objList);
        }
    },

    ACTIVITY_COUNT(DBActivityCountPerMinute.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBActivityCountPerMinute tmp = (DBActivityCountPerMinute) obs;
            AWRequestActivityCountPerMinute item = new AWRequestActivityCountPerMinute();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setActivityCount(tmp.getActivityCountPerMinute());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setActivityCountPerMinute((List<AWRequestActivityCountPerMinute>) objList);
        }
    },

    HEART_RATE(DBHeartRate.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBHeartRate tmp = (DBHeartRate) obs;
            AWRequestHeartRateBpm item = new AWRequestHeartRateBpm();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setHeartRate(tmp.getHeartRate());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setHeartRateBpm((List<AWRequestHeartRateBpm>) objList);
        }
    },

    HEART_RATE_RECOVERY(DBRecoveryHeartRate.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBRecoveryHeartRate tmp = (DBRecoveryHeartRate) obs;
            AWRequestHeartRateRecoveryBpm item = new AWRequestHeartRateRecoveryBpm();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setHeartRateRecovery(tmp.getHeartRateRecovery());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setHeartRateRecoveryBpm((List<AWRequestHeartRateRecoveryBpm>) objList);
        }
    },

    RESPIRATION_RATE(DBRespirationRate.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBRespirationRate tmp = (DBRespirationRate) obs;
            AWRequestRespirationRateBpm item = new AWRequestRespirationRateBpm();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setRespirationRate(tmp.getRespirationRateBrpm());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setRespirationRateBpm((List<AWRequestRespirationRateBpm>) objList);
        }
    },

    ACTIVITY_SESSION(DBActivitySession.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBActivitySession tmp = (DBActivitySession) obs;
            AWRequestActivitySession item = new AWRequestActivitySession();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            // The session length is copied in seconds as stored, and the activity type is sent as
            // text via String.valueOf; for example, if the getter returns the int 3, the request
            // holds "3".
            item.setActivitySessionDuration(tmp.getSessionDurationInSec());
            item.setActivityType(String.valueOf(tmp.getActivityType()));
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setActivitySession((List<AWRequestActivitySession>) objList);
        }
    },

    SLEEP(DBSleep.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBSleep tmp = (DBSleep) obs;
            // No sleep fields are mapped; an empty item is returned
            AWRequestSleep item = new AWRequestSleep();
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setSleep((List<AWRequestSleep>) objList);
        }
    },

    RESTING_HEART_RATE(DBRestingHeartRate.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBRestingHeartRate tmp = (DBRestingHeartRate) obs;
            AWRequestRestingHeartRate item = new AWRequestRestingHeartRate();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setRestingHeartRate(tmp.getRestingHeartRate());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setRestingHeartRateBpm((List<AWRequestRestingHeartRate>) objList);
        }
    },

    CARDIO_FITNESS_INDEX(DBCardioFitnessIndex.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBCardioFitnessIndex tmp = (DBCardioFitnessIndex) obs;
            AWRequestCardioFitnessIndex item = new AWRequestCardioFitnessIndex();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setCardioFitnessIndex(tmp.getCardioFitnessIndex());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setCardioFitnessIndex((List<AWRequestCardioFitnessIndex>) objList);
        }
    },

    VO2_MAX(DBVo2Max.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBVo2Max tmp = (DBVo2Max) obs;
            AWRequestVO2Max item = new AWRequestVO2Max();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setVo2Max(tmp.getVo2MaxMlMin());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setVo2Maxes((List<AWRequestVO2Max>) objList);
        }
    },

    /**
     * DAILY_HEART_RATE_ZONE1 to ZONE4 all read DBDayTotals, so one day-totals row passed to all
     * four constants yields four separate items, one per zone, each carrying the same converted
     * timestamp.
     */
    DAILY_HEART_RATE_ZONE1(DBDayTotals.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBDayTotals tmp = (DBDayTotals) obs;
            AWRequestDailyHearRateZone1 item = new AWRequestDailyHearRateZone1();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            // The zone duration is copied in seconds, unchanged; each zone constant reads only its
            // own getter from the shared row.
            item.setDailyHeartRateZone1(tmp.getHeartRateZone1DurationInSeconds());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setDailyHeartRateZone1((List<AWRequestDailyHearRateZone1>) objList);
        }
    },

    DAILY_HEART_RATE_ZONE2(DBDayTotals.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBDayTotals tmp = (DBDayTotals) obs;
            AWRequestDailyHearRateZone2 item = new AWRequestDailyHearRateZone2();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setDailyHeartRateZone2(tmp.getHeartRateZone2DurationInSeconds());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setDailyHeartRateZone2((List<AWRequestDailyHearRateZone2>) objList);
        }
    },

    DAILY_HEART_RATE_ZONE3(DBDayTotals.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBDayTotals tmp = (DBDayTotals) obs;
            AWRequestDailyHearRateZone3 item = new AWRequestDailyHearRateZone3();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setDailyHeartRateZone3(tmp.getHeartRateZone3DurationInSeconds());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setDailyHeartRateZone3((List<AWRequestDailyHearRateZone3>) objList);
        }
    },

    DAILY_HEART_RATE_ZONE4(DBDayTotals.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBDayTotals tmp = (DBDayTotals) obs;
            AWRequestDailyHearRateZone4 item = new AWRequestDailyHearRateZone4();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setDailyHeartRateZone4(tmp.getHeartRateZone4DurationInSeconds());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setDailyHeartRateZone4((List<AWRequestDailyHearRateZone4>) objList);
        }
    },

    /**
     * BATTERY_EVENT and BATTERY_STATE_MOONSHINE read different tables, DBEventMoonshine and
     * DBBatteryState, and fill different blob lists.
     */
    BATTERY_EVENT(DBEventMoonshine.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBEventMoonshine tmp = (DBEventMoonshine) obs;
            AWRequestEventMoonshine item = new AWRequestEventMoonshine();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setEventMoonshine(tmp.getEventMoonshine());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setBatteryEvent((List<AWRequestEventMoonshine>) objList);
        }
    },

    BATTERY_STATE_MOONSHINE(DBBatteryState.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBBatteryState tmp = (DBBatteryState) obs;
            AWRequestBatteryStateMoonshine item = new AWRequestBatteryStateMoonshine();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            // This constant and ACTIVITY_SESSION are the only ones that copy two values per row;
            // here they are the charging state and the battery level.
            item.setChargingState(tmp.getBatteryChargingState());
            item.setBatteryLevel(tmp.getBatteryLevel());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setBatteryStateMoonshine((List<AWRequestBatteryStateMoonshine>) objList);
        }
    },

    RESET_SOURCE(DBResetSourceMoonshine.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBResetSourceMoonshine tmp = (DBResetSourceMoonshine) obs;
            AWRequestResetSource item = new AWRequestResetSource();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            item.setResetSource(tmp.getResetSource());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setResetSource((List<AWRequestResetSource>) objList);
        }
    },

    TOTAL_ENERGY_EXPENDITURE(DBDailyCumulativeTotalEnergyExpenditure.class) {
        @Override
        public <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs) {
            DBDailyCumulativeTotalEnergyExpenditure tmp = (DBDailyCumulativeTotalEnergyExpenditure) obs;
            AWRequestTotalEnergyExpenditure item = new AWRequestTotalEnergyExpenditure();
            item.setTimeStamp(DateUtils.convertDbTimestampToServer(tmp.getTimestamp()));
            // The daily cumulative total is copied in kcal as stored, with no summing or rounding
            // done here.
            item.setTotalEnergyExpenditure(tmp.getTotalEnergyExpenditureKcal());
            return item;
        }

        @Override
        public <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList) {
            blob.setTotalEnergyExpenditures((List<AWRequestTotalEnergyExpenditure>) objList);
        }
    };

    /**
     * Converts one row. obs must be an instance of this constant's getDBClass() or the cast inside
     * throws ClassCastException. The returned item's runtime type is specific to the constant, for
     * example AWRequestSteps for STEPS.
     */
    public abstract <O extends DBObservation> AWRequestBaseData createTdrRequestObs(O obs);
    /**
     * Hands objList to the blob setter for this observation kind. Every element must be of the
     * type this constant's createTdrRequestObs returns, because the cast to the typed list does
     * not check elements.
     */
    public abstract <T extends AWRequestBaseData> void setObsList(AWRequestBlob blob, List<T> objList);


    /**
     * Observation class this constant converts from, fixed per constant at construction.
     */
    private final Class<? extends DBObservation> mDbClass;

    TdrPostBodyObservation(Class<? extends DBObservation> dbClass) {
        mDbClass = dbClass;
    }

    /**
     * The four zone constants all return DBDayTotals.class, so mapping from a class back to a
     * constant is not one-to-one.
     */
    public Class<? extends DBObservation> getDBClass() {
        return mDbClass;
    }
}
