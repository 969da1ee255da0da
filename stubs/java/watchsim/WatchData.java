// Stand-in data for the simulated watch: what a run or a test gives it, read from a small JSON
// file (see stubs/data/watch.json).
package watchsim;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The watch's identity, its live values and its log records. Fields left out of the file keep
 * the defaults below.
 */
public class WatchData {
    public String address = "F0:00:00:00:00:01";
    public String name = "Philips health band";
    public String serialNumber = "SN0000001";
    public String ctn = "CTN0000";
    public String firmwareRevision = "1.0.0";
    public String manufacturerName = "Simulated";
    public String modelNumber = "WATCHSIM";
    public String hardwareRevision = "1";
    public String softwareRevision = "1.0.0";
    public String systemId = "0000000000000001";
    public String componentName = "watchsim";
    public int componentVersion = 1;
    /** The CSV the watch answers GetLocales with. */
    public String locales = "en-GB,nl-NL,de-DE";
    public int batteryLevel = 100;
    /** How many chunk buffers the firmware download offers. */
    public int chunkBuffers = 2;
    /** How long a firmware deploy takes to install before the watch confirms it. */
    public long installMillis = 5000;
    /** Notification slots the watch offers: {"id": NotificationID name, "type": NotificationType name}. */
    public List<WatchNotificationSlot> notificationSlots = new ArrayList<>();
    /** Live values sent while streaming is on. */
    public int heartRate = 70;
    public int energyExpenditure = 0;
    public int steps = 0;
    /** Records of the measurement log store. */
    public List<WatchRecord> records = new ArrayList<>();
    /** Records of the device log store. */
    public List<WatchRecord> deviceRecords = new ArrayList<>();

    public static class WatchNotificationSlot {
        public String id;
        public String type;
    }

    public static WatchData fromJson(String json) {
        return new Gson().fromJson(json, WatchData.class);
    }

    public static WatchData fromFile(Path path) throws IOException {
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, WatchData.class);
        }
    }
}
