// Stand-in seam: what the shinelib stand-in sees of a device in radio range (the simulated watch).
package watchsim;

/**
 * A BLE device in range of the phone, as the shinelib stand-in reaches it: it advertises, takes a
 * link, exchanges reports of the moonshine streaming protocol and answers device information reads.
 */
public interface BlePeripheral {

    /** The phone's end of a link; the peripheral sends its reports through it. */
    interface Link {
        void sendToPhone(byte[] report);

        /** The peripheral dropped the link (e.g. it reboots after a firmware deploy). */
        void lost();
    }

    String getAddress();

    String getName();

    /** The raw advertisement, as AD structures (length, type, data), manufacturer data included. */
    byte[] getScanRecord();

    /** Opens a link; the peripheral keeps {@code link} until {@link #disconnect()}. */
    void connect(Link link);

    /** A report (at most 19 bytes) from the phone. */
    void receiveFromPhone(byte[] report);

    void disconnect();

    /** A device information value by the name of its SHNDeviceInformationType constant, or null. */
    String readDeviceInformation(String typeName);
}
