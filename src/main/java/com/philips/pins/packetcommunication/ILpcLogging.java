package com.philips.pins.packetcommunication;

/**
 * Only attaches an ILpcLoggingEvents listener; no requests are declared.
 */
public interface ILpcLogging {

    void SetEventsListener(ILpcLoggingEvents listener);

}
