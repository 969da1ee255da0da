// Stand-in for the study watch: a simulated BLE peripheral that answers the packet RPC through the
// project's own skeleton classes, with plain stored state and the log records it is given.
package watchsim;

import com.philips.pins.packetcommunication.AllDataFieldInfo;
import com.philips.pins.packetcommunication.BatteryEventsProxy;
import com.philips.pins.packetcommunication.BatterySkeleton;
import com.philips.pins.packetcommunication.Chunk;
import com.philips.pins.packetcommunication.ConfigSkeleton;
import com.philips.pins.packetcommunication.DataFieldInfo;
import com.philips.pins.packetcommunication.DataFieldsBlob;
import com.philips.pins.packetcommunication.DeviceCloudVersionInfo;
import com.philips.pins.packetcommunication.FirmwareUpgradeState;
import com.philips.pins.packetcommunication.FirmwareUpgradeStatusInfo;
import com.philips.pins.packetcommunication.IBattery;
import com.philips.pins.packetcommunication.IBatteryEvents;
import com.philips.pins.packetcommunication.IIdentification;
import com.philips.pins.packetcommunication.IIdentificationEvents;
import com.philips.pins.packetcommunication.ILogSynchronization;
import com.philips.pins.packetcommunication.ILogSynchronizationEvents;
import com.philips.pins.packetcommunication.IMobileNotifications;
import com.philips.pins.packetcommunication.IMobileNotificationsEvents;
import com.philips.pins.packetcommunication.IRemoteDebugger;
import com.philips.pins.packetcommunication.IRemoteDebuggerEvents;
import com.philips.pins.packetcommunication.ISoftwareDownload;
import com.philips.pins.packetcommunication.ISoftwareDownloadEvents;
import com.philips.pins.packetcommunication.IStreamer;
import com.philips.pins.packetcommunication.IStreamerEvents;
import com.philips.pins.packetcommunication.IdentificationEventsProxy;
import com.philips.pins.packetcommunication.IdentificationSkeleton;
import com.philips.pins.packetcommunication.LogStore;
import com.philips.pins.packetcommunication.LogSynchronizationEventsProxy;
import com.philips.pins.packetcommunication.LogSynchronizationSkeleton;
import com.philips.pins.packetcommunication.MobileNotificationsEventsProxy;
import com.philips.pins.packetcommunication.MobileNotificationsSkeleton;
import com.philips.pins.packetcommunication.NotificationID;
import com.philips.pins.packetcommunication.NotificationType;
import com.philips.pins.packetcommunication.PCLogItem;
import com.philips.pins.packetcommunication.PCString;
import com.philips.pins.packetcommunication.PacketCommunicationReport;
import com.philips.pins.packetcommunication.RemoteDebuggerEventsProxy;
import com.philips.pins.packetcommunication.RemoteDebuggerSkeleton;
import com.philips.pins.packetcommunication.SoftwareDownloadEventsProxy;
import com.philips.pins.packetcommunication.SoftwareDownloadResult;
import com.philips.pins.packetcommunication.SoftwareDownloadSkeleton;
import com.philips.pins.packetcommunication.StreamerEventsProxy;
import com.philips.pins.packetcommunication.StreamerSkeleton;
import com.philips.pins.packetcommunication.Vibration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The simulated watch. It advertises with its name and manufacturer data (id 0x01DD, then the
 * state: 1 pairable, 2 bonded once a phone has connected), takes one link at a time and answers
 * the packets of that link on its own thread, so every answer and event reaches the phone later.
 *
 * A firmware image names its version in its leading ASCII text, up to the first NUL or newline;
 * after a deploy the watch drops the link, comes back with that firmware revision and advertises
 * as bonded again (or as pairable when {@link #setLosesBondOnDeploy} was set).
 */
public class SimulatedWatch implements BlePeripheral {

    private static final int MANUFACTURER_ID = 0x01DD;
    private static final int STATE_PAIRABLE = 1;
    private static final int STATE_BONDED = 2;
    private static final int CHUNK_SIZE = 256;
    private static final long REBOOT_DELAY_MS = 50;

    private final WatchData data;
    private final ScheduledExecutorService executor;
    private final WatchConfig config;

    private Link link;
    private PacketCommunicationReport packetComm;
    private boolean bonded;
    private boolean losesBondOnDeploy;

    private BatteryEventsProxy batteryEvents;
    private IdentificationEventsProxy identificationEvents;
    private LogSynchronizationEventsProxy logEvents;
    private SoftwareDownloadEventsProxy downloadEvents;
    private StreamerEventsProxy streamerEvents;
    private RemoteDebuggerEventsProxy debuggerEvents;
    private MobileNotificationsEventsProxy notificationEvents;

    private boolean batteryNotifications;
    private boolean streamHeartRate;
    private boolean streamEnergyExpenditure;
    private boolean streamSteps;
    private boolean debuggerEnabled;
    private final Map<NotificationID, NotificationType> storedNotifications = new HashMap<>();

    /** Counts log sessions; items of an aborted or replaced session are not sent. */
    private int logSession;
    private int stallAfterItems = -1;

    private boolean downloading;
    private byte[] download = new byte[0];
    private int downloaded;
    private byte[] image;
    private FirmwareUpgradeState firmwareState = FirmwareUpgradeState.Idle;

    public SimulatedWatch(WatchData data) {
        this.data = data;
        this.config = new WatchConfig(data.locales);
        numberRecords(data.records);
        numberRecords(data.deviceRecords);
        if (data.notificationSlots.isEmpty()) {
            WatchData.WatchNotificationSlot alarm = new WatchData.WatchNotificationSlot();
            alarm.id = NotificationID.Alarm00.name();
            alarm.type = NotificationType.AlarmNotification.name();
            data.notificationSlots.add(alarm);
        }
        executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "watch " + data.address);
            thread.setDaemon(true);
            return thread;
        });
    }

    public static SimulatedWatch fromFile(Path path) throws IOException {
        return new SimulatedWatch(WatchData.fromFile(path));
    }

    private static void numberRecords(List<WatchRecord> records) {
        int seq = 0;
        for (WatchRecord record : records) {
            if (record.seq == null) record.seq = seq + 1;
            seq = record.seq;
        }
    }

    //
    // What a run or a test does with the watch
    //

    /** The battery level changes; with notifications on, the phone is told. */
    public void setBatteryLevel(int level) {
        executor.execute(() -> {
            data.batteryLevel = level;
            if (batteryNotifications && batteryEvents != null) batteryEvents.OnBatteryLevelUpdate((byte) level);
        });
    }

    /** New live values; those being streamed are sent. */
    public void setLiveValues(int heartRate, int energyExpenditure, int steps) {
        executor.execute(() -> {
            data.heartRate = heartRate;
            data.energyExpenditure = energyExpenditure;
            data.steps = steps;
            sendStreamedValues();
        });
    }

    /** New records for the measurement log, numbered on from the last one. */
    public void addRecords(List<WatchRecord> records) {
        executor.execute(() -> {
            int last = data.records.isEmpty() ? 0 : data.records.get(data.records.size() - 1).seq;
            for (WatchRecord record : records) {
                if (record.seq == null) record.seq = last + 1;
                last = record.seq;
                data.records.add(record);
            }
        });
    }

    /** The next log session stops sending after this many items, as a hung watch would. */
    public void stallLogAfter(int items) {
        executor.execute(() -> stallAfterItems = items);
    }

    /** After the next deploy the watch comes back without its bond. */
    public void setLosesBondOnDeploy(boolean losesBond) {
        executor.execute(() -> losesBondOnDeploy = losesBond);
    }

    public String getFirmwareRevision() {
        return call(() -> data.firmwareRevision);
    }

    public boolean isBonded() {
        return call(() -> bonded);
    }

    public boolean isConnected() {
        return call(() -> link != null);
    }

    /** A configuration value as the phone last set it (by its IConfig name without "Set"). */
    public Object getSetting(String name) {
        return call(() -> config.get(name));
    }

    public Map<NotificationID, NotificationType> getStoredNotifications() {
        return call(() -> new HashMap<>(storedNotifications));
    }

    private <T> T call(Callable<T> callable) {
        try {
            return executor.submit(callable).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    //
    // BlePeripheral
    //

    @Override
    public String getAddress() {
        return data.address;
    }

    @Override
    public String getName() {
        return data.name;
    }

    @Override
    public byte[] getScanRecord() {
        int state = call(() -> bonded ? STATE_BONDED : STATE_PAIRABLE);
        byte[] name = data.name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name, 0, name.length);
        record.write(new byte[]{4, (byte) 0xFF, (byte) MANUFACTURER_ID, (byte) (MANUFACTURER_ID >> 8), (byte) state}, 0, 5);
        return record.toByteArray();
    }

    @Override
    public void connect(Link newLink) {
        executor.execute(() -> openLink(newLink));
    }

    @Override
    public void receiveFromPhone(byte[] report) {
        byte[] copy = Arrays.copyOf(report, report.length);
        executor.execute(() -> {
            if (packetComm != null) packetComm.receivedReport(copy);
        });
    }

    @Override
    public void disconnect() {
        executor.execute(this::closeLink);
    }

    @Override
    public String readDeviceInformation(String typeName) {
        return call(() -> {
            switch (typeName) {
                case "ManufacturerName": return data.manufacturerName;
                case "ModelNumber": return data.modelNumber;
                case "SerialNumber": return data.serialNumber;
                case "HardwareRevision": return data.hardwareRevision;
                case "FirmwareRevision": return data.firmwareRevision;
                case "SoftwareRevision": return data.softwareRevision;
                case "SystemID": return data.systemId;
                default: return null;
            }
        });
    }

    /**
     * A link gets its own packet layer: the skeletons decode the phone's packets for the parts of
     * the watch below, and the events proxies carry their answers back.
     */
    private void openLink(Link newLink) {
        link = newLink;
        bonded = true;
        packetComm = new PacketCommunicationReport(new PacketCommunicationReport.IReportIO() {
            @Override
            public short getReportLength() {
                return (short) 19;
            }

            @Override
            public void send(byte[] buf, int length) {
                if (link != null) link.sendToPhone(Arrays.copyOf(buf, length));
            }
        });

        BatterySkeleton batterySkeleton = new BatterySkeleton(packetComm);
        batterySkeleton.SetImpl(battery);
        packetComm.register(batterySkeleton);
        IdentificationSkeleton identificationSkeleton = new IdentificationSkeleton(packetComm);
        identificationSkeleton.SetImpl(identification);
        packetComm.register(identificationSkeleton);
        ConfigSkeleton configSkeleton = new ConfigSkeleton(packetComm);
        configSkeleton.SetImpl(config);
        packetComm.register(configSkeleton);
        LogSynchronizationSkeleton logSkeleton = new LogSynchronizationSkeleton(packetComm);
        logSkeleton.SetImpl(logSynchronization);
        packetComm.register(logSkeleton);
        SoftwareDownloadSkeleton downloadSkeleton = new SoftwareDownloadSkeleton(packetComm);
        downloadSkeleton.SetImpl(softwareDownload);
        packetComm.register(downloadSkeleton);
        StreamerSkeleton streamerSkeleton = new StreamerSkeleton(packetComm);
        streamerSkeleton.SetImpl(streamer);
        packetComm.register(streamerSkeleton);
        RemoteDebuggerSkeleton debuggerSkeleton = new RemoteDebuggerSkeleton(packetComm);
        debuggerSkeleton.SetImpl(remoteDebugger);
        packetComm.register(debuggerSkeleton);
        MobileNotificationsSkeleton notificationsSkeleton = new MobileNotificationsSkeleton(packetComm);
        notificationsSkeleton.SetImpl(mobileNotifications);
        packetComm.register(notificationsSkeleton);

        batteryEvents = batterySkeleton.getEventsInterface();
        identificationEvents = identificationSkeleton.getEventsInterface();
        config.setEvents(configSkeleton.getEventsInterface());
        logEvents = logSkeleton.getEventsInterface();
        downloadEvents = downloadSkeleton.getEventsInterface();
        streamerEvents = streamerSkeleton.getEventsInterface();
        debuggerEvents = debuggerSkeleton.getEventsInterface();
        notificationEvents = notificationsSkeleton.getEventsInterface();
    }

    private void closeLink() {
        link = null;
        packetComm = null;
        logSession++;
        streamHeartRate = false;
        streamEnergyExpenditure = false;
        streamSteps = false;
        batteryNotifications = false;
    }

    private void reboot() {
        Link lostLink = link;
        closeLink();
        if (lostLink != null) lostLink.lost();
    }

    //
    // Battery
    //

    private final IBattery battery = new IBattery() {
        @Override
        public void SetEventsListener(IBatteryEvents listener) {
        }

        @Override
        public void GetBatteryLevel() {
            batteryEvents.GetBatteryLevelResponse(true, (byte) data.batteryLevel);
        }

        @Override
        public void SetBatteryLevelNotificationsEnabled(boolean enabled) {
            batteryNotifications = enabled;
            batteryEvents.SetBatteryLevelNotificationsEnabledResponse(enabled);
        }
    };

    //
    // Identification
    //

    private final IIdentification identification = new IIdentification() {
        @Override
        public void SetEventsListener(IIdentificationEvents listener) {
        }

        @Override
        public void GetSerial() {
            identificationEvents.SerialResponse(new PCString(data.serialNumber));
        }

        @Override
        public void GetCtn() {
            identificationEvents.CtnResponse(new PCString(data.ctn));
        }

        @Override
        public void GetDeviceCloudVersionInfo() {
            identificationEvents.DeviceCloudVersionInfoResponse(cloudVersionInfo());
        }

        // Not asked for by the phone; the watch keeps no such data.
        @Override
        public void GetHwId() {
        }

        @Override
        public void GetVersionInfo() {
        }

        @Override
        public void GetIBeaconInformation() {
        }
    };

    private DeviceCloudVersionInfo cloudVersionInfo() {
        DeviceCloudVersionInfo info = new DeviceCloudVersionInfo();
        info.componentName = new PCString(data.componentName);
        info.componentVersion_u = data.componentVersion;
        return info;
    }

    //
    // Log synchronisation
    //

    /** The field types the watch logs, with their sizes (0: length-prefixed). */
    private static final int[][] LOGGED_FIELDS = {{10, 2}, {2, 1}, {20, 1}, {22, 1}, {13, 4}, {49, 2}, {9, 4}, {47, 4}, {36, 2}, {46, 0}};

    private final ILogSynchronization logSynchronization = new ILogSynchronization() {
        @Override
        public void SetEventsListener(ILogSynchronizationEvents listener) {
        }

        @Override
        public void GetSupportedDataFields() {
            AllDataFieldInfo info = new AllDataFieldInfo();
            for (int i = 0; i < info.dataFieldInfos.length; i++) {
                info.dataFieldInfos[i] = new DataFieldInfo();
                if (i < LOGGED_FIELDS.length) {
                    info.dataFieldInfos[i].type_u = (byte) LOGGED_FIELDS[i][0];
                    info.dataFieldInfos[i].size_u = (short) LOGGED_FIELDS[i][1];
                }
            }
            logEvents.SupportedDataFields(info);
        }

        /** Sends the records after newestToFetch, one item per turn of the watch's thread. */
        @Override
        public void Start(LogStore store, int newestToFetch) {
            List<WatchRecord> pending = new ArrayList<>();
            for (WatchRecord record : store == LogStore.device ? data.deviceRecords : data.records) {
                if (record.seq > newestToFetch) pending.add(record);
            }
            int session = ++logSession;
            if (pending.isEmpty()) {
                logEvents.DenyStart();
                return;
            }
            logEvents.ConfirmStart(pending.get(0).seq, pending.size());
            executor.execute(() -> sendLogItem(session, pending, 0));
        }

        @Override
        public void Abort() {
            logSession++;
            logEvents.ConfirmAbort();
        }

        @Override
        public void SynchronizationDone() {
        }
    };

    private void sendLogItem(int session, List<WatchRecord> pending, int index) {
        if (session != logSession || packetComm == null) return;
        if (stallAfterItems == index) {
            stallAfterItems = -1;
            return;
        }
        WatchRecord record = pending.get(index);
        PCLogItem item = new PCLogItem();
        item.sequenceNumber_u = record.seq;
        item.timestamp_u = record.packedTime();
        item.dataFieldsBlob = new DataFieldsBlob();
        for (byte b : record.blob()) item.dataFieldsBlob.mBlob.add(b);
        if (index == pending.size() - 1) {
            logEvents.NotifyLogEnd(item);
        } else {
            logEvents.NotifyLogItem(item, pending.get(index + 1).seq);
            executor.execute(() -> sendLogItem(session, pending, index + 1));
        }
    }

    //
    // Firmware download
    //

    private final ISoftwareDownload softwareDownload = new ISoftwareDownload() {
        @Override
        public void SetEventsListener(ISoftwareDownloadEvents listener) {
        }

        @Override
        public void Start() {
            downloading = true;
            download = new byte[0];
            downloaded = 0;
            firmwareState = FirmwareUpgradeState.Downloading;
            downloadEvents.ConfirmStart(SoftwareDownloadResult.Ok, (byte) data.chunkBuffers);
        }

        /** Goes on after the last whole chunk received. */
        @Override
        public void Resume() {
            int wholeChunks = downloaded / CHUNK_SIZE;
            if (!downloading || wholeChunks == 0) {
                downloadEvents.ConfirmResume(SoftwareDownloadResult.NothingWrittenToResumeFrom, 0, (byte) data.chunkBuffers);
                return;
            }
            downloaded = wholeChunks * CHUNK_SIZE;
            downloadEvents.ConfirmResume(SoftwareDownloadResult.Ok, downloaded - 1, (byte) data.chunkBuffers);
        }

        /** Chunks must follow on from what the watch holds. */
        @Override
        public void WriteChunk(byte sequence, Chunk chunk) {
            if (!downloading) {
                downloadEvents.ChunkWritten(SoftwareDownloadResult.ActionNotAllowed, sequence);
                return;
            }
            if (chunk.offset_u < 0 || chunk.offset_u > downloaded) {
                downloadEvents.ChunkWritten(SoftwareDownloadResult.IllegalAddress, sequence);
                return;
            }
            int end = chunk.offset_u + chunk.length_u;
            if (download.length < end) download = Arrays.copyOf(download, end);
            System.arraycopy(chunk.data_u, 0, download, chunk.offset_u, chunk.length_u);
            downloaded = Math.max(downloaded, end);
            downloadEvents.ChunkWritten(SoftwareDownloadResult.Ok, sequence);
        }

        @Override
        public void Finalize(int validationValue) {
            if (!downloading) {
                downloadEvents.ConfirmFinalize(SoftwareDownloadResult.ActionNotAllowed);
                return;
            }
            downloading = false;
            if (downloaded != validationValue) {
                firmwareState = FirmwareUpgradeState.InvalidImageReceived;
                downloadEvents.ConfirmFinalize(SoftwareDownloadResult.InvalidImage);
                return;
            }
            image = Arrays.copyOf(download, downloaded);
            firmwareState = FirmwareUpgradeState.ReadyToDeploy;
            downloadEvents.ConfirmFinalize(SoftwareDownloadResult.Ok);
        }

        @Override
        public void Abort() {
            downloading = false;
            download = new byte[0];
            downloaded = 0;
            firmwareState = image != null ? FirmwareUpgradeState.ReadyToDeploy : FirmwareUpgradeState.Idle;
            downloadEvents.ConfirmAbort(SoftwareDownloadResult.Ok);
        }

        /**
         * Installs the image, which takes installMillis of the watch's data, answers, and restarts
         * a moment later, dropping the link.
         */
        @Override
        public void Deploy() {
            if (firmwareState != FirmwareUpgradeState.ReadyToDeploy) {
                downloadEvents.ConfirmDeploy(SoftwareDownloadResult.ActionNotAllowed);
                return;
            }
            executor.schedule(() -> {
                data.firmwareRevision = imageVersion(image);
                image = null;
                firmwareState = FirmwareUpgradeState.Idle;
                bonded = !losesBondOnDeploy;
                downloadEvents.ConfirmDeploy(SoftwareDownloadResult.Ok);
                executor.schedule(SimulatedWatch.this::reboot, REBOOT_DELAY_MS, TimeUnit.MILLISECONDS);
            }, data.installMillis, TimeUnit.MILLISECONDS);
        }

        @Override
        public void GetFirmwareUpgradeStatus() {
            FirmwareUpgradeStatusInfo status = new FirmwareUpgradeStatusInfo();
            status.version = new PCString(image != null ? imageVersion(image) : data.firmwareRevision);
            status.deviceCloudVersionInfo = cloudVersionInfo();
            status.state = firmwareState;
            downloadEvents.FirmwareUpgradeStatus(status);
        }
    };

    private static String imageVersion(byte[] image) {
        int end = 0;
        while (end < image.length && image[end] != 0 && image[end] != '\n') end++;
        return new String(image, 0, end, StandardCharsets.US_ASCII).trim();
    }

    //
    // Streaming
    //

    private final IStreamer streamer = new IStreamer() {
        @Override
        public void SetEventsListener(IStreamerEvents listener) {
        }

        @Override
        public void StreamSteps(boolean enabled) {
            streamSteps = enabled;
            streamerEvents.OnStreamSteps();
            if (enabled) streamerEvents.NotifySteps(data.steps);
        }

        @Override
        public void StreamHeartRate(boolean enabled) {
            streamHeartRate = enabled;
            streamerEvents.OnStreamHeartRate();
            if (enabled) streamerEvents.NotifyHeartRate((byte) data.heartRate, true);
        }

        @Override
        public void StreamEnergyExpenditure(boolean enabled) {
            streamEnergyExpenditure = enabled;
            streamerEvents.OnStreamEnergyExpenditure();
            if (enabled) streamerEvents.NotifyEnergyExpenditure(data.energyExpenditure);
        }
    };

    private void sendStreamedValues() {
        if (streamerEvents == null || link == null) return;
        if (streamHeartRate) streamerEvents.NotifyHeartRate((byte) data.heartRate, true);
        if (streamEnergyExpenditure) streamerEvents.NotifyEnergyExpenditure(data.energyExpenditure);
        if (streamSteps) streamerEvents.NotifySteps(data.steps);
    }

    //
    // Remote debugger: a console that echoes what is typed while it is enabled
    //

    private final IRemoteDebugger remoteDebugger = new IRemoteDebugger() {
        @Override
        public void SetEventsListener(IRemoteDebuggerEvents listener) {
        }

        @Override
        public void Enable(boolean enable) {
            debuggerEnabled = enable;
            debuggerEvents.ConfirmEnable(enable);
        }

        @Override
        public void Input(PCString keyPress) {
            if (debuggerEnabled) debuggerEvents.Output(keyPress);
        }
    };

    //
    // Notifications: the watch stores alarms in the slots it offers
    //

    private NotificationType slotType(NotificationID id) {
        for (WatchData.WatchNotificationSlot slot : data.notificationSlots) {
            if (id != null && id.name().equals(slot.id)) return NotificationType.valueOf(slot.type);
        }
        return null;
    }

    private final IMobileNotifications mobileNotifications = new IMobileNotifications() {
        @Override
        public void SetEventsListener(IMobileNotificationsEvents listener) {
        }

        /** One answer per slot, the last one without more data; the simulated watch has both an LED and a display. */
        @Override
        public void transferGetCapabilities() {
            for (int i = 0; i < data.notificationSlots.size(); i++) {
                WatchData.WatchNotificationSlot slot = data.notificationSlots.get(i);
                notificationEvents.transferGetCapabilitiesWithResult(NotificationID.valueOf(slot.id), NotificationType.valueOf(slot.type), true, i < data.notificationSlots.size() - 1);
            }
        }

        @Override
        public void StoreNotificationIcon(NotificationID id, NotificationType type, Vibration vibration, byte BLINK_RATE_MSB, byte BLINK_RATE_LSB, boolean ledEnabled, short ledMaxON, boolean ui) {
            boolean stored = slotType(id) == type;
            if (stored) storedNotifications.put(id, type);
            notificationEvents.NotificationIconIsStored(id, stored);
        }

        @Override
        public void RemoveAtIndex(NotificationID id, NotificationType type) {
            notificationEvents.RemovedAtIndex(id, storedNotifications.remove(id) != null);
        }

        @Override
        public void RemoveAll() {
            storedNotifications.clear();
            notificationEvents.RemovedAll(true);
        }

        // Icon transfers and showing are never sent by the phone.
        @Override
        public void startNotificationIconTransfer(NotificationID id, NotificationType type) {
        }

        @Override
        public void TransferChunk(Chunk chunk) {
        }

        @Override
        public void TransferFinalize() {
        }

        @Override
        public void NotificationUpdateParameters(NotificationID id, NotificationType type, Vibration vibration, byte BLINK_RATE_MSB, byte BLINK_RATE_LSB, boolean ledEnabled, short ledMaxON, boolean ui) {
        }

        @Override
        public void ShowNotificationNow(NotificationID id, NotificationType type) {
        }
    };
}
