/*
 * Groups locale settings and serialises them field by field. write emits the two strings and then
 * the four enum values in a fixed order, and read rebuilds them in that same order, creating fresh
 * PCString objects.
 */
package com.philips.pins.packetcommunication;

public class LocalisationInfo {
  public PCString locale;
  public PCString decimalSeparator;
  public SpeedUnit speedUnit;
  public DistanceUnit distanceUnit;
  public ClockFormat clockFormat;
  public DateFormat dateFormat;

  public LocalisationInfo() {

  }

  /**
   * All six fields must be set before write is called, because it calls write on each one.
   */
  public void write(PacketCommunication packetComm) {
    locale.write(packetComm);
    decimalSeparator.write(packetComm);
    speedUnit.write(packetComm);
    distanceUnit.write(packetComm);
    clockFormat.write(packetComm);
    dateFormat.write(packetComm);
  }

  public void read(PacketCommunication packetComm) throws PacketCommunication.NoDataException {
    locale = new PCString();
    locale.read(packetComm);
    decimalSeparator = new PCString();
    decimalSeparator.read(packetComm);
    speedUnit = SpeedUnit.read(packetComm);
    distanceUnit = DistanceUnit.read(packetComm);
    clockFormat = ClockFormat.read(packetComm);
    dateFormat = DateFormat.read(packetComm);
  }
}
