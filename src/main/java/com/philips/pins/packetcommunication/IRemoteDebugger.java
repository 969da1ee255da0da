package com.philips.pins.packetcommunication;

/**
 * Enable switches the debugger on or off, and Input sends key presses as a PCString.
 */
public interface IRemoteDebugger {

    void SetEventsListener(IRemoteDebuggerEvents listener);

    void Enable(boolean enable);

    void Input(PCString keyPress);

}
