/*
 * Server-side dispatcher for 0x8E identification requests. receive reads the method index, uses
 * readDone to confirm the request carried no payload, and then calls the matching Get method on
 * the implementation set through SetImpl. The implementation sends its replies through the
 * IdentificationEventsProxy returned by getEventsInterface. Unknown indices, packets that fail
 * readDone and truncated packets are all ignored.
 */
package com.philips.pins.packetcommunication;

public class IdentificationSkeleton extends PacketCommunication.Callback {
  private PacketCommunication packetComm;
  private IdentificationEventsProxy mEventsProxy;
  private IIdentification mImpl;

  public IdentificationSkeleton(PacketCommunication packetComm) {
    super((byte)0x8E);
    this.packetComm = packetComm;
    // Events for the peer go out through this proxy as 0x8F packets on the same packetComm.
    mEventsProxy = new IdentificationEventsProxy(packetComm);
  }

  public void SetImpl(IIdentification aImpl) {
    mImpl = aImpl;
  }

  /**
   * Hands out the proxy so the implementation can answer requests; it writes to the same
   * packetComm that was passed to the constructor.
   */
  public IdentificationEventsProxy getEventsInterface() {
    return mEventsProxy;
  }

  @Override
  public void receive(PacketCommunication packetComm) {
    try {
      switch (packetComm.read_int8()) {
      case 0: {
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.GetDeviceCloudVersionInfo();
        break;
      }
      case 1: {
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.GetVersionInfo();
        break;
      }
      case 2: {
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.GetCtn();
        break;
      }
      case 3: {
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.GetHwId();
        break;
      }
      case 4: {
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.GetSerial();
        break;
      }
      case 5: {
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.GetIBeaconInformation();
        break;
      }
      }
    } catch (PacketCommunication.NoDataException ex) {
    }
  }
}
