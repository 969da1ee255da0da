/*
 * Builds SHNLog objects by hand, with items stamped at fixed local times on one day. It runs
 * SaveLogsToDBTask synchronously and reads each observation table back through the helper's DAOs.
 * setUp switches the default time zone and tearDown restores it, because localTime builds its
 * dates in that zone and the UTC assertion depends on it. The checks cover rows per type, ordering
 * by timestamp, UTC conversion, the upload flag, skipping of readings flagged invalid, and
 * byte-exact storage of WeST data.
 */
package com.philips.respironics.actiwatch.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataActivityCounts;
import com.philips.pins.shinelib.datatypes.SHNDataEnergyExpenditure;
import com.philips.pins.shinelib.datatypes.SHNDataHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataRecoveryHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataRestingHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataSteps;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.datatypes.SHNLog;
import com.philips.pins.shinelib.datatypes.SHNLogItem;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataWeSTMoonshine;
import com.philips.respironics.actiwatch.database.tables.DBActiveEnergyExpenditure;
import com.philips.respironics.actiwatch.database.tables.DBActivityCountPerMinute;
import com.philips.respironics.actiwatch.database.tables.DBHeartRate;
import com.philips.respironics.actiwatch.database.tables.DBRecoveryHeartRate;
import com.philips.respironics.actiwatch.database.tables.DBRestingHeartRate;
import com.philips.respironics.actiwatch.database.tables.DBSteps;
import com.philips.respironics.actiwatch.database.tables.DBWestData;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A log synchronized from the watch is stored by SaveLogsToDBTask as one observation row per item
 * and data type, stamped in UTC and not yet uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveLogsToDBTaskTest {

    /**
     * TimeZone.setDefault changes the zone for the whole JVM, so the previous default is kept here
     * and put back after each test to avoid leaking into later tests.
     */
    private TimeZone mSavedZone;
    private Context mContext;

    @Before
    public void setUp() {
        mSavedZone = TimeZone.getDefault();
        // A zone with a nonzero offset makes local and UTC times differ, so a missing conversion
        // would show in the timestamp assertion.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mSavedZone);
    }

    @Test
    public void aSyncedLogIsStoredAsObservationRows() throws Exception {
        // Raw bytes handed to the WeST parser. The test only requires the same array back from the
        // DBWestData row and checks nothing about what the bytes mean.
        byte[] west = {48, 0x10, 0x01, 0x7F, 0x22};
        List<SHNLogItem> items = new ArrayList<>();
        // At 09:01: steps 80, a heart rate of 0 flagged invalid, and activity 150.
        items.add(item(9, 1, new SHNDataSteps(80), new SHNDataHeartRate(0, false), new SHNDataActivityCounts(150)));
        // At 09:00: steps 120, a valid heart rate of 72, activity 300 and energy 2.5. It is
        // inserted after the 09:01 item so that ordering by timestamp is tested.
        items.add(item(9, 0, new SHNDataSteps(120), new SHNDataHeartRate(72, true), new SHNDataActivityCounts(300),
                new SHNDataEnergyExpenditure(2.5, SHNDataType.ActiveEnergyExpenditure)));
        items.add(item(9, 2, SHNDataWeSTMoonshine.createNewFromMoonshineByteBuffer(ByteBuffer.wrap(west))));
        // The log spans 08:00 to 10:00 local time. The data-type set names every type the items
        // carry.
        SHNLog log = new SHNLog(localTime(8, 0), localTime(10, 0), "00:11:22:33:44:55", items,
                new HashSet<>(Arrays.asList(SHNDataType.Steps, SHNDataType.HeartRate, SHNDataType.ActivityCountPerMinute,
                        SHNDataType.ActiveEnergyExpenditure, SHNDataType.WeSTDataMoonshine)));
        // A one-element array, because the lambda can only capture an effectively final local.
        final boolean[] completed = {false};

        new SaveLogsToDBTask(mContext, log, () -> completed[0] = true).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(completed[0]);
        DatabaseHelper helper = DatabaseHelperProvider.getDatabaseHelper(mContext);
        // Ordered by TimeStamp, so the 09:00 row (120) comes before the 09:01 row (80) even though
        // it was inserted second.
        List<DBSteps> steps = helper.getDao(DBSteps.class).queryBuilder().orderBy("TimeStamp", true).query();
        assertEquals(2, steps.size());
        assertEquals(120, (int) steps.get(0).getSteps());
        assertEquals(80, (int) steps.get(1).getSteps());
        // 09:00 in Berlin is 08:00 UTC, the time the server gets.
        assertEquals("2026-03-10 08:00:00", DateUtils.convertDbTimestampToServer(steps.get(0).getTimestamp()));
        assertFalse(steps.get(0).isSynced());

        List<DBHeartRate> heartRates = helper.getDao(DBHeartRate.class).queryForAll();
        // Two items carry a heart rate, but the one at 09:01 is flagged invalid.
        assertEquals("the invalid reading is skipped", 1, heartRates.size());
        assertEquals(72, (int) heartRates.get(0).getHeartRate());

        // Both activity counts, 150 and 300, are stored.
        assertEquals(2, helper.getDao(DBActivityCountPerMinute.class).countOf());
        List<DBActiveEnergyExpenditure> energy = helper.getDao(DBActiveEnergyExpenditure.class).queryForAll();
        assertEquals(1, energy.size());
        // A small delta absorbs double rounding.
        assertEquals(2.5, energy.get(0).getActiveEnergyExpenditure(), 0.0001);

        List<DBWestData> westRows = helper.getDao(DBWestData.class).queryForAll();
        assertEquals(1, westRows.size());
        assertArrayEquals(west, westRows.get(0).getWestData());
    }

    @Test
    public void invalidRestingAndRecoveryReadingsAreSkipped() throws Exception {
        List<SHNLogItem> items = new ArrayList<>();
        // At 07:00 both readings are flagged invalid; at 07:01 both are valid (58 and 31), so each
        // table should hold exactly one row.
        items.add(item(7, 0, new SHNDataRestingHeartRate(0, false), new SHNDataRecoveryHeartRate(0, false)));
        items.add(item(7, 1, new SHNDataRestingHeartRate(58, true), new SHNDataRecoveryHeartRate(31, true)));
        SHNLog log = new SHNLog(localTime(7, 0), localTime(8, 0), "00:11:22:33:44:55", items,
                new HashSet<>(Arrays.asList(SHNDataType.HeartRateResting, SHNDataType.HeartRateRecovery)));

        // No completion callback is passed, so the task is expected to run without one.
        new SaveLogsToDBTask(mContext, log, null).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        DatabaseHelper helper = DatabaseHelperProvider.getDatabaseHelper(mContext);
        List<DBRestingHeartRate> resting = helper.getDao(DBRestingHeartRate.class).queryForAll();
        assertEquals(1, resting.size());
        assertEquals(58, (int) resting.get(0).getRestingHeartRate());
        List<DBRecoveryHeartRate> recovery = helper.getDao(DBRecoveryHeartRate.class).queryForAll();
        assertEquals(1, recovery.size());
        assertEquals(31, (int) recovery.get(0).getHeartRateRecovery());
    }

    private static SHNLogItem item(int hour, int minute, SHNData... data) {
        // Keyed by each datum's own type, so a second datum of the same type would replace the
        // first. The item's type set is the map's key set, so the types and the data always agree.
        Map<SHNDataType, SHNData> map = new EnumMap<>(SHNDataType.class);
        for (SHNData entry : data) {
            map.put(entry.getSHNDataType(), entry);
        }
        return new SHNLogItem(localTime(hour, minute), map.keySet(), map);
    }

    private static Date localTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // getInstance starts from the current instant; clear() zeroes the seconds and milliseconds
        // so each stamp is an exact minute in the default zone set in setUp.
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, 10, hour, minute);
        return calendar.getTime();
    }
}
