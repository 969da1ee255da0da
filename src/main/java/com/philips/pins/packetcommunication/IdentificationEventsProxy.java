/*
 * Serialises identification responses into outgoing packets on the shared PacketCommunication.
 * Each method opens a packet with interface id 0x8F and its own method index from 0 to 5, writes
 * its argument and closes the packet with packetDone. These indices must match the case numbers
 * that IdentificationEventsSkeleton.receive decodes on the receiving side.
 */
package com.philips.pins.packetcommunication;

public class IdentificationEventsProxy implements IIdentificationEvents {
  private PacketCommunication packetComm;

  public IdentificationEventsProxy(PacketCommunication packetComm) {
    this.packetComm = packetComm;
  }

  @Override
  public void DeviceCloudVersionInfoResponse(DeviceCloudVersionInfo stringstring) {
    packetComm.packetStart((byte)0x8F, (byte)0);
    stringstring.write(packetComm);
    packetComm.packetDone();
  }

  @Override
  public void VersionInfoResponse(DeviceVersionInfo stringstring) {
    packetComm.packetStart((byte)0x8F, (byte)1);
    stringstring.write(packetComm);
    packetComm.packetDone();
  }

  @Override
  public void CtnResponse(PCString string) {
    packetComm.packetStart((byte)0x8F, (byte)2);
    string.write(packetComm);
    packetComm.packetDone();
  }

  @Override
  public void HwIdResponse(int hwId) {
    // The hardware id goes out as a 32-bit value, which the skeleton reads back with read_int32.
    packetComm.packetStart((byte)0x8F, (byte)3);
    packetComm.write(hwId);
    packetComm.packetDone();
  }

  @Override
  public void SerialResponse(PCString string) {
    packetComm.packetStart((byte)0x8F, (byte)4);
    string.write(packetComm);
    packetComm.packetDone();
  }

  @Override
  public void IBeaconInformationResponse(IBeaconInformation stringstring) {
    packetComm.packetStart((byte)0x8F, (byte)5);
    stringstring.write(packetComm);
    packetComm.packetDone();

  }

}
