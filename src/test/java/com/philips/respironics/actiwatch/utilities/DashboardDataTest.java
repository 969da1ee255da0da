/*
 * Checks two things the dashboard relies on, using Robolectric's paused main looper.
 * DashboardAllTabDataManager is asked for the same steps row three times, with steps added in
 * between. This shows that a stored result is served until clearData and is then recomputed. An
 * event posted on Otto's bus from a plain thread shows that delivery waits for the main looper.
 */
package com.philips.respironics.actiwatch.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.philips.respironics.actiwatch.database.DatabaseHelperProvider;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.database.aggregators.DBStepsAggregator;
import com.philips.respironics.actiwatch.database.models.DBAggregatedSteps;
import com.philips.respironics.actiwatch.database.tables.DBSteps;
import com.philips.respironics.actiwatch.models.ObservationMetaData;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * What the dashboard's ALL tab rests on: rows filled from their aggregators once per date and
 * again after a refresh, and sync events from background threads reaching the screen on the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardDataTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Restores AsyncTask's default executor, so the override made in the first test does not
        // carry over to other tests.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void aRowIsAggregatedOncePerDateAndAgainAfterARefresh() throws Exception {
        // Runs each AsyncTask's background work at once, on the calling thread. Its result still
        // reaches the listener only when the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        storeSteps(1500);
        ObservationMetaData stepsRow = new ObservationMetaData();
        // The producer builds a new DBStepsAggregator for each request, with whatever context and
        // listener the manager passes in.
        stepsRow.setAggregatorProducer((context, listener) -> Collections.singletonList(new DBStepsAggregator(context, listener)));
        DashboardAllTabDataManager manager = new DashboardAllTabDataManager(1);
        List<Integer> shown = new ArrayList<>();
        DashboardAllTabDataManager.IDataReceivedListener row =
                (task, observation) -> shown.add(((DBAggregatedSteps) observation).getTotalSteps());

        manager.getData(mContext, 0, stepsRow, DateUtils.getTodaysDate(), row);
        shadowOf(Looper.getMainLooper()).idle();
        storeSteps(500);
        // This asks for the same row and date again. It shows 1500 even though 500 more steps are
        // now stored, so the first result was kept.
        manager.getData(mContext, 0, stepsRow, DateUtils.getTodaysDate(), row);   // scrolled back into view
        shadowOf(Looper.getMainLooper()).idle();
        manager.clearData(1);                                                      // pull to refresh
        // After clearData(1) the row is aggregated again: 1500 + 500 = 2000.
        manager.getData(mContext, 0, stepsRow, DateUtils.getTodaysDate(), row);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(1500, 1500, 2000), shown);
    }

    @Test
    public void syncEventsPostedFromABackgroundThreadArriveOnTheMainThread() throws Exception {
        final Thread[] deliveredOn = new Thread[1];
        Object dashboard = new Object() {
            @Subscribe
            public void onSyncResult(SyncResult result) {
                deliveredOn[0] = Thread.currentThread();
            }
        };
        EventBusProvider.getBus().register(dashboard);
        try {
            Thread service = new Thread(() -> EventBusProvider.getBus().post(
                    new SyncResult(SyncResult.Result.MEMORY_OVERFLOW, null, "memory")));
            service.start();
            service.join();
            // The posting thread has already finished, yet the subscriber has not run: the event
            // waits on the main looper.
            assertNull(deliveredOn[0]);

            shadowOf(Looper.getMainLooper()).idle();
            // Idling the main looper delivers the event on the main looper's own thread.
            assertSame(Looper.getMainLooper().getThread(), deliveredOn[0]);
        } finally {
            EventBusProvider.getBus().unregister(dashboard);
        }
    }

    private void storeSteps(int count) throws Exception {
        DBSteps steps = new DBSteps();
        steps.setSteps(count);
        // 10:00 today in local time, converted to UTC before it is stored, which puts the row
        // inside today for the aggregator.
        steps.setTimestamp(DateUtils.convertLocalTimestampToUTC(new Date(DateUtils.getTodaysDate().getTime() + 10 * 3600 * 1000L)));
        DatabaseHelperProvider.getDatabaseHelper(mContext).getDao(DBSteps.class).create(steps);
    }
}
