package com.philips.pins.packetcommunication;

public interface IBnpToMmcuEvents {

    // notifies MMCU that communication link between MMCU and BNP is restored but the state of the BT stake is unknown
    void PingCnf();

}
