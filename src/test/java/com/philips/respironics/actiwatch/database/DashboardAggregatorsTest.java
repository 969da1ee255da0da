/*
 * Checks that each dashboard aggregator, run for one local day, returns figures built only from
 * rows stamped within that day. The tests run under Robolectric with the default zone set to
 * Europe/Berlin. store writes rows straight to the database at an hour offset from mDay, converted
 * to the stored form, and saveSleep goes through DBUtils.saveServerSleepData. Each aggregator is
 * rebuilt by reflection with a listener and run synchronously for a one-day range. The main looper
 * is then drained so the listener's single-entry map can be read back.
 */
package com.philips.respironics.actiwatch.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.philips.respironics.actiwatch.database.aggregators.DBActiveEnergyExpenditureAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBActiveMinutesAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBActivityNotWornAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.database.aggregators.DBAverageHeartRateAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBHighHeartRateAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBLowHeartRateAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBSleepDataAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBStepsAggregator;
import com.philips.respironics.actiwatch.database.models.DBAggregatedActiveEnergyExpenditure;
import com.philips.respironics.actiwatch.database.models.DBAggregatedActiveMinutes;
import com.philips.respironics.actiwatch.database.models.DBAggregatedActivityNotWorn;
import com.philips.respironics.actiwatch.database.models.DBAggregatedHeartRateDouble;
import com.philips.respironics.actiwatch.database.models.DBAggregatedHeartRateInteger;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.database.models.DBAggregatedSleepData;
import com.philips.respironics.actiwatch.database.models.DBAggregatedSteps;
import com.philips.respironics.actiwatch.database.tables.DBActiveEnergyExpenditure;
import com.philips.respironics.actiwatch.database.tables.DBActiveMinutes;
import com.philips.respironics.actiwatch.database.tables.DBActivitySession;
import com.philips.respironics.actiwatch.database.tables.DBHeartRate;
import com.philips.respironics.actiwatch.database.tables.DBObservation;
import com.philips.respironics.actiwatch.database.tables.DBSteps;
import com.philips.respironics.actiwatch.network.models.AWResponseSleepData;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * The dashboard's aggregators turn one local day's stored rows into that day's figures. The phone
 * runs in Berlin, so stored "UTC" timestamps and local day boundaries differ by an hour.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardAggregatorsTest {

    /**
     * Holds the zone that was in force before setUp, so tearDown can put it back and Berlin does
     * not carry over into later tests.
     */
    private TimeZone mSavedZone;
    private Context mContext;
    private Date mDay;

    @Before
    public void setUp() {
        mSavedZone = TimeZone.getDefault();
        // On 10 March Berlin is one hour ahead of UTC, because summer time has not yet begun.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        mContext = RuntimeEnvironment.getApplication();
        // Local midnight at the start of the day under test. store counts its hours from here, so
        // 24 is the next midnight and -2 is 22:00 the day before.
        mDay = localTime(2026, Calendar.MARCH, 10, 0, 0);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mSavedZone);
    }

    @Test
    public void aDaysFiguresComeFromThatDaysRows() throws Exception {
        store(steps(1200), 9, 0);
        store(steps(800), 18, 30);
        store(steps(5000), -2, 0);          // 22:00 the evening before
        store(steps(7000), 24 + 1, 0);      // 01:00 the next day
        store(heartRate(62), 3, 0);
        store(heartRate(118), 17, 0);
        store(heartRate(85), 20, 0);
        store(activeMinutes(12), 10, 0);    // the watch counts active minutes up through the day
        store(activeMinutes(47), 21, 0);
        store(activeEnergy(120.5), 11, 0);
        store(activeEnergy(80.0), 19, 0);
        store(notWorn(2 * 3600), 15, 0);    // off the wrist 13:00 to 15:00
        saveSleep(localTime(2026, Calendar.MARCH, 10, 7, 0), 420, 0.90);
        saveSleep(localTime(2026, Calendar.MARCH, 10, 15, 0), 30, 0.70);

        // 1200 + 800 = 2000. The 22:00 row from the evening before and the 01:00 row from the next
        // day fall outside the day.
        assertEquals(2000, ((DBAggregatedSteps) aggregate(new DBStepsAggregator(mContext, null))).getTotalSteps());
        assertEquals(62, ((DBAggregatedHeartRateInteger) aggregate(new DBLowHeartRateAggregator(mContext, null))).getHeartRate());
        assertEquals(118, ((DBAggregatedHeartRateInteger) aggregate(new DBHighHeartRateAggregator(mContext, null))).getHeartRate());
        // (62 + 118 + 85) / 3 = 88.33.
        assertEquals(88.33, ((DBAggregatedHeartRateDouble) aggregate(new DBAverageHeartRateAggregator(mContext, null))).getHeartRate(), 0.01);
        // Expects the later running count, 47, not the sum 12 + 47 = 59.
        assertEquals(47, ((DBAggregatedActiveMinutes) aggregate(new DBActiveMinutesAggregator(mContext, null))).getTotalActiveMinutes());
        // Energy rows are summed: 120.5 + 80.0 = 200.5.
        assertEquals(200.5, ((DBAggregatedActiveEnergyExpenditure) aggregate(new DBActiveEnergyExpenditureAggregator(mContext, null))).getTotalActiveEnergyExpenditure(), 0.001);
        // The two-hour session is 7200 seconds.
        assertEquals(7200, ((DBAggregatedActivityNotWorn) aggregate(new DBActivityNotWornAggregator(mContext, null))).getNotWornSessionDuration());
        DBAggregatedSleepData sleep = (DBAggregatedSleepData) aggregate(new DBSleepDataAggregator(mContext, null));
        // 420 + 30 = 450.
        assertEquals(450, sleep.getTotalSleep(), 0.001);
        // (0.90 + 0.70) / 2 = 0.80, reported as 80. A mean weighted by duration would give about
        // 88.7 instead.
        assertEquals(80, sleep.getSleepEfficiency(), 0.001);

        // Every row of the day weighs the same in the efficiency.
        saveSleep(localTime(2026, Calendar.MARCH, 10, 21, 0), 60, 0.50);
        sleep = (DBAggregatedSleepData) aggregate(new DBSleepDataAggregator(mContext, null));
        // 450 + 60 = 510.
        assertEquals(510, sleep.getTotalSleep(), 0.001);
        // (0.90 + 0.70 + 0.50) / 3 = 0.70, reported as 70.
        assertEquals(70, sleep.getSleepEfficiency(), 0.001);
    }

    @Test
    public void aRecordAtMidnightBelongsToTheDayBefore() throws Exception {
        store(steps(100), 0, 0);            // the minute ending at this day's midnight
        store(steps(10), 0, 1);
        store(steps(20), 23, 59);
        store(steps(40), 24, 0);            // the minute ending at the next midnight
        store(steps(1000), 24, 1);

        // 10 + 20 + 40 = 70. The 00:00 row counts toward the previous day and the 24:00 row toward
        // this one.
        assertEquals(70, ((DBAggregatedSteps) aggregate(new DBStepsAggregator(mContext, null))).getTotalSteps());
        // The next day takes the 24:01 row, 1000 steps, and nothing else.
        assertEquals(1000, ((DBAggregatedSteps) aggregate(new DBStepsAggregator(mContext, null), DateUtils.addDays(mDay, 1))).getTotalSteps());
    }

    @Test
    public void aDayWithoutRowsHasNoValue() throws Exception {
        // The only row is at noon on the next day, which leaves this day empty.
        store(steps(500), 24 + 12, 0);

        // An empty day yields an entry with no value present, not a zero.
        assertFalse(aggregate(new DBStepsAggregator(mContext, null)).isAggregatedValuePresent());
        assertFalse(aggregate(new DBActivityNotWornAggregator(mContext, null)).isAggregatedValuePresent());
    }

    @Test
    public void notWornTimeIsCutAtTheDaysEdges() throws Exception {
        store(notWorn(3 * 3600), 1, 0);        // began 22:00 the evening before: 1 h today
        store(notWorn(4 * 3600), 24 + 2, 0);   // began 22:00 today: 2 h today, 2 h tomorrow
        // 1 h + 2 h = 10800 seconds.
        assertEquals(3 * 3600, ((DBAggregatedActivityNotWorn) aggregate(new DBActivityNotWornAggregator(mContext, null))).getNotWornSessionDuration());

        // Two days later the first session after the day began after it, so it adds nothing.
        Date earlier = DateUtils.addDays(mDay, -2);
        // -48 + 12 is noon on the 8th, and this 30-minute session lies wholly inside that day.
        store(notWorn(1800), -48 + 12, 0);
        // Only the 1800 seconds count. The session from the first store began at 22:00 on the 9th,
        // after the 8th had ended.
        assertEquals(1800, ((DBAggregatedActivityNotWorn) aggregate(new DBActivityNotWornAggregator(mContext, null), earlier)).getNotWornSessionDuration());
    }

    private DBAggregatedObservation aggregate(DBAggregatorTask task) {
        return aggregate(task, mDay);
    }

    /**
     * Runs the task the way the dashboard does (one day as start and end) and returns its result.
     */
    private DBAggregatedObservation aggregate(DBAggregatorTask task, Date day) {
        // A one-slot array lets the anonymous listener hand its map back, since a captured local
        // cannot be reassigned.
        final Map<Date, DBAggregatedObservation>[] result = new Map[1];
        IAggregatorListener listener = new IAggregatorListener() {
            @Override
            public void onAggregationCompleted(DBAggregatorTask aggregatorTask, Map<Date, DBAggregatedObservation> aggregatedObservations) {
                result[0] = aggregatedObservations;
            }
        };
        DBAggregatorTask listened = withListener(task, listener);
        // The Runnable::run executor runs the background work on the calling thread. The same date
        // as start and end asks for one day.
        listened.executeOnExecutor(Runnable::run, day, day);
        // Draining the main looper delivers any completion posted there, so result[0] is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-day range must give exactly one entry, which is then returned.
        assertEquals(1, result[0].size());
        return result[0].values().iterator().next();
    }

    /**
     * Callers pass tasks built with a null listener. This makes a new instance of the same class
     * through its (Context, IAggregatorListener) constructor, and fails the test if the class has
     * no such public constructor.
     */
    private DBAggregatorTask withListener(DBAggregatorTask task, IAggregatorListener listener) {
        try {
            return task.getClass().getConstructor(Context.class, IAggregatorListener.class).newInstance(mContext, listener);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static DBSteps steps(int count) {
        DBSteps steps = new DBSteps();
        steps.setSteps(count);
        return steps;
    }

    private static DBHeartRate heartRate(int bpm) {
        DBHeartRate heartRate = new DBHeartRate();
        heartRate.setHeartRate(bpm);
        return heartRate;
    }

    private static DBActiveMinutes activeMinutes(int minutes) {
        DBActiveMinutes activeMinutes = new DBActiveMinutes();
        activeMinutes.setActiveMinutes(minutes);
        return activeMinutes;
    }

    private static DBActiveEnergyExpenditure activeEnergy(double kcal) {
        DBActiveEnergyExpenditure energy = new DBActiveEnergyExpenditure();
        energy.setActiveEnergyExpenditure(kcal);
        return energy;
    }

    /**
     * A not-worn session is stamped at its end.
     */
    private static DBActivitySession notWorn(long seconds) {
        DBActivitySession session = new DBActivitySession();
        // Marked NOT_WORN, so the not-worn aggregator picks the row up. The duration is in
        // seconds, which the aggregator cuts at the day's edges.
        session.setActivityType(DBActivitySession.ActivityType.NOT_WORN);
        session.setSessionDurationInSec(seconds);
        return session;
    }

    /**
     * Stores a row stamped at the given local hour and minute of mDay, the way the log processors
     * do: converted to the stored "UTC" form.
     */
    @SuppressWarnings("unchecked")
    private <T extends DBObservation> void store(T observation, int hour, int minute) throws SQLException {
        // Copies mDay so the calendar arithmetic below never changes the shared field.
        Date local = new Date(mDay.getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(local);
        // Calendar.add rolls past the day's edges, so negative hours reach the day before and
        // hours of 24 or more reach later days.
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        calendar.add(Calendar.MINUTE, minute);
        // Stored in the same converted form the aggregators read, one hour off from local time
        // here.
        observation.setTimestamp(DateUtils.convertLocalTimestampToUTC(calendar.getTime()));
        observation.setSynced(false);
        // Picks the DAO from the row's runtime class, which is why the unchecked cast is
        // suppressed.
        DatabaseHelperProvider.getDatabaseHelper(mContext).getDao((Class<T>) observation.getClass()).create(observation);
    }

    private void saveSleep(Date end, double total, double efficiency) {
        AWResponseSleepData sleepData = new AWResponseSleepData();
        // The sleep end time is given in seconds since the epoch.
        sleepData.setSleepEndTime(end.getTime() / 1000);
        sleepData.totalSleep = total;
        sleepData.sleepEfficiency = efficiency;
        DBUtils.saveServerSleepData(mContext, Arrays.asList(sleepData));
    }

    private static Date localTime(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes seconds and milliseconds, so the built times fall exactly on the
        // minute.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTime();
    }
}
