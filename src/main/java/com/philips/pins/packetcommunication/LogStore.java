/*
 * Selects which log to synchronise, encoded on the wire as its 32-bit ordinal.
 */
package com.philips.pins.packetcommunication;

public enum LogStore {
  measurement, device;

  public void write(PacketCommunication packetComm) {
    packetComm.write(this.ordinal());
  }

  public static LogStore read(PacketCommunication packetComm) throws PacketCommunication.NoDataException {
    int ordinal = packetComm.read_int32();
    LogStore[] stores = values();
    // An ordinal outside 0 to 1, such as 2 or -1, yields null rather than an exception, so callers
    // must check the result.
    if (ordinal < 0 || ordinal >= stores.length) return null;
    return stores[ordinal];
  }
}
