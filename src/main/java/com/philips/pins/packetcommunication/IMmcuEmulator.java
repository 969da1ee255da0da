package com.philips.pins.packetcommunication;

/**
 * Send passes an Array20 out; the send completion and incoming data come through
 * IMmcuEmulatorEvents.
 */
public interface IMmcuEmulator {

    void SetEventsListener(IMmcuEmulatorEvents listener);

    void Send(Array20 s);

}
