/*
 * Holds the string literals the database code uses as table and column names, grouped by table:
 * sleep, heart rate, energy and activity measurements, MoonShine device data, logs, sync
 * timestamps, subject, questionnaire and device configuration. Every field is a public static
 * final String set from a literal, so each is a compile-time constant that Java copies into every
 * class reading it; after a value changes, those classes must be recompiled too. Many constants
 * share one value, such as the six that equal "Id", so they cannot both be used as case labels in
 * one switch and collide as keys in one map.
 */
package com.philips.respironics.actiwatch.database;

/**
 * This class holds the database constants:
 * table names and column names for the different tables.
 */
public class DBConstants {
    /**
     * Several table values reappear verbatim as column values further down (CardioFitnessIndex,
     * ActivityCountPerMinute, UVLight, VisibleLight, ActiveMinutes, ActivityType), so spotting one
     * of these strings does not by itself tell whether a table or a column is meant.
     */
    public static final String TABLE_SLEEP = "Sleep";
    public static final String TABLE_SLEEP_PHASE = "SleepPhase";
    public static final String TABLE_DAY_TOTALS = "DayTotals";
    public static final String TABLE_HEART_RATE = "HeartRate";
    /**
     * Same value as COLUMN_STEPS, which is declared among the MoonShine values.
     */
    public static final String TABLE_STEPS = "Steps";
    public static final String TABLE_ENERGY_EXPENDITURE = "EnergyExpenditure";
    public static final String TABLE_ACTIVE_ENERGY_EXPENDITURE = "ActiveEnergyExpenditure";
    /**
     * Its column constant, COLUMN_DAILY_CUMULATIVE_TOTAL_ENERGY_EXPENDITURE, has the shorter value
     * "DailyCumulativeTotalExpenditureInKcal", without "Energy", so the column name cannot be
     * built from the table name.
     */
    public static final String TABLE_DAILY_CUMULATIVE_TOTAL_ENERGY_EXPENDITURE = "DailyCumulativeTotalEnergyExpenditure";
    public static final String TABLE_ACTIVE_MINUTES = "ActiveMinutes";
    public static final String TABLE_ACTIVITY_TYPE = "ActivityType";
    public static final String TABLE_ACTIVITY_COUNT_PER_MINUTE = "ActivityCountPerMinute";
    public static final String TABLE_RESPIRATION_RATE = "RespirationRate";
    /**
     * Equals COLUMN_DEVICE_CONFIG_RESTING_HEART_RATE, while the column in this table,
     * COLUMN_RESTING_HEART_RATE, is "RestingHeartRateBpm".
     */
    public static final String TABLE_RESTING_HEART_RATE = "RestingHeartRate";
    public static final String TABLE_VO2_MAX = "Vo2Max";
    public static final String TABLE_CARDIO_FITNESS_INDEX = "CardioFitnessIndex";
    public static final String TABLE_RECOVERY_HEART_RATE = "RecoveryHeartRate";
    /**
     * Differs from TABLE_HEART_BEATS_MOONSHINE only by the final s, and "HeartBeats" is also the
     * value of COLUMN_HEART_BEATS, so these three constants are easy to swap by mistake.
     */
    public static final String TABLE_HEART_BEAT = "HeartBeat";
    public static final String TABLE_UV_LIGHT = "UVLight";
    public static final String TABLE_VISIBLE_LIGHT = "VisibleLight";

    // MoonShine tables
    public static final String TABLE_SLEEP_SERVER_DATA = "SleepData";
    public static final String TABLE_ACTIVITY_SESSION_MOONSHINE = "ActivitySession";
    /**
     * Also the value of COLUMN_ACTIVITY_DAY_TOTALS, and distinct from TABLE_DAY_TOTALS
     * ("DayTotals").
     */
    public static final String TABLE_ACTIVITY_DAY_TOTALS = "ActivityDayTotals";
    // Activity session broken down by day
    public static final String TABLE_ACTIVITY_SESSION_FROM_ACTIVITY_DAY_TOTALS = "ActivitySessionFromActivityDayTotals";
    public static final String TABLE_ENERGY_INTAKE_MOONSHINE = "EnergyIntake";
    public static final String TABLE_UNPROMPTED_FEEDBACK = "UnpromptedFeedback";
    public static final String TABLE_BATTERY_STATE_MOONSHINE = "BatteryState";
    /**
     * The value ends in "Moonshine", but the child column COLUMN_ACCELERATION_DATA_PARENT_ID is
     * "CM3AccelerometerDataId", so that column name is not the table value plus "Id".
     */
    public static final String TABLE_CM3_ACCELEROMETER_DATA = "CM3AccelerometerDataMoonshine";
    public static final String TABLE_CM3_HEART_RATE_MOONSHINE = "CM3HeartRate";
    public static final String TABLE_HEART_BEATS_MOONSHINE = "HeartBeats";
    public static final String TABLE_BATTERY_EVENT = "BatteryEvents";
    public static final String TABLE_CM3_RESTING_HEART_RATE_DATA = "CM3RestingHeartRateData";
    /**
     * Its failure time column is COLUMN_TDR_FAILED_TIMESTAMP.
     */
    public static final String TABLE_TDR_PUSH_STATUS = "TDRPushStatus";

    public static final String TABLE_MONITOR_FIRMWARE_UPLOAD_LOGS = "MonitorFirmwareUploadLogs";
    public static final String TABLE_MONITOR_CONFIG_PUSH_LOGS = "MonitorConfigPushLogs";
    public static final String TABLE_ALRAM_SHEDULED = "AlramSheduled";
    public static final String TABLE_CHANGE_TIME_M0ONSHINE = "ChangeTime";

    /**
     * Same literal as COLUMN_WEST_DATA.
     */
    public static final String TABLE_WEST_DATA = "WeSTData";

    public static final String TABLE_ACCELERATION_DATA = "AccelerationData";

    public static final String TABLE_SUBJECT = "Subject";
    public static final String TABLE_STUDY_CONFIGURATION = "StudyConfiguration";
    public static final String TABLE_LOGS = "Logs";

    /**
     * This table and the next pair with the COLUMN_LAST_SYNC_ constants: one side uses the watch
     * timestamp and id, the other the server ones.
     */
    public static final String TABLE_WATCH_LAST_SYNC_TIMESTAMP = "WatchLastSyncTimeStamp";
    public static final String TABLE_SERVER_LAST_SYNC_TIMESTAMP = "ServerLastSyncTimeStamp";
    /**
     * Its column, COLUMN_RESET_SOURCE, has the value "ResetSourceType" rather than the table
     * value.
     */
    public static final String TABLE_RESET_SOURCE = "ResetSource";
    // questionnaire
    public static final String TABLE_QUESTIONNAIRE = "Questionnaire";
    /**
     * Shares the column values "Question" and "NotificationFireDate" with TABLE_QUESTIONNAIRE
     * through separate constants, so either constant of a pair yields the same string.
     */
    public static final String TABLE_QUESTION_CONFIGURATION = "QuestionConfiguration";

    // sleep table column names
    public static final String COLUMN_SLEEP_DATE = "SleepDate";
    public static final String COLUMN_SLEEP_TOTAL = "SleepTotal";
    public static final String COLUMN_SLEEP_TOTAL_SLEEP_DURATION = "SleepDuration";
    public static final String COLUMN_SLEEP_TIME_IN_BED = "TimeInBed";
    public static final String COLUMN_SLEEP_ONSET_LATENCY = "Latency";
    /**
     * Value follows the pattern table name plus "Id" ("Sleep" + "Id"), the same pattern
     * HeartBeatsId uses for the HeartBeats table.
     */
    public static final String COLUMN_SLEEP_PHASE_PARENT_ID = "SleepId";
    public static final String COLUMN_SLEEP_EFFICIENCY = "SleepEfficiency";
    public static final String COLUMN_SLEEP_INTERRUPTIONS = "Interruptions";
    // sleep phase table column names
    public static final String COLUMN_SLEEP_PHASES = "SleepPhases";
    public static final String COLUMN_SLEEP_PHASE_ID = "Id";
    /**
     * In SQL, ORDER is a reserved word, so a statement built with this name has to quote it.
     */
    public static final String COLUMN_SLEEP_PHASE_ORDER = "Order";
    public static final String COLUMN_SLEEP_PHASE_DURATION = "Duration";
    public static final String COLUMN_SLEEP_PHASE_STATE = "State";
    // heart rate table column names
    public static final String COLUMN_AVG_HEART_RATE_BPM = "AvgHeartRateBpm";
    public static final String COLUMN_MAX_HEART_RATE_BPM = "MaxHeartRateBpm";
    public static final String COLUMN_MIN_HEART_RATE_BPM = "MinHeartRateBpm";
    /**
     * Zones are numbered 1 to 4 and each column holds a duration in seconds, per its value suffix.
     */
    public static final String COLUMN_HR_ZONE_1_SECS = "HeartRateZone1DurationInSec";
    public static final String COLUMN_HR_ZONE_2_SECS = "HeartRateZone2DurationInSec";
    public static final String COLUMN_HR_ZONE_3_SECS = "HeartRateZone3DurationInSec";
    public static final String COLUMN_HR_ZONE_4_SECS = "HeartRateZone4DurationInSec";
    // energy expenditure table column names
    public static final String COLUMN_ENERGY_EXPENDITURE = "EnergyExpenditureInKcal";
    public static final String COLUMN_ACTIVE_ENERGY_EXPENDITURE = "ActiveEnergyExpenditureInKcal";
    public static final String COLUMN_ACTIVE_ENERGY_BURNT_KCAL = "ActiveEnergyBurntInKcal";
    public static final String COLUMN_TOTAL_ENERGY_BURNT_KCAL = "TotalEnergyBurntInKcal";
    // oxygen consumption table column names
    public static final String COLUMN_VO2_MAX_ML_MIN = "Vo2MaxMlMin";
    // CFI table column names
    public static final String COLUMN_CARDIO_FITNESS_INDEX = "CardioFitnessIndex";
    // steps table column names
    public static final String COLUMN_STEPS_PER_MINUTE = "StepsPerMinute";
    public static final String COLUMN_CADENCE_IN_STEPS = "CadenceInSteps";
    // active minutes table column names
    public static final String COLUMN_ACTIVE_MINS = "ActiveMinutes";
    public static final String COLUMN_ACTIVE_MINUTES = "ActiveMinutes";
    public static final String COLUMN_SEDENTARY_MINS = "SedentaryMinutes";
    public static final String COLUMN_WORN_DURATION_IN_MINS = "WornDurationInMinutes";
    // activity type table column names
    public static final String COLUMN_ACTIVITY_COUNTS_PER_MINUTE = "ActivityCountPerMinute";
    public static final String COLUMN_ACTIVITY_SESSION_TYPE = "ActivityType";
    // respiration rate table column names
    public static final String COLUMN_RESPIRATION_RATE_BRPM = "RespirationRateBrpm";
    // resting heart rate table column names
    public static final String COLUMN_RESTING_HEART_RATE = "RestingHeartRateBpm";
    public static final String COLUMN_DAILY_CUMULATIVE_TOTAL_ENERGY_EXPENDITURE = "DailyCumulativeTotalExpenditureInKcal";

    /**
     * Generic heart rate column in beats per minute; CM3 heart rate uses the different value
     * "CM3HeartRate".
     */
    public static final String COLUMN_HEART_RATE = "HeartRateBpm";

    // heart rate recovery table columns names
    public static final String COLUMN_HEART_RATE_RECOVERY = "RecoveryHeartRateBpm";

    // heart beats table column names
    public static final String COLUMN_HEART_BEAT_ID = "Id";
    /**
     * Holds milliseconds since startup, per the value suffix, not a wall-clock time.
     */
    public static final String COLUMN_HEART_BEAT_TIME_SINCE_STARTUP = "TimeSinceStartupInMs";
    public static final String COLUMN_HEART_BEAT_TYPE = "Type";
    public static final String COLUMN_HEART_BEAT_ENVELOPE = "Envelope";

    public static final String COLUMN_HEART_BEAT_PARENT_ID = "HeartBeatsId";
    public static final String COLUMN_HEART_BEATS = "HeartBeats";

    /**
     * Generic columns; "Id" here is the same string as the other five Id constants.
     */
    public static final String COLUMN_TIMESTAMP = "TimeStamp";
    public static final String COLUMN_ID = "Id";
    public static final String COLUMN_IS_SYNCED = "IsSynced";
    public static final String COLUMN_SUBJECT_UUID = "UUID";
    /**
     * The watch and server timestamp and id columns below go with the two last-sync tables.
     */
    public static final String COLUMN_LAST_SYNC_WATCH_TIMESTAMP = "WatchTimeStamp";
    public static final String COLUMN_LAST_SYNC_SERVER_TIMESTAMP = "ServerTimeStamp";
    public static final String COLUMN_LAST_SYNC_WATCH_ID = "WatchId";
    public static final String COLUMN_LAST_SYNC_SERVER_ID = "ServerId";
    public static final String COLUMN_SUBJECT_FIRST_NAME = "FirstName";
    public static final String COLUMN_SUBJECT_LAST_NAME = "LastName";
    public static final String COLUMN_SUBJECT_DOB = "DOB";
    public static final String COLUMN_SUBJECT_GENDER = "Gender";
    public static final String COLUMN_SUBJECT_HEIGHT = "Height";
    public static final String COLUMN_SUBJECT_WEIGHT = "Weight";
    /**
     * The display height and weight sit beside the plain Height and Weight columns, each with its
     * own unit column.
     */
    public static final String COLUMN_SUBJECT_DISPLAY_HEIGHT = "DisplayHeight";
    public static final String COLUMN_SUBJECT_DISPLAY_WEIGHT = "DisplayWeight";
    public static final String COLUMN_SUBJECT_DISPLAY_HEIGHT_UNIT = "DisplayHeightUnit";
    public static final String COLUMN_SUBJECT_DISPLAY_WEIGHT_UNIT = "DisplayWeightUnit";
    /**
     * The server-side subject id is stored under "SubjectId", apart from the generic "Id" and the
     * "UUID" column.
     */
    public static final String COLUMN_SUBJECT_SERVER_ID = "SubjectId";
    public static final String COLUMN_SUBJECT_SERIALNUMBER = "SerialNumber";
    public static final String COLUMN_SUBJECT_STUDY_NAME = "StudyName";

    /**
     * This value and the three recurrenceTime values are the only ones here that begin with a
     * lower-case letter, which matters when searching for them.
     */
    public static final String COLUMN_NEED_TO_ANSWER = "needToAnswer";
    public static final String COLUMN_QUESTION_ID = "QuestionId";
    public static final String COLUMN_QUESTION_CONFIG_ID = "QuestionConfigId";
    public static final String COLUMN_QUESTIONNAIRE_QUESTION = "Question";
    public static final String COLUMN_QUESTION_CONFIG_QUESTION = "Question";
    public static final String COLUMN_QUESTION_CONFIG_RESPONSE_TYPE = "ResponseType";
    public static final String COLUMN_QUESTIONNAIRE_ANSWER = "Answer";
    /**
     * Same value as COLUMN_QUESTION_CONFIG_NOTIFICATION_FIRE_DATE.
     */
    public static final String COLUMN_QUESTIONNAIRE_NOTIFICATION_FIRE_DATE = "NotificationFireDate";
    public static final String COLUMN_QUESTION_CONFIG_NOTIFICATION_FIRE_DATE = "NotificationFireDate";
    public static final String COLUMN_QUESTION_CONFIG_RECURRENCE_START_DATE = "RecurrenceStartDate";
    public static final String COLUMN_QUESTION_CONFIG_RECURRENCE_END_DATE = "RecurrenceEndDate";
    public static final String COLUMN_QUESTION_CONFIG_RECURRENCE_PATTERN = "RecurrencePattern";
    public static final String COLUMN_QUESTION_CONFIG_RECUREENCE_WEEK_DAYS = "RecurrenceWeekdays";
    public static final String COLUMN_QUESTION_CONFIG_MONITOR_CONFIGURATION_ID = "MonitorConfigurationId";
    /**
     * Two fixed response values and a min/max range are kept as separate columns.
     */
    public static final String COLUMN_QUESTION_CONFIG_RESPONSE_VALUE_1 = "ResponseValue1";
    public static final String COLUMN_QUESTION_CONFIG_RESPONSE_VALUE_2 = "ResponseValue2";
    public static final String COLUMN_QUESTION_CONFIG_RESPONSE_RANGE_MIN = "ResponseRangeMin";
    public static final String COLUMN_QUESTION_CONFIG_RESPONSE_RANGE_MAX = "ResponseRangeMax";

    /**
     * "final static" and "static final" mean the same in Java; these are constants like the rest.
     */
    public final static String COLUMN_QUESTION_CONFIG_RECURRENCE_TIME_1 = "recurrenceTime1";
    public final static String COLUMN_QUESTION_CONFIG_RECURRENCE_TIME_2 = "recurrenceTime2";
    public final static String COLUMN_QUESTION_CONFIG_RECURRENCE_TIME_3 = "recurrenceTime3";
    // Moonshine
    public static final String COLUMN_WEST_DATA = "WeSTData";

    public static final String COLUMN_ACTIVITY_DAY_TOTALS = "ActivityDayTotals";

    // Battery state
    public static final String COLUMN_MOONSHINE_BATTERY_CHARGING_STATE = "BatteryChargingState";
    public static final String COLUMN_MOONSHINE_BATTERY_LEVEL = "BatteryLevel";


    public static final String COLUMN_ENERGY_INTAKE_KCAL = "EnergyIntakeInKcal";
    /**
     * Same value as COLUMN_ENERGY_INTAKE_KCAL.
     */
    public static final String COLUMN_ENERGY_INTAKE_KCAL_MOONSHINE = "EnergyIntakeInKcal";
    public static final String COLUMN_MEAL_SIZE = "MealSize";
    public static final String COLUMN_MEAL_TYPE = "MealType";
    public static final String COLUMN_SESSION_DURATION_IN_SEC = "SessionDurationInSeconds";
    // For manual documentation
    public static final String COLUMN_ENERGY_KCAL = "EnergyInKcal";
    public static final String COLUMN_FEEDBACK = "FeedBack";
    /**
     * Manual and wearable activity types are stored in two separate columns.
     */
    public static final String COLUMN_MANUAL_ACTIVITY_TYPE = "ManualActivityType";
    public static final String COLUMN_WEARABLE_ACTIVITY_TYPE = "WearableActivityType";


    // Moonshine values
    public static final String COLUMN_SLEEP_START_DATE = "StartDate";
    public static final String COLUMN_STEPS = "Steps";
    /**
     * These seven values equal the heart rate constants declared earlier, so a query built from
     * either set names the same columns.
     */
    public static final String COLUMN_ACTIVITY_SESSION_AVG_HEART_RATE = "AvgHeartRateBpm";
    public static final String COLUMN_ACTIVITY_SESSION_MAX_HEART_RATE = "MaxHeartRateBpm";
    public static final String COLUMN_ACTIVITY_SESSION_MIN_HEART_RATE = "MinHeartRateBpm";
    public static final String COLUMN_ACTIVITY_SESSION_HR_ZONE_1_SECS = "HeartRateZone1DurationInSec";
    public static final String COLUMN_ACTIVITY_SESSION_HR_ZONE_2_SECS = "HeartRateZone2DurationInSec";
    public static final String COLUMN_ACTIVITY_SESSION_HR_ZONE_3_SECS = "HeartRateZone3DurationInSec";
    public static final String COLUMN_ACTIVITY_SESSION_HR_ZONE_4_SECS = "HeartRateZone4DurationInSec";

    /**
     * The column value is singular while TABLE_BATTERY_EVENT is plural ("BatteryEvents").
     */
    public static final String COLUMN_BATTERY_EVENT = "BatteryEvent";
    public static final String COLUMN_ACTIVITY_SESSION_FOR_DAY_TOTALS_PARENT_ID = "ActivitySessionDayTotalsId";
    /**
     * One of the six constants whose value is "Id".
     */
    public static final String COLUMN_ACTIVITY_SESSION_FOR_DAY_TOTALS_ID = "Id";

    public static final String COLUMN_NOTIFICATION_ID = "Id";

    // Log columns
    public static final String COLUMN_LOG_TYPE = "LogType";
    /**
     * COLUMN_LOG_TYPE, COLUMN_FIRMWARE_VERSION_LOG and COLUMN_CONFIG_PUSH_LOG all resolve to
     * "LogType".
     */
    public static final String COLUMN_FIRMWARE_VERSION_LOG = "LogType";
    public static final String COLUMN_CONFIG_PUSH_LOG = "LogType";
    public static final String COLUMN_RESET_SOURCE = "ResetSourceType";
    public static final String COLUMN_SCHEDULED_ALARM = "SheduledAlaram";
    /**
     * Old and new times are paired with their offsets in minutes.
     */
    public static final String COLUMN_OLD_TIME = "OldTime";
    public static final String COLUMN_NEW_TIME = "NewTime";
    public static final String COLUMN_OLD_OFFSET_TIME_IN_MINUTES = "OldOffsetInMinutes";
    public static final String COLUMN_NEW_OFFSET_TIME_IN_MINUTES = "NewOffsetInMinutes";
    /**
     * Same value as COLUMN_CM3_ACCELEROMETER_QUALITY ("Quality").
     */
    public static final String COLUMN_CM3_HEART_RATE_QUALITY = "Quality";
    public static final String COLUMN_CM3_RESTING_HEART_RATE = "CM3RestingHeartRateBpm";
    public static final String COLUMN_CM3_HEART_RATE = "CM3HeartRate";
    public static final String COLUMN_CM3_QUALITY = "CM3Quality";
    public static final String COLUMN_CM3_ACTIVITY_TYPE = "CM3ActivityType";

    // Device config for moonshine
    public static final String COLUMN_DEVICE_CONFIG_DOMINANT_HAND = "DominantHand";
    /**
     * DOB through display weight unit repeat the subject column values exactly.
     */
    public static final String COLUMN_DEVICE_CONFIG_DOB = "DOB";
    public static final String COLUMN_DEVICE_CONFIG_GENDER = "Gender";
    public static final String COLUMN_DEVICE_CONFIG_HEIGHT = "Height";
    public static final String COLUMN_DEVICE_CONFIG_WEIGHT = "Weight";
    public static final String COLUMN_DEVICE_CONFIG_DISPLAY_HEIGHT = "DisplayHeight";
    public static final String COLUMN_DEVICE_CONFIG_DISPLAY_WEIGHT = "DisplayWeight";
    public static final String COLUMN_DEVICE_CONFIG_DISPLAY_HEIGHT_UNIT = "DisplayHeightUnit";
    public static final String COLUMN_DEVICE_CONFIG_DISPLAY_WEIGHT_UNIT = "DisplayWeightUnit";
    /**
     * Daily target values for active energy expenditure and steps.
     */
    public static final String COLUMN_DEVICE_CONFIG_TARGET_AEE = "TargetAee";
    public static final String COLUMN_DEVICE_CONFIG_TARGET_STEPS = "TargetSteps";
    public static final String COLUMN_DEVICE_CONFIG_RESTING_HEART_RATE = "RestingHeartRate";
    public static final String COLUMN_DEVICE_CONFIG_NAME = "ConfigName";
    public static final String COLUMN_DEVICE_CONFIG_SEDENTARY_ALERT = "SedentaryAlert";
    public static final String COLUMN_DEVICE_CONFIG_SEDENTARY_ALERT_ENABLED = "SedentaryAlertEnabled";
    public static final String COLUMN_DEVICE_CONFIG_MAX_HEART_RATE = "MaxHeartRate";
    public static final String COLUMN_DEVICE_CONFIG_AGE = "Age";
    /**
     * Two separate flags, one for the mobile app and one for the display.
     */
    public static final String COLUMN_DEVICE_CONFIG_MOBILE_APP_BLINDED = "MobileAppBlinded";
    public static final String COLUMN_DEVICE_CONFIG_DISPLAY_BLINDED = "DisplayBlinded";
    public static final String COLUMN_DEVICE_CONFIG_WEARING_POSITION = "WearingPosition";
    public static final String COLUMN_DEVICE_CONFIG_DISPLAY_TYPE = "DisplayType";
    // PAL constants
    public static final String COLUMN_DEVICE_CONFIG_PAL_SEDENTARY_MIN = "PalSedentaryMin";
    public static final String COLUMN_DEVICE_CONFIG_PAL_SEDENTARY_MAX = "PalSedentaryMax";
    public static final String COLUMN_DEVICE_CONFIG_PAL_LIGHT_MIN = "PalLightMin";
    public static final String COLUMN_DEVICE_CONFIG_PAL_LIGHT_MAX = "PalLightMax";
    public static final String COLUMN_DEVICE_CONFIG_PAL_MEDIUM_MIN = "PalMediumMin";
    public static final String COLUMN_DEVICE_CONFIG_PAL_MEDIUM_MAX = "PalMediumMax";
    public static final String COLUMN_DEVICE_CONFIG_VIGOROUS_MIN = "PalVigorousMin";

    // Acceleration data columns
    public static final String COLUMN_ACCELERATION_DATA_ID = "Id";
    /**
     * Child rows point to their accelerometer record through this column.
     */
    public static final String COLUMN_ACCELERATION_DATA_PARENT_ID = "CM3AccelerometerDataId";

    /**
     * Samples, sensing position, sample format and quality describe each CM3 accelerometer record.
     */
    public static final String COLUMN_CM3_ACCELEROMETER_SAMPLES = "Samples";
    public static final String COLUMN_CM3_ACCELEROMETER_SENSING_POSITION = "SensingPosition";
    public static final String COLUMN_CM3_ACCELEROMETER_SAMPLE_FORMAT = "SampleFormat";
    public static final String COLUMN_CM3_ACCELEROMETER_QUALITY = "Quality";

    /**
     * Axis columns are declared Z, Y, X; the order here has no effect on their values.
     */
    public static final String COLUMN_ACCELERATION_DATA_Z = "Z";
    public static final String COLUMN_ACCELERATION_DATA_Y = "Y";
    public static final String COLUMN_ACCELERATION_DATA_X = "X";

    // Light columns
    public static final String COLUMN_UV_LIGHT = "UVLight";
    public static final String COLUMN_VISIBLE_LIGHT = "VisibleLight";

    /**
     * Differs from COLUMN_TIMESTAMP ("TimeStamp") only in letter case, so the two constants are
     * not interchangeable as Java strings.
     */
    public static final String COLUMN_TDR_FAILED_TIMESTAMP = "Timestamp";
}
