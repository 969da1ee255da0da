/*
 * Builds an SHNDevice for a MAC address through the shared SHNCentral, using an inline Moonshine
 * device definition that reports the supplied name as the local name and a fixed type name. It
 * returns null when the address is null, when the central returns no device, or when the central
 * throws IllegalArgumentException, which is logged rather than rethrown.
 */
package com.philips.respironics.actiwatch.awshinelib;

import com.philips.pins.shinelib.SHNCentral;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinepluginmoonshinelib.SHNMoonshineDeviceDefinitionInfo;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

class AWDeviceCreator {

    SHNDevice createSHNDeviceFromMacAddress(String macAddress, String name) {
        if (macAddress == null) {
            return null;
        }

        SHNCentral shnCentral = SHNCentralProvider.getInstance().getSHNCentral();
        SHNDevice shnDevice = null;
        try {
            shnDevice = shnCentral.createSHNDeviceForAddressAndDefinition(macAddress, new SHNMoonshineDeviceDefinitionInfo() {

                @Override
                public String getDeviceLocalName() {
                    // Returns the name captured from the method argument, so each created device
                    // keeps the name it was created with.
                    return name;
                }

                @Override
                public String getDeviceTypeName() {
                    return "Moonlight";
                }
            });

            if (shnDevice == null) {
                CommonUtils.logDebug("Could not create device for mac-address: [" + macAddress);
            }
        } catch (IllegalArgumentException e) {
            CommonUtils.logDebug("IllegalArgumentException while creating device " + e.getMessage());
        }

        return shnDevice;
    }
}
