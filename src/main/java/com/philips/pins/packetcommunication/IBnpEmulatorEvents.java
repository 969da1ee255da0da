/*
 * A single callback reporting the link state as a boolean.
 */
package com.philips.pins.packetcommunication;

public interface IBnpEmulatorEvents {

    void LinkStateChanged(boolean enabled);
}
