/*
 * Confirms the enable state and delivers debugger output as a PCString.
 */
package com.philips.pins.packetcommunication;

public interface IRemoteDebuggerEvents {

    void ConfirmEnable(boolean enable);

    void Output(PCString log);

}
