package com.philips.pins.packetcommunication;

public interface IMmcuToBnp {

    /**
     * The confirmations for these requests arrive on IMmcuToBnpEvents.
     */
    void SetEventsListener(IMmcuToBnpEvents listener);

    // for now only pincode authentication is supported as version specific
    void StartReq(StartupConfiguration configuration);

    // queued
    void ResetBonds();

    // queued
    void ShutdownReq();

    /**
     * The reply arrives as PingCnf.
     */
    void PingReq();

    // queued
    void GetMacAddressReq();

    void GetBnpVersionReq();

    void GetBtStackVersionReq();

    /**
     * The answer comes back as RssiReqCnf, carrying a signed byte.
     */
    void RssiReq();

    /**
     * The result arrives as StartBondingCnf, followed by BondingSucceeded or BondingFailed.
     */
    void StartBonding();

    /**
     * The answer arrives as BondStateCnf.
     */
    void BondStateReq();

    void SetAdvertisingSpeed(boolean low);

    void EnableBeaconing();

    // it terminates the advertisement
    void EnableFlightMode();

    void DisableFlightMode();

    /**
     * Data sent from the other side arrives as FactoryDataReceived.
     */
    void FactorySendData(FactoryData data);

}
