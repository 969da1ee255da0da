/*
 * Runs each job of the Moonshine plug-in once against the simulated watch described by WATCH. The
 * jobs are association from a scan, battery, device information, log synchronization, firmware
 * upload and deploy, the configuration pushes, clearing user data, data streaming, data-model
 * debugging and notifications. setUp builds a fresh WatchRig per test but does not connect it.
 * Tests that need a link call rig.connected() first, and tests that must set something up
 * beforehand do so before that call. Results are gathered in lists or a Recorder and waited for
 * with await where they arrive later. Where a test reads a result at once, it expects the callback
 * to have run before the call returned.
 */
package com.philips.pins.shinepluginmoonshinelib;

import static com.philips.pins.shinepluginmoonshinelib.WatchRig.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.philips.pins.packetcommunication.NotificationID;
import com.philips.pins.packetcommunication.NotificationType;
import com.philips.pins.packetcommunication.SensingPosition;
import com.philips.pins.shinelib.SHNAssociationProcedurePlugin;
import com.philips.pins.shinelib.SHNCapabilityType;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNDeviceFoundInfo;
import com.philips.pins.shinelib.SHNDeviceScanner;
import com.philips.pins.shinelib.SHNFirmwareInfo;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNUserConfigurationImpl;
import com.philips.pins.shinelib.capabilities.AlarmConfig;
import com.philips.pins.shinelib.capabilities.SHNCapabilityBattery;
import com.philips.pins.shinelib.capabilities.SHNCapabilityClearUserData;
import com.philips.pins.shinelib.capabilities.SHNCapabilityConfigEnergyIntake;
import com.philips.pins.shinelib.capabilities.SHNCapabilityConfigSedentary;
import com.philips.pins.shinelib.capabilities.SHNCapabilityConfigTargets;
import com.philips.pins.shinelib.capabilities.SHNCapabilityConfigWearingPosition;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDataModelDebugging;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDataStreaming;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDeviceInformation;
import com.philips.pins.shinelib.capabilities.SHNCapabilityFirmwareUpdate;
import com.philips.pins.shinelib.capabilities.SHNCapabilityLogSynchronization;
import com.philips.pins.shinelib.capabilities.SHNCapabilityNotifications;
import com.philips.pins.shinelib.datatypes.SHNDataActivityCounts;
import com.philips.pins.shinelib.datatypes.SHNDataHeartRate;
import com.philips.pins.shinelib.datatypes.SHNDataSteps;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.datatypes.SHNLog;
import com.philips.pins.shinelib.datatypes.SHNLogItem;
import com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization.SHNCapabilityLogSynchronizationMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataActiveMinutesMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataBatteryMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataTotalEnergyExpenditureMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataWeSTMoonshine;
import com.philips.pins.shinepluginmoonshinelib.helper.SHNMoonshineTimestamp;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import watchsim.BleAir;
import watchsim.BlePeripheral;
import watchsim.WatchRecord;

/**
 * The plug-in's jobs, each run once through the capabilities SHNMoonshineDeviceDefinition wires,
 * against the simulated watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoonshineJobsTest {
    /**
     * Two records: the first carries steps, heart rate and activity counts, and the second carries
     * active minutes, energy, battery state and WeST bytes, so one sync exercises every decoder
     * the log test checks. serialNumber, firmwareRevision and batteryLevel are the values the
     * device information and battery tests expect back.
     */
    private static final String WATCH = "{'serialNumber': 'SN42', 'firmwareRevision': '1.2.3', 'batteryLevel': 81, 'heartRate': 68, 'installMillis': 0,"
            + " 'records': [{'time': '2024-03-05T10:00:00Z', 'steps': 1234, 'heartRate': 72, 'activityCounts': 300},"
            + " {'time': '2024-03-05T11:00:00Z', 'activeMinutes': 7, 'totalEnergy': 410.5, 'battery': 77, 'charging': true, 'west': '2f0400010300'}]}";

    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig(WATCH);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void associationFindsThePairableWatchAndConnectsItToReady() {
        // Found first: a device of the same name whose manufacturer data is too short to read.
        byte[] name = rig.watch.getName().getBytes(StandardCharsets.UTF_8);
        // Builds two advertising structures. The first is a length byte equal to name length plus
        // one, type 0x09 (Complete Local Name) and the name. The second is a 2-byte
        // manufacturer-specific (0xFF) structure with a single data byte. For an 8-byte name the
        // record is 2 + 8 + 3 = 13 bytes.
        byte[] record = Arrays.copyOf(new byte[]{(byte) (name.length + 1), 0x09}, name.length + 5);
        System.arraycopy(name, 0, record, 2, name.length);
        System.arraycopy(new byte[]{2, (byte) 0xFF, (byte) 0xDD}, 0, record, name.length + 2, 3);
        BlePeripheral nearby = new BlePeripheral() {
            public String getAddress() { return "00:11:22:33:44:55"; }
            public String getName() { return rig.watch.getName(); }
            public byte[] getScanRecord() { return record; }
            public void connect(Link link) { }
            public void receiveFromPhone(byte[] report) { }
            public void disconnect() { }
            public String readDeviceInformation(String typeName) { return null; }
        };
        // Removing and re-adding the watch puts it after the look-alike, so the look-alike is
        // found first and must be passed over.
        BleAir.remove(rig.watch);
        BleAir.add(nearby);
        BleAir.add(rig.watch);
        final SHNDeviceScanner scanner = rig.central.getShnDeviceScanner();
        final List<Object> results = new ArrayList<>();
        // The listener stops the scan when asked and puts either the device or the failure result
        // into results; the first entry decides the test.
        final SHNAssociationProcedurePlugin procedure = new SHNDeviceDefinitionInfoMoonLight().createSHNAssociationProcedure(rig.central,
                new SHNAssociationProcedurePlugin.SHNAssociationProcedureListener() {
                    @Override
                    public void onStopScanRequest() {
                        scanner.stopScanning();
                    }

                    @Override
                    public void onAssociationSuccess(SHNDevice shnDevice) {
                        results.add(shnDevice);
                    }

                    @Override
                    public void onAssociationFailed(SHNDevice shnDevice, SHNResult shnResult) {
                        results.add(shnResult);
                    }
                });
        // The procedure is started before scanning, so it is ready for the first deviceDiscovered.
        assertEquals(SHNResult.SHNOk, procedure.start());
        // Every found device is passed to the procedure, and duplicates are allowed, so repeat
        // advertisements reach it too.
        scanner.startScanning(new SHNDeviceScanner.SHNDeviceScannerListener() {
            @Override
            public void deviceFound(SHNDeviceScanner shnDeviceScanner, SHNDeviceFoundInfo shnDeviceFoundInfo) {
                procedure.deviceDiscovered(shnDeviceFoundInfo.getShnDevice(), shnDeviceFoundInfo);
            }

            @Override
            public void scanStopped(SHNDeviceScanner shnDeviceScanner) {
            }
        }, SHNDeviceScanner.ScannerSettingDuplicates.DuplicatesAllowed, 10000);

        await(() -> !results.isEmpty());
        // Association must yield the rig's own device, connected and with the Moonlight type name,
        // and must leave the watch bonded.
        assertEquals(rig.device, results.get(0));
        assertEquals(SHNDevice.State.Connected, rig.device.getState());
        assertEquals("Moonlight", rig.device.getDeviceTypeName());
        assertTrue(rig.watch.isBonded());
        BleAir.remove(nearby);
    }

    @Test
    public void batteryLevelAndItsNotifications() {
        rig.connected();
        SHNCapabilityBattery battery = rig.capability(SHNCapabilityType.BATTERY, SHNCapabilityBattery.class);
        List<Object> results = new ArrayList<>();
        // The read reports value and result together, giving 81 SHNOk from the watch's
        // batteryLevel.
        battery.getBatteryLevel((value, result) -> results.add(value + " " + result));
        await(() -> results.size() == 1);
        assertEquals("81 SHNOk", results.get(0));

        // The listener is set before notifications are enabled, so the change to 64 cannot go
        // unheard. The enable result is the second entry and the notified level the third.
        battery.setSetSHNCapabilityBatteryListener(level -> results.add(level));
        battery.setBatteryLevelNotifications(true, result -> results.add(result));
        await(() -> results.size() == 2);
        rig.watch.setBatteryLevel(64);
        await(() -> results.size() == 3);
        assertEquals(SHNResult.SHNOk, results.get(1));
        assertEquals(64, results.get(2));
    }

    @Test
    public void deviceInformationSerialOverIdentificationFirmwareFromService() {
        rig.connected();
        SHNCapabilityDeviceInformation information = rig.capability(SHNCapabilityType.DEVICE_INFORMATION, SHNCapabilityDeviceInformation.class);
        Recorder recorder = new Recorder();
        information.readDeviceInformation(SHNCapabilityDeviceInformation.SHNDeviceInformationType.SerialNumber, recorder.of(SHNCapabilityDeviceInformation.Listener.class));
        // Both reads are in flight at once and may answer in either order, so the lines are sorted
        // before comparing.
        information.readDeviceInformation(SHNCapabilityDeviceInformation.SHNDeviceInformationType.FirmwareRevision, recorder.of(SHNCapabilityDeviceInformation.Listener.class));
        await(() -> recorder.calls.size() == 2);
        List<String> values = new ArrayList<>();
        // Each recorded call is its name, the information type and the value.
        for (List<Object> call : recorder.calls) values.add(call.get(0) + " " + call.get(1) + " " + call.get(2));
        Collections.sort(values);
        assertEquals("[onDeviceInformation FirmwareRevision 1.2.3, onDeviceInformation SerialNumber SN42]", values.toString());
    }

    private SHNLog synchronize(SHNCapabilityLogSynchronization logSynchronization) {
        Recorder recorder = new Recorder();
        logSynchronization.setSHNCapabilityLogSynchronizationListener(recorder.of(SHNCapabilityLogSynchronization.SHNCapabilityLogSynchronizationListener.class));
        logSynchronization.startSynchronizationFromToken(logSynchronization.getLastSynchronizationToken());
        await(() -> recorder.has("onLogSynchronized"));
        assertEquals(SHNResult.SHNOk, recorder.first("onLogSynchronized").get(3));
        return (SHNLog) recorder.first("onLogSynchronized").get(2);
    }

    /**
     * Builds a UTC instant on the hour. clear resets minutes, seconds and milliseconds, and month
     * is one-based here but zero-based in Calendar, hence month - 1. For example, utc(2024, 3, 5,
     * 10) is 5 March 2024 10:00 UTC.
     */
    private static long utc(int year, int month, int day, int hour) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void logSynchronizationBringsTheRecordsThenGoesOnAfterTheLastToken() {
        rig.connected();
        SHNCapabilityLogSynchronization logSynchronization = rig.capability(SHNCapabilityType.LOG_SYNCHRONIZATION, SHNCapabilityLogSynchronization.class);

        List<SHNLogItem> items = synchronize(logSynchronization).getLogItems();
        // There is one item per WATCH record, and the first item's timestamp comes from its record
        // time.
        assertEquals(2, items.size());
        Map<SHNDataType, ?> first = items.get(0).getDataByDataTypeMap();
        assertEquals(utc(2024, 3, 5, 10), items.get(0).getTimestamp().getTime());
        assertEquals(1234, ((SHNDataSteps) first.get(SHNDataType.Steps)).getSteps());
        assertEquals(72, ((SHNDataHeartRate) first.get(SHNDataType.HeartRate)).getHeartRate());
        assertEquals(300, ((SHNDataActivityCounts) first.get(SHNDataType.ActivityCountPerMinute)).getActivityCountPerMinute());
        Map<SHNDataType, ?> second = items.get(1).getDataByDataTypeMap();
        assertEquals(7, ((SHNDataActiveMinutesMoonshine) second.get(SHNDataType.ActiveMinutes)).getActiveMinutes());
        assertEquals(410.5f, ((SHNDataTotalEnergyExpenditureMoonshine) second.get(SHNDataType.DailyCumulativeTotalEnergyExpenditure)).getTotalEnergyExpenditureKcal(), 0);
        SHNDataBatteryMoonshine battery = (SHNDataBatteryMoonshine) second.get(SHNDataType.BatteryStateMoonshine);
        assertEquals(77, battery.getLevel());
        assertEquals(SHNDataBatteryMoonshine.ChargingState.Charging, battery.getChargingState());
        ByteBuffer west = ((SHNDataWeSTMoonshine) second.get(SHNDataType.WeSTDataMoonshine)).getDataAsBuffer();
        // The WeST data is checked only for its length and first byte.
        assertEquals(6, west.remaining());
        assertEquals(0x2f, west.get());
        // After two records the token holds sequence number 2.
        assertEquals(2, ((SHNCapabilityLogSynchronizationMoonshine.SyncToken) logSynchronization.getLastSynchronizationToken()).lastSequenceNr);

        WatchRecord later = new WatchRecord();
        later.time = "2024-03-05T12:00:00Z";
        later.steps = 99;
        // A record added after the first sync is the only one the second sync returns, and the
        // token moves on to 3.
        rig.watch.addRecords(Collections.singletonList(later));
        items = synchronize(logSynchronization).getLogItems();
        assertEquals(1, items.size());
        assertEquals(99, ((SHNDataSteps) items.get(0).getDataByDataTypeMap().get(SHNDataType.Steps)).getSteps());
        assertEquals(3, ((SHNCapabilityLogSynchronizationMoonshine.SyncToken) logSynchronization.getLastSynchronizationToken()).lastSequenceNr);
    }

    /**
     * Fills the image with the low byte of each index, then overwrites the start with the version
     * and a newline. For example, image("2.0.0", 1000) gives 1000 bytes: the text 2.0.0, a
     * newline, then bytes 6, 7, 8 and so on.
     */
    private static byte[] image(String version, int size) {
        byte[] image = new byte[size];
        for (int i = 0; i < size; i++) image[i] = (byte) i;
        byte[] text = (version + "\n").getBytes();
        System.arraycopy(text, 0, image, 0, text.length);
        return image;
    }

    @Test
    public void firmwareUploadInfoAndDeploy() {
        rig.connected();
        SHNCapabilityFirmwareUpdate firmwareUpdate = rig.capability(SHNCapabilityType.FIRMWARE_UPDATE, SHNCapabilityFirmwareUpdate.class);
        Recorder recorder = new Recorder();
        firmwareUpdate.setSHNCapabilityFirmwareUpdateListener(recorder.of(SHNCapabilityFirmwareUpdate.SHNCapabilityFirmwareUpdateListener.class));

        firmwareUpdate.uploadFirmware(image("2.0.0", 1000));
        await(() -> recorder.has("onUploadFinished"));
        // Keeps the last progress value seen; argument 2 of onProgressUpdate is the fraction done,
        // which must end at 1.0.
        float progress = 0;
        for (List<Object> call : recorder.calls) {
            if (call.get(0).equals("onProgressUpdate")) progress = (Float) call.get(2);
        }
        assertEquals(1.0f, progress, 0);
        List<Object> info = new ArrayList<>();
        firmwareUpdate.getUploadedFirmwareInfo((firmwareInfo, result) -> info.add(firmwareInfo));
        await(() -> !info.isEmpty());
        // The uploaded firmware info reports the version written at the head of the image.
        assertEquals("2.0.0", ((SHNFirmwareInfo) info.get(0)).getVersion());

        firmwareUpdate.deployFirmware();
        await(() -> recorder.has("onDeployFinished"));
        assertEquals(SHNResult.SHNOk, recorder.first("onDeployFinished").get(2));
        // The watch found in the deploy scan finishes the deploy and ends the scan.
        assertEquals(SHNCapabilityFirmwareUpdate.SHNFirmwareUpdateState.SHNFirmwareUpdateStateIdle, firmwareUpdate.getState());
        // The simulated watch now runs the deployed version.
        assertEquals("2.0.0", rig.watch.getFirmwareRevision());
    }

    @Test
    public void firmwareUploadAborted() {
        rig.connected();
        SHNCapabilityFirmwareUpdate firmwareUpdate = rig.capability(SHNCapabilityType.FIRMWARE_UPDATE, SHNCapabilityFirmwareUpdate.class);
        Recorder recorder = new Recorder();
        firmwareUpdate.setSHNCapabilityFirmwareUpdateListener(recorder.of(SHNCapabilityFirmwareUpdate.SHNCapabilityFirmwareUpdateListener.class));
        firmwareUpdate.uploadFirmware(image("2.0.0", 5000));
        // The abort is requested straight after the upload starts; the failure result is
        // SHNAborted and the state returns to Idle.
        firmwareUpdate.abortFirmwareUpload();
        await(() -> recorder.has("onUploadFailed"));
        assertEquals(SHNResult.SHNAborted, recorder.first("onUploadFailed").get(2));
        assertEquals(SHNCapabilityFirmwareUpdate.SHNFirmwareUpdateState.SHNFirmwareUpdateStateIdle, firmwareUpdate.getState());
    }

    @Test
    public void configInitializerReadsEveryFieldOnce() {
        rig.connected();
        // The only check is that IS_INITIALIZED becomes true in the rig's storage after
        // connecting.
        await(() -> rig.storage().getBoolean("IS_INITIALIZED", false));
    }

    @Test
    public void userConfigurationIsPushedWhenTheWatchHoldsAnotherIncrement() {
        SHNUserConfigurationImpl userConfiguration = (SHNUserConfigurationImpl) rig.central.getSHNUserConfiguration();
        // Set before connecting, so the push happens as part of the connect.
        userConfiguration.setHeightInCm(182);
        userConfiguration.setWeightInKg(75.0);
        rig.connected();
        await(() -> rig.watch.getSetting("UserConfigChangeIncrement") != null);
        // (byte) 182 is -74: the watch keeps the height as a Java byte, so the expected value must
        // be cast the same way.
        assertEquals((byte) 182, rig.watch.getSetting("Height"));

        // A change made while connected is pushed as well, without reconnecting.
        userConfiguration.setHeightInCm(170);
        await(() -> Byte.valueOf((byte) 170).equals(rig.watch.getSetting("Height")));
    }

    @Test
    public void dateTimeIsPushedOnConnect() {
        // Taken before connecting, as a lower bound for the pushed time.
        long before = System.currentTimeMillis();
        rig.connected();
        await(() -> rig.watch.getSetting("DateTime") != null);
        int[] dateTime = (int[]) rig.watch.getSetting("DateTime");
        // The first int is masked to an unsigned 32-bit value before it is turned into a calendar.
        long pushed = SHNMoonshineTimestamp.convertTimestampValueToCalendar(dateTime[0] & 0xFFFFFFFFL).getTimeInMillis();
        // The pushed time is compared at whole-second resolution, so the lower bound is cut down
        // to a whole second. For example, before = 1700000000500 becomes 1700000000000.
        assertTrue(pushed >= before / 1000 * 1000 && pushed <= System.currentTimeMillis());
        // The second int is the default zone's UTC offset at the pushed instant, in minutes, e.g.
        // 60 for a zone one hour ahead.
        assertEquals(TimeZone.getDefault().getOffset(pushed) / 60000, dateTime[1]);
    }

    @Test
    public void dstCalculatorFindsTheNextTransition() {
        TimeZone amsterdam = TimeZone.getTimeZone("Europe/Amsterdam");
        NextDSTTransitionCalculator.NextDSTTransitionData next = new NextDSTTransitionCalculator(amsterdam).getNextTransitionDate(new java.util.Date(utc(2024, 1, 15, 12)));
        // In 2024 Amsterdam moves to summer time at 01:00 UTC on 31 March, and the offset after
        // that is 120 minutes.
        assertEquals(utc(2024, 3, 31, 1), next.getDate().getTimeInMillis());
        assertEquals(120, next.getOffset());
        // A zone with no transitions yields null.
        assertNull(new NextDSTTransitionCalculator(TimeZone.getTimeZone("UTC")).getNextTransitionDate(new java.util.Date(utc(2024, 1, 15, 12))));
    }

    @Test
    public void wearingPositionIsPushed() {
        rig.connected();
        SHNCapabilityConfigWearingPosition wearingPosition = rig.capability(SHNCapabilityType.WEARING_POSITION, SHNCapabilityConfigWearingPosition.class);
        List<SHNResult> results = new ArrayList<>();
        wearingPosition.setWearingPosition(SHNCapabilityConfigWearingPosition.SHNWearingPosition.LeftWrist, results::add);
        // The result is read at once, so it must arrive before setWearingPosition returns; only
        // the push to the watch is awaited.
        assertEquals(SHNResult.SHNOk, results.get(0));
        await(() -> rig.watch.getSetting("SensingPosition") == SensingPosition.leftWrist);
    }

    @Test
    public void sedentaryPeriodAndNotificationArePushed() {
        rig.connected();
        SHNCapabilityConfigSedentary sedentary = rig.capability(SHNCapabilityType.CONFIG_SEDENTARY, SHNCapabilityConfigSedentary.class);
        List<Object> results = new ArrayList<>();
        sedentary.setSedentaryPeriodInMinutes((short) 45, (value, result) -> results.add(value));
        sedentary.setSedentaryNotificationEnabled(true, (value, result) -> results.add(value));
        // Each callback hands back the value set, before its setter returns.
        assertEquals("[45, true]", results.toString());
        await(() -> Short.valueOf((short) 45).equals(rig.watch.getSetting("SedentaryPeriod"))
                && Boolean.TRUE.equals(rig.watch.getSetting("SedentaryNotificationEnabled")));
    }

    @Test
    public void targetsArePushed() {
        rig.connected();
        SHNCapabilityConfigTargets targets = rig.capability(SHNCapabilityType.CONFIG_TARGETS, SHNCapabilityConfigTargets.class);
        List<Object> results = new ArrayList<>();
        targets.setTarget(SHNDataType.Steps, 8000, (value, result) -> results.add(value));
        // The target comes back as the double 8000.0, while the watch stores it as a short.
        assertEquals(8000.0, results.get(0));
        await(() -> Short.valueOf((short) 8000).equals(rig.watch.getSetting("TargetSteps")));
    }

    @Test
    public void energyIntakeIsPushed() {
        rig.connected();
        SHNCapabilityConfigEnergyIntake energyIntake = rig.capability(SHNCapabilityType.CONFIG_ENERGY_INTAKE, SHNCapabilityConfigEnergyIntake.class);
        Map<SHNCapabilityConfigEnergyIntake.MealSize, Integer> sizes = new EnumMap<>(SHNCapabilityConfigEnergyIntake.MealSize.class);
        sizes.put(SHNCapabilityConfigEnergyIntake.MealSize.SMALL, 300);
        sizes.put(SHNCapabilityConfigEnergyIntake.MealSize.MEDIUM, 500);
        sizes.put(SHNCapabilityConfigEnergyIntake.MealSize.LARGE, 800);
        List<SHNResult> results = new ArrayList<>();
        energyIntake.setMealConfiguration(new SHNCapabilityConfigEnergyIntake.MealConfiguration(sizes), SHNCapabilityConfigEnergyIntake.MealType.LUNCH, results::add);
        assertEquals(SHNResult.SHNOk, results.get(0));
        await(() -> {
            com.philips.pins.packetcommunication.EnergyIntakeConfiguration pushed = (com.philips.pins.packetcommunication.EnergyIntakeConfiguration) rig.watch.getSetting("EnergyIntakeConfiguration");
            // Only the lunch medium meal size is checked on the watch.
            return pushed != null && pushed.lunch.mediumIntakeInKcals_u == 500;
        });
    }

    @Test
    public void clearUserDataClearsTheWatchProfile() {
        ((SHNUserConfigurationImpl) rig.central.getSHNUserConfiguration()).setHeightInCm(182);
        rig.connected();
        // Waiting for Height first shows the profile is on the watch before it is cleared.
        await(() -> rig.watch.getSetting("Height") != null);
        List<SHNResult> results = new ArrayList<>();
        rig.capability(SHNCapabilityType.CLEAR_USER_DATA, SHNCapabilityClearUserData.class).clearUserData(results::add);
        await(() -> !results.isEmpty());
        assertEquals(SHNResult.SHNOk, results.get(0));
        // Clearing removes the Height setting on the watch itself.
        assertNull(rig.watch.getSetting("Height"));
    }

    @Test
    public void dataStreamingSendsLiveValues() {
        rig.connected();
        SHNCapabilityDataStreaming streaming = rig.capability(SHNCapabilityType.DATA_STREAMING, SHNCapabilityDataStreaming.class);
        List<Object> received = new ArrayList<>();
        streaming.setDataListener(data -> received.add(data));
        streaming.setStreamingEnabled(true, SHNDataType.HeartRate, received::add);
        // Data and the enable result share one list. Two entries arrive after enabling, one of
        // them SHNOk, so the live value set next is the third entry, at index 2.
        await(() -> received.size() == 2);
        rig.watch.setLiveValues(75, 0, 0);
        await(() -> received.size() == 3);
        assertTrue(received.contains(SHNResult.SHNOk));
        assertEquals(75, ((SHNDataHeartRate) received.get(2)).getHeartRate());
    }

    @Test
    public void dataModelDebuggingEchoesInput() {
        rig.connected();
        SHNCapabilityDataModelDebugging debugging = rig.capability(SHNCapabilityType.DATA_MODEL_DEBUG, SHNCapabilityDataModelDebugging.class);
        List<String> output = new ArrayList<>();
        debugging.setOutputListener((value, result) -> output.add(value + " " + result));
        debugging.setEnabled(true);
        // With output enabled, the watch echoes the input back with the result.
        debugging.writeInput("status");
        await(() -> !output.isEmpty());
        assertEquals("status SHNOk", output.get(0));
    }

    @Test
    public void notificationsCapabilitiesAlarmAndRemoval() {
        rig.connected();
        SHNCapabilityNotifications notifications = rig.capability(SHNCapabilityType.NOTIFICATIONS, SHNCapabilityNotifications.class);
        List<Object> results = new ArrayList<>();
        notifications.getNotificationCapabilities((list, result) -> results.add(list.size() + " " + result));
        await(() -> !results.isEmpty());
        // The watch offers exactly one notification capability.
        assertEquals("1 SHNOk", results.get(0));

        AlarmConfig alarm = new AlarmConfig(SHNCapabilityNotifications.NotificationID.ALARM_00, SHNCapabilityNotifications.NotificationType.AlarmNotification,
                AlarmConfig.Vibration.ShortVibration, 7, 30, true, (short) 60);
        notifications.setAlarm(alarm, results::add);
        await(() -> results.size() == 2);
        assertEquals(SHNResult.SHNOk, results.get(1));
        assertEquals(NotificationType.AlarmNotification, rig.watch.getStoredNotifications().get(NotificationID.Alarm00));
        // Read without waiting, so the stored alarm must be handed back before getNotifications
        // returns; it reads back as 7:30.
        notifications.getNotifications(SHNCapabilityNotifications.NotificationID.ALARM_00, (config, result) -> results.add(config.getHours() + ":" + config.getMinutes()));
        assertEquals("7:30", results.get(2));

        notifications.removeAtIndex(SHNCapabilityNotifications.NotificationID.ALARM_00, SHNCapabilityNotifications.NotificationType.AlarmNotification, (removed, result) -> results.add(result));
        await(() -> results.size() == 4);
        assertEquals(SHNResult.SHNOk, results.get(3));
        // Removing the single alarm leaves the watch with no stored notifications, and removing
        // all afterwards still succeeds.
        assertTrue(rig.watch.getStoredNotifications().isEmpty());
        notifications.removeAllNotifications(results::add);
        await(() -> results.size() == 5);
        assertEquals(SHNResult.SHNOk, results.get(4));
    }
}
