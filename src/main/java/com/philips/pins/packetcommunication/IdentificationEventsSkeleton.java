/*
 * Decodes incoming 0x8F packets and hands each response to the IIdentificationEvents
 * implementation set through SetImpl. receive reads a one-byte method index, deserialises that
 * method's payload, and calls the implementation only if readDone succeeds. Unknown indices are
 * ignored. A NoDataException from a short packet ends decoding silently, so a truncated packet
 * produces no callback.
 */
package com.philips.pins.packetcommunication;

public class IdentificationEventsSkeleton extends PacketCommunication.Callback {
  private PacketCommunication packetComm;
  private IdentificationEventsProxy mEventsProxy;
  private IIdentificationEvents mImpl;

  public IdentificationEventsSkeleton(PacketCommunication packetComm) {
    super((byte)0x8F);
    this.packetComm = packetComm;
    mEventsProxy = new IdentificationEventsProxy(this.packetComm);
  }

  /**
   * Until this is called, or after null is passed, decoded packets are dropped without a callback.
   */
  public void SetImpl(IIdentificationEvents aImpl) {
    mImpl = aImpl;
  }

  @Override
  public void receive(PacketCommunication packetComm) {
    try {
      switch (packetComm.read_int8()) {
      case 0: {
        DeviceCloudVersionInfo stringstring = new DeviceCloudVersionInfo();
        stringstring.read(packetComm);
        // When readDone returns false, the value already decoded is discarded and no callback is
        // made.
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.DeviceCloudVersionInfoResponse(stringstring);
        break;
      }
      case 1: {
        DeviceVersionInfo stringstring = new DeviceVersionInfo();
        stringstring.read(packetComm);
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.VersionInfoResponse(stringstring);
        break;
      }
      case 2: {
        PCString string = new PCString();
        string.read(packetComm);
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.CtnResponse(string);
        break;
      }
      case 3: {
        int hwId = packetComm.read_int32();
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.HwIdResponse(hwId);
        break;
      }
      case 4: {
        PCString string = new PCString();
        string.read(packetComm);
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.SerialResponse(string);
        break;
      }
      case 5: {
        IBeaconInformation stringstring = new IBeaconInformation();
        stringstring.read(packetComm);
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.IBeaconInformationResponse(stringstring);
        break;
      }
      }
    } catch (PacketCommunication.NoDataException ex) {
    }
  }
}
