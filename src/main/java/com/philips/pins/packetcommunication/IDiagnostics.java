/*
 * Ping returns its result directly as a boolean; BlockWWDG returns nothing.
 */
package com.philips.pins.packetcommunication;

public interface IDiagnostics
{
    boolean Ping();
    void BlockWWDG();
}
