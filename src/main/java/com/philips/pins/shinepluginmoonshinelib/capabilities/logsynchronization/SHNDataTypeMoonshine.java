/*
 * Maps the numeric record codes of Moonshine log data onto the library's SHNDataType values and
 * onto factories that parse a ByteBuffer into SHNData objects. Each constant holds four things: a
 * raw code, a raw size, the SHNDataType it stands for, and a creator that does the parsing. Two
 * lookup maps are filled once, when the class loads. They let a record be resolved either from its
 * raw code or from its SHNDataType. The resolved constant's createDataTypeObjects then turns the
 * record's bytes into one or more SHNData objects. Most creators wrap a single parsed object, but
 * a few return two objects or pass on whatever array their factory builds.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataActivityType;
import com.philips.pins.shinelib.datatypes.SHNDataEnergyExpenditure;
import com.philips.pins.shinelib.datatypes.SHNDataEnergyIntake;
import com.philips.pins.shinelib.datatypes.SHNDataHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataRestingHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataSteps;
import com.philips.pins.shinelib.datatypes.SHNDataTestResult;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataAccelerometerDataMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActiveMinutesMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActivityCountsMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActivityDayTotalsMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActivitySessionMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActivityTypeMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataBatteryMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataCM3HeartRateMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataCardioFitnessIndexMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataChangeTimeMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataDayTotalsMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataDebugMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataDebugStringMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataEnergyExpenditureMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataEnergyIntakeMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataEventMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataHeartBeatsMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataHeartRateMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataLightSensorDataMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataRecoveryHeartRateMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataResetSourceMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataRespirationRateMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataStepsMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataTestResultMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataTotalEnergyExpenditureMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataTypeCM3RestingHeartRateDataMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventBMRMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventBirthDayMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventEnergyIntakeMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventHRZonesMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventHandednessMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventHeightMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventLanguageMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventRestingHeartRateMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventSedentaryNotificationMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventSedentaryPeriodMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventSensingPositionMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventSexMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventTargetsMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataUserConfigChangedEventWeightMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataVo2MaxMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataWeSTMoonshine;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Each constant passes its arguments in a fixed order: raw code, raw size, target SHNDataType, and
 * parser. The raw code and the SHNDataType both serve as map keys, so each must stay unique across
 * all constants for lookups to find the intended entry.
 */
public enum SHNDataTypeMoonshine {

    /**
     * This creator builds a plain SHNData[], so a caller may store any SHNData subtype into the
     * returned array. Several entries below build narrower array types, which do not allow this.
     */
    Debug(1, 4, SHNDataType.DebugMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataDebugMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    /**
     * The array is created as SHNDataHeartRate[] and returned as SHNData[]. Because Java arrays
     * are covariant, a caller that writes a different SHNData subtype into it gets an
     * ArrayStoreException. The same applies to the following entries that create narrower arrays,
     * up to HeartBeats.
     */
    HeartRate(2, 1, SHNDataType.HeartRate, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNDataHeartRate[]{SHNDataHeartRateMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    ResetSource(4, 1, SHNDataType.ResetSourceMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNDataResetSourceMoonshine[]{SHNDataResetSourceMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    TestResult(5, 12, SHNDataType.TestResultMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNDataTestResult[]{SHNDataTestResultMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    Event(6, 1, SHNDataType.EventMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNDataEventMoonshine[]{SHNDataEventMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    /**
     * DebugString is one of several entries with raw size 0. The enum only stores and reports that
     * size and never compares it with the buffer handed to the creator.
     */
    DebugString(7, 0, SHNDataType.DebugStringMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNDataDebugStringMoonshine[]{SHNDataDebugStringMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    ActiveEnergyExpenditure(9, 4, SHNDataType.ActiveEnergyExpenditure, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            // This is the only creator here that passes an extra argument to its factory. It hands
            // on the same SHNDataType this constant is registered under.
            return new SHNDataEnergyExpenditure[]{SHNDataEnergyExpenditureMoonshine.createNewFromMoonshineByteBuffer(data, SHNDataType.ActiveEnergyExpenditure)};
        }
    }),
    Steps(10, 2, SHNDataType.Steps, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNDataSteps[]{SHNDataStepsMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    ActivityType(11, 3, SHNDataType.ActivityTypeMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNDataActivityType[]{SHNDataActivityTypeMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    HeartBeats(12, 0, SHNDataType.HeartBeatsMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNDataHeartBeatsMoonshine[]{SHNDataHeartBeatsMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    ActivityCounts(13, 4, SHNDataType.ActivityCountPerMinute, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataActivityCountsMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    CardioFitnessIndex(17, 1, SHNDataType.CardioFitnessIndex, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataCardioFitnessIndexMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    /**
     * One raw record of this kind yields two objects in a fixed order. The first is a generic
     * SHNDataRestingHeartRate built from the parsed bpm, and the second is the device-specific
     * object itself.
     */
    RestingHeartRate(18, 2, SHNDataType.HeartRateResting, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            // The factory result is cast to the concrete class so that getRestingHeartRateInBpm
            // can be reached. If the factory ever returned another type, this line would throw
            // ClassCastException.
            final SHNDataTypeCM3RestingHeartRateDataMoonshine restingHeartRateMoonshine = (SHNDataTypeCM3RestingHeartRateDataMoonshine) SHNDataTypeCM3RestingHeartRateDataMoonshine.createNewFromMoonshineByteBuffer(data);
            // The bpm is read from the parsed object before both objects are put into the array.
            // The second constructor argument is the literal true for every record of this kind.
            return new SHNData[]{new SHNDataRestingHeartRate(restingHeartRateMoonshine.getRestingHeartRateInBpm(), true), restingHeartRateMoonshine};
        }
    }),
    Vo2Max(19, 1, SHNDataType.Vo2Max, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataVo2MaxMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    RecoveryHeartRate(20, 1, SHNDataType.HeartRateRecovery, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataRecoveryHeartRateMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    /**
     * Unlike every other creator in this enum, this one does not wrap its result in a new array.
     */
    LightSensorData(21, 4, SHNDataType.VisibleLight, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            // The factory's array is returned as is, so the number and order of the resulting
            // objects are decided by SHNDataLightSensorDataMoonshine rather than fixed here.
            return SHNDataLightSensorDataMoonshine.createNewFromMoonshineByteBuffer(data);
        }
    }),
    RespirationRate(22, 1, SHNDataType.RespirationRate, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataRespirationRateMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventHeight(24, 2, SHNDataType.UserConfigChangedEventHeightMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventHeightMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventWeight(25, 2, SHNDataType.UserConfigChangedEventWeightMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventWeightMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventSex(26, 1, SHNDataType.UserConfigChangedEventSexMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventSexMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventBirthDay(27, 6, SHNDataType.UserConfigChangedEventBirthdayMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventBirthDayMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventBMR(28, 4, SHNDataType.UserConfigChangedEventBMRMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventBMRMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventHRZones(29, 13, SHNDataType.UserConfigChangedEventHeartRateZonesMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventHRZonesMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventHandedness(30, 1, SHNDataType.UserConfigChangedEventHandednessMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventHandednessMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventSensingPosition(31, 1, SHNDataType.UserConfigChangedEventWearingPositionMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventSensingPositionMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventLanguage(32, 0, SHNDataType.UserConfigChangedEventLanguageMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventLanguageMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    ActivitySession(33, 40, SHNDataType.ActivitySessionMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataActivitySessionMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    ActivityDayTotals(34, 0, SHNDataType.ActivityDayTotalsMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataActivityDayTotalsMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    DayTotals(35, 41, SHNDataType.DayTotalsMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataDayTotalsMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    Battery(36, 2, SHNDataType.BatteryStateMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataBatteryMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventTargets(37, 6, SHNDataType.UserConfigChangedEventTargetsMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventTargetsMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventSedentaryPeriod(38, 2, SHNDataType.UserConfigChangedEventSedentaryPeriodMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventSedentaryPeriodMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventSedentaryNotification(39, 1, SHNDataType.UserConfigChangedEventSedentaryNotificationMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventSedentaryNotificationMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    AccelerationData(40, 0, SHNDataType.CM3AccelerometerDataMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataAccelerometerDataMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    CM3HeartRate(41, 2, SHNDataType.CM3HeartRateMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataCM3HeartRateMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventEnergyIntake(42, 30, SHNDataType.UserConfigChangedEventEnergyIntakeMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventEnergyIntakeMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    /**
     * This follows the same two-object pattern as RestingHeartRate: first a generic
     * SHNDataEnergyIntake, then the device-specific parsed object.
     */
    EnergyIntake(43, 4, SHNDataType.EnergyIntake, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            // The cast is needed so that getEnergyIntakeKcal can be called. A factory returning a
            // different class would cause a ClassCastException here.
            final SHNDataEnergyIntakeMoonshine energyIntakeMoonshine = (SHNDataEnergyIntakeMoonshine) SHNDataEnergyIntakeMoonshine.createNewFromMoonshineByteBuffer(data);
            // The narrowing cast to short keeps only 16 bits. For example, 1500 kcal stays 1500,
            // but 40000 becomes -25536 (40000 minus 65536), since 32767 is the largest value a
            // short can hold.
            return new SHNData[]{new SHNDataEnergyIntake((short) energyIntakeMoonshine.getEnergyIntakeKcal()), energyIntakeMoonshine};
        }
    }),
    ChangeTime(44, 16, SHNDataType.ChangeTimeMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataChangeTimeMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    UserConfigChangedEventRestingHeartRate(45, 1, SHNDataType.UserConfigChangedEventRestingHeartRateMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataUserConfigChangedEventRestingHeartRateMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    /**
     * The raw size is 0 here as well. As with the other 0-size entries, the enum applies no length
     * check before parsing.
     */
    WeSTDataBlob(46, 0, SHNDataType.WeSTDataMoonshine, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataWeSTMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    TotalEnergyExpenditure(47, 4, SHNDataType.DailyCumulativeTotalEnergyExpenditure, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataTotalEnergyExpenditureMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    }),
    /**
     * This is the last constant. Raw codes rise through the list but are not contiguous: 3, 8, 14
     * to 16, 23 and 48 have no entry.
     */
    ActiveMinutes(49, 2, SHNDataType.ActiveMinutes, new InstanceCreator() {
        @Override
        public SHNData[] createInstance(ByteBuffer data) {
            return new SHNData[]{SHNDataActiveMinutesMoonshine.createNewFromMoonshineByteBuffer(data)};
        }
    });

    private static final String TAG = SHNDataTypeMoonshine.class.getSimpleName();
    /**
     * Keyed by the boxed raw code. It is filled only in the static block below, and no shown
     * method modifies it afterwards.
     */
    private static final Map<Integer, SHNDataTypeMoonshine> rawDataTypeMap = new HashMap();
    /**
     * Reverse index from the library's SHNDataType to its constant. It is filled alongside
     * rawDataTypeMap and follows the same uniqueness rule.
     */
    private static final Map<SHNDataType, SHNDataTypeMoonshine> shnDataTypeMap = new HashMap();

    static {
        // The maps are filled here rather than in the constructor. Java creates enum constants
        // before it runs the initializers of static fields declared after them, so both maps are
        // still null while the constructors execute.
        for (SHNDataTypeMoonshine shnDataTypeMoonshine : SHNDataTypeMoonshine.values()) {
            // HashMap.put replaces the value on a repeated key. A new constant that reused an
            // existing raw code would therefore silently hide the earlier constant from
            // findOnRawDataType.
            rawDataTypeMap.put(shnDataTypeMoonshine.rawDataType, shnDataTypeMoonshine);
            // The same replacement rule applies here. Two constants sharing one SHNDataType would
            // leave only the later one reachable through findOnSHNDataType.
            shnDataTypeMap.put(shnDataTypeMoonshine.shnDataType, shnDataTypeMoonshine);
        }
    }

    /**
     * The numeric record code found in raw data, for example 18 for RestingHeartRate or 47 for
     * TotalEnergyExpenditure.
     */
    private final int rawDataType;
    /**
     * Stored and returned unchanged by getRawDataSize. Values range from 0, used by entries such
     * as DebugString, HeartBeats and WeSTDataBlob, up to 41 for DayTotals.
     */
    private final int rawDataSize;
    /**
     * The library-level type this record is exposed as. For some entries it is a generic type
     * (Steps, Vo2Max); for others it is a Moonshine-specific one (DebugMoonshine,
     * BatteryStateMoonshine).
     */
    private final SHNDataType shnDataType;
    /**
     * The parser for this record kind. createDataTypeObjects yields null instead of throwing when
     * it is null; every constant declared here supplies one.
     */
    private final InstanceCreator instanceCreator;

    /**
     * Enum constructors are implicitly private, so only the constant declarations above call this.
     * Fields are assigned before the static block reads rawDataType and shnDataType.
     */
    SHNDataTypeMoonshine(int rawDataType, int rawDataSize, SHNDataType shnDataType, InstanceCreator instanceCreator) {
        this.rawDataType = rawDataType;
        this.rawDataSize = rawDataSize;
        this.shnDataType = shnDataType;
        this.instanceCreator = instanceCreator;
    }

    /**
     * Delegates to this constant's creator, passing the buffer through untouched. Buffer position
     * changes and short-buffer handling are left to the parsing factory. For example,
     * RestingHeartRate returns a two-element array while Steps returns one element.
     */
    public SHNData[] createDataTypeObjects(ByteBuffer data) {
        return instanceCreator != null ? instanceCreator.createInstance(data) : null;
    }

    /**
     * Looks up the boxed code in rawDataTypeMap and returns null for codes without a constant, so
     * callers must check for null. For example, 10 yields Steps, while 3 or 48 yield null.
     */
    public static SHNDataTypeMoonshine findOnRawDataType(int rawDataType) {
        return rawDataTypeMap.get(rawDataType);
    }

    /**
     * Returns null when no constant is registered for the given type. For example,
     * SHNDataType.HeartRateResting yields RestingHeartRate, and SHNDataType.Vo2Max yields Vo2Max.
     */
    public static SHNDataTypeMoonshine findOnSHNDataType(SHNDataType shnDataType) {
        return shnDataTypeMap.get(shnDataType);
    }

    /**
     * Inverse of findOnRawDataType. As long as raw codes stay unique,
     * findOnRawDataType(c.getRawDataType()) returns c for every constant c.
     */
    public int getRawDataType() {
        return rawDataType;
    }

    /**
     * The size given at declaration, for example 40 for ActivitySession, 13 for
     * UserConfigChangedEventHRZones and 0 for DebugString.
     */
    public int getRawDataSize() {
        return rawDataSize;
    }

    /**
     * Inverse of findOnSHNDataType. While no two constants share a type,
     * findOnSHNDataType(c.getSHNDataType()) returns c for every constant.
     */
    public SHNDataType getSHNDataType() {
        return shnDataType;
    }

    /**
     * Callback that each constant implements anonymously. Returning an array rather than a single
     * object lets one raw record expand into several SHNData objects, as RestingHeartRate and
     * EnergyIntake do.
     */
    private interface InstanceCreator {
        public SHNData[] createInstance(ByteBuffer data);
    }
}
