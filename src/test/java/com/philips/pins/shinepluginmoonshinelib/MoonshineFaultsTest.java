/*
 * Checks how the Moonshine plug-in handles faults from the simulated watch. The faults are log
 * items with unknown or cut-short fields, a gap in sequence numbers, a log transfer that stalls or
 * is aborted, an abort with no link, and a firmware deploy after which the watch is no longer
 * bonded. Each test builds a WatchRig from a JSON description, mostly connects it, and talks to
 * the plug-in only through its capabilities. startSync and items wrap the usual log sync: register
 * a Recorder as listener, start from the last token, wait for onLogSynchronized and return its
 * items.
 */
package com.philips.pins.shinepluginmoonshinelib;

import static com.philips.pins.shinepluginmoonshinelib.WatchRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.philips.pins.shinelib.SHNCapabilityType;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDeviceDiagnostics;
import com.philips.pins.shinelib.capabilities.SHNCapabilityFirmwareUpdate;
import com.philips.pins.shinelib.capabilities.SHNCapabilityLogSynchronization;
import com.philips.pins.shinelib.datatypes.SHNDataSteps;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.datatypes.SHNLog;
import com.philips.pins.shinelib.datatypes.SHNLogItem;
import com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization.SHNCapabilityLogSynchronizationMoonshine;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the plug-in does when the watch's log or firmware update goes wrong.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoonshineFaultsTest {
    private static final String THREE_RECORDS = "{'records': [{'time': '2024-03-05T10:00:00Z', 'steps': 1},"
            + " {'time': '2024-03-05T11:00:00Z', 'steps': 2}, {'time': '2024-03-05T12:00:00Z', 'steps': 3}]}";

    /**
     * Set by each test, since each needs its own watch description; tearDown closes it.
     */
    private WatchRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    private SHNCapabilityLogSynchronization logSynchronization() {
        return rig.capability(SHNCapabilityType.LOG_SYNCHRONIZATION, SHNCapabilityLogSynchronization.class);
    }

    private Recorder startSync() {
        Recorder recorder = new Recorder();
        logSynchronization().setSHNCapabilityLogSynchronizationListener(recorder.of(SHNCapabilityLogSynchronization.SHNCapabilityLogSynchronizationListener.class));
        // The listener is set before the sync starts, so no callback of this sync is missed.
        logSynchronization().startSynchronizationFromToken(logSynchronization().getLastSynchronizationToken());
        return recorder;
    }

    private static List<SHNLogItem> items(Recorder recorder) {
        await(() -> recorder.has("onLogSynchronized"));
        // Argument 3 of onLogSynchronized is the result, and argument 2 is the SHNLog.
        assertEquals(SHNResult.SHNOk, recorder.first("onLogSynchronized").get(3));
        return ((SHNLog) recorder.first("onLogSynchronized").get(2)).getLogItems();
    }

    private static int steps(SHNLogItem item) {
        // The cast to SHNDataSteps needs the item to hold a steps value.
        return ((SHNDataSteps) item.getDataByDataTypeMap().get(SHNDataType.Steps)).getSteps();
    }

    @Test
    public void unknownOrTruncatedFieldKeepsTheFieldsBeforeIt() throws Exception {
        // Record 1: steps, heart rate, then an unknown type 0x7F and active minutes after it.
        // Record 2: steps, then active minutes cut short by the end of the item.
        rig = new WatchRig("{'records': [{'time': '2024-03-05T10:00:00Z', 'steps': 100, 'heartRate': 60, 'raw': '7F0102 310500'},"
                + " {'time': '2024-03-05T11:00:00Z', 'steps': 200, 'raw': '3105'}]}").connected();
        List<SHNLogItem> items = items(startSync());
        // Both items survive: a bad field costs only itself and the fields after it, not the whole
        // item.
        assertEquals(2, items.size());
        Map<SHNDataType, ?> first = items.get(0).getDataByDataTypeMap();
        assertEquals(100, steps(items.get(0)));
        assertEquals(true, first.containsKey(SHNDataType.HeartRate));
        assertFalse(first.containsKey(SHNDataType.ActiveMinutes));
        assertEquals(200, steps(items.get(1)));
        assertFalse(items.get(1).getDataByDataTypeMap().containsKey(SHNDataType.ActiveMinutes));
    }

    @Test
    public void sequenceGapIsKeptInTheDiagnostics() throws Exception {
        rig = new WatchRig("{'records': [{'time': '2024-03-05T10:00:00Z', 'steps': 1}, {'time': '2024-03-05T11:00:00Z', 'steps': 2},"
                + " {'seq': 5, 'time': '2024-03-05T14:00:00Z', 'steps': 5}]}").connected();
        assertEquals(3, items(startSync()).size());
        List<Map<String, String>> diagnostics = new ArrayList<>();
        // The diagnostics are read straight after the call, so the callback must run before
        // readDeviceDiagnostics returns.
        rig.capability(SHNCapabilityType.DEVICE_DIAGNOSTIC, SHNCapabilityDeviceDiagnostics.class).readDeviceDiagnostics((value, result) -> diagnostics.add(value));
        // Formatted in the default time zone, so the expected text follows the machine running the
        // test. The gap runs from the second record's time to the time of the record given seq 5.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String from = format.format(Date.from(Instant.parse("2024-03-05T11:00:00Z")));
        String to = format.format(Date.from(Instant.parse("2024-03-05T14:00:00Z")));
        assertEquals(from + " - " + to, diagnostics.get(0).get("gaps"));
    }

    @Test
    public void stalledSyncTimesOutAbortsAndGoesOnFromTheLastItem() throws Exception {
        rig = new WatchRig(THREE_RECORDS).connected();
        rig.watch.stallLogAfter(1);
        Recorder recorder = startSync();
        // Time is moved on only after two progress updates, so the sync is known to be under way
        // when the timeout is forced.
        await(() -> recorder.calls.stream().filter(call -> call.get(0).equals("onProgressUpdate")).count() == 2);

        // Letting 10 seconds pass has to trigger the stalled sync's timeout for this test to get
        // its log.
        WatchRig.pass(Duration.ofSeconds(10));
        List<SHNLogItem> items = items(recorder);
        // The restart goes on from the item after the last one received and keeps the items before it.
        assertEquals(3, items.size());
        assertEquals(1, steps(items.get(0)));
        assertEquals(2, steps(items.get(1)));
        assertEquals(3, steps(items.get(2)));
        // The token points at the third record, so a later sync asks only for what follows it.
        assertEquals(3, ((SHNCapabilityLogSynchronizationMoonshine.SyncToken) logSynchronization().getLastSynchronizationToken()).lastSequenceNr);
    }

    @Test
    public void abortedSyncEndsIdleWithoutALog() throws Exception {
        rig = new WatchRig(THREE_RECORDS).connected();
        rig.watch.stallLogAfter(1);
        Recorder recorder = startSync();
        await(() -> recorder.calls.stream().filter(call -> call.get(0).equals("onProgressUpdate")).count() == 2);

        logSynchronization().abortSynchronization();
        await(() -> logSynchronization().getState() == SHNCapabilityLogSynchronization.State.Idle);
        // An abort is silent: neither the success callback nor the failure callback runs.
        assertFalse(recorder.has("onLogSynchronized"));
        assertFalse(recorder.has("onLogSynchronizationFailed"));
        // No token is saved, so the next sync starts from the beginning again.
        assertEquals(0, ((SHNCapabilityLogSynchronizationMoonshine.SyncToken) logSynchronization().getLastSynchronizationToken()).lastSequenceNr);
    }

    @Test
    public void abortWithoutALinkIsIgnored() throws Exception {
        rig = new WatchRig(THREE_RECORDS);
        // The rig is not connected here, and the abort must neither throw nor move the state off
        // Idle.
        logSynchronization().abortSynchronization();
        assertEquals(SHNCapabilityLogSynchronization.State.Idle, logSynchronization().getState());
    }

    @Test
    public void deployComingBackNotBondedFailsWithBondLost() throws Exception {
        rig = new WatchRig("{'installMillis': 0}").connected();
        rig.watch.setLosesBondOnDeploy(true);
        SHNCapabilityFirmwareUpdate firmwareUpdate = rig.capability(SHNCapabilityType.FIRMWARE_UPDATE, SHNCapabilityFirmwareUpdate.class);
        Recorder recorder = new Recorder();
        firmwareUpdate.setSHNCapabilityFirmwareUpdateListener(recorder.of(SHNCapabilityFirmwareUpdate.SHNCapabilityFirmwareUpdateListener.class));
        // An image holding only a version line is enough to reach the deploy step.
        firmwareUpdate.uploadFirmware("3.0.0\n".getBytes());
        await(() -> recorder.has("onUploadFinished"));

        firmwareUpdate.deployFirmware();
        await(() -> recorder.has("onDeployFinished"));
        // Argument 2 of onDeployFinished carries the result.
        assertEquals(SHNResult.SHNErrorBondLost, recorder.first("onDeployFinished").get(2));
    }
}
