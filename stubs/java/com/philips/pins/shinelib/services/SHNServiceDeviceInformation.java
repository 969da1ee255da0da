// Stand-in for the BLE library's device information service: reads the values the linked device holds.
package com.philips.pins.shinelib.services;

import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDeviceInformation;

import java.util.Date;

import watchsim.BlePeripheral;

public class SHNServiceDeviceInformation extends SHNService {

    /**
     * Answers on the internal handler: SHNErrorServiceUnavailable without a link,
     * SHNErrorUnsupportedOperation when the device has no such value.
     */
    public void readDeviceInformation(final SHNCapabilityDeviceInformation.SHNDeviceInformationType type, final SHNCapabilityDeviceInformation.Listener listener) {
        shnDevice.getInternalHandler().post(new Runnable() {
            @Override
            public void run() {
                BlePeripheral peripheral = shnDevice.getLinkedPeripheral();
                if (peripheral == null) {
                    listener.onError(type, SHNResult.SHNErrorServiceUnavailable);
                    return;
                }
                String value = peripheral.readDeviceInformation(type.name());
                if (value == null) {
                    listener.onError(type, SHNResult.SHNErrorUnsupportedOperation);
                } else {
                    listener.onDeviceInformation(type, value, new Date());
                }
            }
        });
    }
}
