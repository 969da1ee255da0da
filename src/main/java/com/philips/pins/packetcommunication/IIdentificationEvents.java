/*
 * Identity answers: strings come as PCString, the hardware id as an int, and version and beacon
 * data as their own types.
 */
package com.philips.pins.packetcommunication;

public interface IIdentificationEvents {

    void SerialResponse(PCString serial);

    // Customer Type Number
    void CtnResponse(PCString ctn);

    // e-marker device only
    void DeviceCloudVersionInfoResponse(DeviceCloudVersionInfo deviceCloudVersionInfo);

    void HwIdResponse(int hwId);

    void VersionInfoResponse(DeviceVersionInfo tuple);

    void IBeaconInformationResponse(IBeaconInformation beaconInfo);

}
