package com.philips.pins.packetcommunication;

/**
 * Delivers one log text as a PCString per call.
 */
public interface ILpcLoggingEvents {

    void Log(PCString text);

}
