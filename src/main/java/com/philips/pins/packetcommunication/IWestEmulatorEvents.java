/*
 * Single callback, raised when setting a resting heart rate completes.
 */
package com.philips.pins.packetcommunication;

public interface IWestEmulatorEvents {
  void RHRSetDone();
}
