// Stand-in seam: the devices in radio range of the simulated phone.
package watchsim;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The peripherals a scan can find; runs and tests put simulated devices here. */
public final class BleAir {

    private static final List<BlePeripheral> IN_RANGE = new CopyOnWriteArrayList<>();

    private BleAir() {
    }

    public static void add(BlePeripheral peripheral) {
        IN_RANGE.add(peripheral);
    }

    public static void remove(BlePeripheral peripheral) {
        IN_RANGE.remove(peripheral);
    }

    public static List<BlePeripheral> inRange() {
        return IN_RANGE;
    }

    public static BlePeripheral find(String address) {
        for (BlePeripheral peripheral : IN_RANGE) {
            if (peripheral.getAddress().equalsIgnoreCase(address)) {
                return peripheral;
            }
        }
        return null;
    }
}
