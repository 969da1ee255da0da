/*
 * Groups firmware, library and hardware versions and serializes them back to back, 3 + 4 + 9 = 16
 * bytes; read creates fresh parts, while write needs all three already set.
 */
package com.philips.pins.packetcommunication;

public class WestVersion {
    public WestFirmwareVersion firmware;
    public WestLibraryVersion library;
    public WestHardwareVersion hardware;

    public void write(PacketCommunication pc) {
                firmware.write(pc);
                library.write(pc);
                hardware.write(pc);
    }

    public void read(PacketCommunication pc) throws PacketCommunication.NoDataException {
        firmware = new WestFirmwareVersion();
        firmware.read(pc);
        library = new WestLibraryVersion();
        library.read(pc);
        hardware = new WestHardwareVersion();
        hardware.read(pc);
    }
}
