// Stand-in for the BLE library's device information capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNStringResultListener;

import java.util.Date;

public interface SHNCapabilityDeviceInformation extends SHNCapability {

    enum SHNDeviceInformationType {
        ManufacturerName, ModelNumber, SerialNumber, HardwareRevision, FirmwareRevision, SoftwareRevision, SystemID,
        DeviceCloudComponentVersion, DeviceCloudComponentName, CTN
    }

    interface Listener {
        /** The date is when the value was read from the device. */
        void onDeviceInformation(SHNDeviceInformationType type, String value, Date dateWhenAcquired);

        void onError(SHNDeviceInformationType type, SHNResult result);
    }

    void readDeviceInformation(SHNDeviceInformationType type, SHNStringResultListener listener);

    void readDeviceInformation(SHNDeviceInformationType type, Listener listener);
}
