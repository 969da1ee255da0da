/*
 * Encodes light settings as 0xDA packets. Each setter opens the packet with its method index (0
 * visible, 1 UV, 2 IR), writes its two short values in argument order and ends the packet with
 * packetDone. LightSensorEmulatorSkeleton reads the two values back in that same order.
 */
package com.philips.pins.packetcommunication;

public class LightSensorEmulatorProxy implements ILightSensorEmulator {
  private PacketCommunication packetComm;

  public LightSensorEmulatorProxy(PacketCommunication packetComm) {
    this.packetComm = packetComm;
  }

  @Override
  public void SetVisibleLight(short colourTemperature, short lightIntensity) {
    packetComm.packetStart((byte)0xDA, (byte)0);
    packetComm.write(colourTemperature);
    packetComm.write(lightIntensity);
    packetComm.packetDone();
  }

  @Override
  public void SetUVLight(short uvIndex, short uvI) {
    packetComm.packetStart((byte)0xDA, (byte)1);
    packetComm.write(uvIndex);
    packetComm.write(uvI);
    packetComm.packetDone();
  }

  @Override
  public void SetIRLight(short a, short b) {
    packetComm.packetStart((byte)0xDA, (byte)2);
    packetComm.write(a);
    packetComm.write(b);
    packetComm.packetDone();
  }

}
