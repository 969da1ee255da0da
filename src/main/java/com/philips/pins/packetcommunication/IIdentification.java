/*
 * Identity requests that return nothing; the answers arrive through the IIdentificationEvents
 * listener.
 */
package com.philips.pins.packetcommunication;

public interface IIdentification {

    void SetEventsListener(IIdentificationEvents listener);

    void GetSerial();

    void GetCtn();

    // e-marker device only
    void GetDeviceCloudVersionInfo();

    void GetHwId();

    void GetVersionInfo();

    void GetIBeaconInformation();

}
