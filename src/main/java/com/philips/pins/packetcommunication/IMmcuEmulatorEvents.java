package com.philips.pins.packetcommunication;

/**
 * ReceiveDone hands over an Array20, while SendDone carries no data.
 */
public interface IMmcuEmulatorEvents {

    void ReceiveDone(Array20 r);

    void SendDone();
}
