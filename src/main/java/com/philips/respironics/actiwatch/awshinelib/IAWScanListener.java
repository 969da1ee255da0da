/*
 * Receives each watch found during a scan, wrapped as an AWScannedDevice.
 */
package com.philips.respironics.actiwatch.awshinelib;

public interface IAWScanListener {

    void deviceFound(AWScannedDevice scannedDevice);

}
