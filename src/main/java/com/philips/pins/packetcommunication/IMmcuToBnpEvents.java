package com.philips.pins.packetcommunication;

/**
 * Confirmations for IMmcuToBnp requests, plus other notifications such as bonding results, mobile
 * connection changes, log messages and FSM debug strings.
 */
public interface IMmcuToBnpEvents {

    void ShutdownCnf();

    void StartCnf();

    void StartBondingCnf();

    void GetMacAddressCnf(MacAddress mac);

    void GetBnpVersionCnf(PCString version);

    void GetBtStackVersionCnf(PCString version);

    /**
     * RSSI arrives as a signed byte.
     */
    void RssiReqCnf(byte rssi);

    /**
     * The pass key comes as a PCString, not as a number.
     */
    void DisplayPassKey(PCString passKey);

    void BondingSucceeded();

    void BondingFailed();

    void BondStateCnf(boolean bondState);

    void PingCnf();

    void ResetBondsCnf();

    void MobileConnected();

    void MobileDisconnected();

    void Log(PCString message);

    void DebugFSM(PCString state);

    void FactoryDataReceived(FactoryData data);
}
