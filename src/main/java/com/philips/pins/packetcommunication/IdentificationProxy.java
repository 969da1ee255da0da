/*
 * Client-side entry point for the identification interface. The Get methods send request packets
 * with id 0x8E, indices 0 to 5 and no arguments, and the replies arrive later as 0x8F packets. The
 * constructor creates an IdentificationEventsSkeleton, makes this proxy its implementation and
 * registers it with packetComm. Decoded replies therefore come back through the
 * IIdentificationEvents methods here, which forward them to the listener set by SetEventsListener.
 * Replies that arrive before a listener is set are dropped, because each forwarder skips a null
 * listener.
 */
package com.philips.pins.packetcommunication;

public class IdentificationProxy implements IIdentification, IIdentificationEvents {
  private PacketCommunication packetComm;
  private IdentificationEventsSkeleton eventsSkeleton;
  private IIdentificationEvents eventsListener;

  public IdentificationProxy(PacketCommunication packetComm) {
    this.packetComm = packetComm;
    eventsSkeleton = new IdentificationEventsSkeleton(packetComm);
    // The implementation is set before registering, so the skeleton never sees a 0x8F packet while
    // its implementation is still null.
    eventsSkeleton.SetImpl(this);
    packetComm.register(eventsSkeleton);
  }

  @Override
  public void SetEventsListener(IIdentificationEvents listener) {
    // Replaces any earlier listener; passing null stops forwarding.
    eventsListener = listener;
  }

  @Override
  public void GetDeviceCloudVersionInfo() {
    packetComm.packetStart((byte)0x8E, (byte)0);
    packetComm.packetDone();
  }

  @Override
  public void GetVersionInfo() {
    packetComm.packetStart((byte)0x8E, (byte)1);
    packetComm.packetDone();
  }

  @Override
  public void GetCtn() {
    packetComm.packetStart((byte)0x8E, (byte)2);
    packetComm.packetDone();
  }

  @Override
  public void GetHwId() {
    packetComm.packetStart((byte)0x8E, (byte)3);
    packetComm.packetDone();
  }

  @Override
  public void GetSerial() {
    packetComm.packetStart((byte)0x8E, (byte)4);
    packetComm.packetDone();
  }

  @Override
  public void GetIBeaconInformation() {
    packetComm.packetStart((byte)0x8E, (byte)5);
    packetComm.packetDone();
  }

  @Override
  public void DeviceCloudVersionInfoResponse(DeviceCloudVersionInfo stringstring) {
    if (eventsListener != null) eventsListener.DeviceCloudVersionInfoResponse(stringstring);
  }

  @Override
  public void VersionInfoResponse(DeviceVersionInfo stringstring) {
    if (eventsListener != null) eventsListener.VersionInfoResponse(stringstring);
  }

  @Override
  public void CtnResponse(PCString string) {
    if (eventsListener != null) eventsListener.CtnResponse(string);
  }

  @Override
  public void HwIdResponse(int hwId) {
    if (eventsListener != null) eventsListener.HwIdResponse(hwId);
  }

  @Override
  public void SerialResponse(PCString string) {
    if (eventsListener != null) eventsListener.SerialResponse(string);
  }

  @Override
  public void IBeaconInformationResponse(IBeaconInformation stringstring) {
   if (eventsListener != null) eventsListener.IBeaconInformationResponse(stringstring);
  }
}
