/*
 * Seeds steps, heart-rate and log rows at whole-day offsets from today through the shared database
 * helper's DAOs. It then calls the two DBUtils pruning methods with the cutoffs DateUtils computes
 * and checks which rows remain. Observation timestamps go through the local-to-UTC conversion
 * before storing, while log timestamps are stored in local time.
 */
package com.philips.respironics.actiwatch.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.philips.respironics.actiwatch.database.tables.DBHeartRate;
import com.philips.respironics.actiwatch.database.tables.DBLogs;
import com.philips.respironics.actiwatch.database.tables.DBSteps;
import com.philips.respironics.actiwatch.enums.LogType;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The pruning the sync service runs first: uploaded observations older than the 14 days the
 * dashboard shows, and log rows older than 30 days.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRetentionTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Taken from the provider with the application context, so the rows written here sit in the
     * database that DBUtils prunes through that context.
     */
    private final DatabaseHelper mHelper = DatabaseHelperProvider.getDatabaseHelper(mContext);

    @Test
    public void uploadedObservationsOlderThanFourteenDaysArePruned() throws Exception {
        storeSteps(daysAgoAtNoon(15), true);     // uploaded, too old: pruned
        storeSteps(daysAgoAtNoon(20), false);    // too old but never uploaded: kept
        storeSteps(daysAgoAtNoon(14), true);     // the oldest day the dashboard shows: kept
        storeSteps(daysAgoAtNoon(1), true);
        DBHeartRate heartRate = new DBHeartRate();
        heartRate.setHeartRate(70);
        heartRate.setTimestamp(DateUtils.convertLocalTimestampToUTC(daysAgoAtNoon(16)));
        heartRate.setSynced(true);
        mHelper.getDao(DBHeartRate.class).create(heartRate);

        // The test expects this cutoff to fall between noon 15 days ago and noon 14 days ago. The
        // rows at 15 and 16 days go; the row at 14 days stays.
        DBUtils.deleteObservationDataInDBBeforeDate(DateUtils.get14DaysBackDateFromToday(), mContext);

        List<Integer> left = new ArrayList<>();
        // Each steps row holds its own age in days (see storeSteps), so the survivors read back as
        // ages. The assertion also expects them in insertion order.
        for (DBSteps steps : mHelper.getDao(DBSteps.class).queryForAll()) {
            left.add(steps.getSteps());
        }
        assertEquals(List.of(20, 14, 1), left);
        // The 16-day heart-rate row was uploaded, so pruning reaches this table as well as steps.
        assertEquals(0, mHelper.getDao(DBHeartRate.class).countOf());
    }

    @Test
    public void logsOlderThanThirtyDaysArePruned() throws Exception {
        storeLog(daysAgoAtNoon(31));
        storeLog(daysAgoAtNoon(29));
        storeLog(new Date());

        // With a 30-day cutoff the 31-day row goes, while the 29-day row and the one stamped now
        // stay, which leaves 2.
        DBUtils.deleteLogsDataInDBBeforeDate(DateUtils.get30DaysBackDateFromToday(), mContext);

        assertEquals(2, mHelper.getDao(DBLogs.class).countOf());
    }

    private void storeSteps(Date local, boolean synced) throws Exception {
        DBSteps steps = new DBSteps();
        // The count is the row's age in days; the assertion expects noon 20 days ago to give 20.
        steps.setSteps((int) DateUtils.daysDifferenceBetween(local, new Date()));
        steps.setTimestamp(DateUtils.convertLocalTimestampToUTC(local));
        steps.setSynced(synced);
        mHelper.getDao(DBSteps.class).create(steps);
    }

    private void storeLog(Date local) throws Exception {
        DBLogs log = new DBLogs();
        log.setLogType(LogType.PASS_SUCCESSFUL_UPLOAD);
        log.setTimestamp(local);
        mHelper.getDao(DBLogs.class).create(log);
    }

    private static Date daysAgoAtNoon(int days) {
        // Adds twelve hours (43,200,000 ms) to the date DateUtils gives for today moved back by
        // days. A mid-day time keeps each row away from the day boundaries that the cutoffs are
        // compared against.
        return new Date(DateUtils.addDays(DateUtils.getTodaysDate(), -days).getTime() + 12 * 3600 * 1000L);
    }
}
