/*
 * Only attaches an IBnpEmulatorEvents listener; no requests are declared.
 */
package com.philips.pins.packetcommunication;

public interface IBnpEmulator {

    void SetEventsListener(IBnpEmulatorEvents listener);

}
