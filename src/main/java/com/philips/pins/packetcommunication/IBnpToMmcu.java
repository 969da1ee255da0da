package com.philips.pins.packetcommunication;

public interface IBnpToMmcu {

    /**
     * The reply to PingReq arrives as PingCnf on the listener.
     */
    void SetEventsListener(IBnpToMmcuEvents listener);

    // This packet notifies MMCU that communication link between MMCU and BNP is restored but the state of the BT stake
    // is unknown. The MMCU can reset FSM local variables, aborting any ongoing activity (if any) and wait for BnpStartReq from BNP.
    // This packet shall never be queued. A newly booted BNP may let the MMCU know the communication link is ready
    // only a few milliseconds after the MMCU has been powered up (and able to understand and parse such packets).
    void PingReq();

}
