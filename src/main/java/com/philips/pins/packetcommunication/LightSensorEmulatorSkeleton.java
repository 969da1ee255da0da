/*
 * Receives 0xDA packets and replays them as ILightSensorEmulator calls on the implementation set
 * by SetImpl. Each case reads two 16-bit values in the order the proxy wrote them, then calls the
 * matching setter only if readDone succeeds. Unknown indices and truncated packets result in no
 * call.
 */
package com.philips.pins.packetcommunication;

public class LightSensorEmulatorSkeleton extends PacketCommunication.Callback {
  private PacketCommunication packetComm;
  private LightSensorEmulatorProxy mEventsProxy;
  private ILightSensorEmulator mImpl;

  public LightSensorEmulatorSkeleton(PacketCommunication packetComm) {
    super((byte)0xDA);
    this.packetComm = packetComm;
    mEventsProxy = new LightSensorEmulatorProxy(packetComm);
  }

  public void SetImpl(ILightSensorEmulator aImpl) {
    mImpl = aImpl;
  }

  @Override
  public void receive(PacketCommunication packetComm) {
    try {
      switch (packetComm.read_int8()) {
      case 0: {
        // Read order matters: the packet carries no field tags, so swapping these two reads would
        // swap colour temperature and intensity.
        short colourTemperature = packetComm.read_int16();
        short lightIntensity = packetComm.read_int16();
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.SetVisibleLight(colourTemperature, lightIntensity);
        break;
      }
      case 1: {
        short uvIndex = packetComm.read_int16();
        short uvI = packetComm.read_int16();
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.SetUVLight(uvIndex, uvI);
        break;
      }
      case 2: {
        short a = packetComm.read_int16();
        short b = packetComm.read_int16();
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.SetIRLight(a, b);
        break;
      }
      }
    } catch (PacketCommunication.NoDataException ex) {
    }
  }
}
