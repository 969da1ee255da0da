// Stand-in for the BLE library's caching device information capability: reads the live one,
// remembers what it answered and serves that when the device cannot answer.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNStringResultListener;
import com.philips.pins.shinelib.services.SHNServiceDeviceInformation;
import com.philips.pins.shinelib.utility.DeviceInformationCache;

import java.util.Date;

public class SHNCapabilityDeviceInformationCached implements SHNCapabilityDeviceInformation {
    private final SHNCapabilityDeviceInformation shnCapabilityDeviceInformation;
    private final DeviceInformationCache deviceInformationCache;

    public SHNCapabilityDeviceInformationCached(SHNCapabilityDeviceInformation shnCapabilityDeviceInformation, SHNServiceDeviceInformation shnServiceDeviceInformation,
                                                DeviceInformationCache deviceInformationCache) {
        this.shnCapabilityDeviceInformation = shnCapabilityDeviceInformation;
        this.deviceInformationCache = deviceInformationCache;
    }

    @Override
    public void readDeviceInformation(SHNDeviceInformationType type, final SHNStringResultListener listener) {
        readDeviceInformation(type, new Listener() {
            @Override
            public void onDeviceInformation(SHNDeviceInformationType type, String value, Date dateWhenAcquired) {
                listener.onActionCompleted(value, SHNResult.SHNOk);
            }

            @Override
            public void onError(SHNDeviceInformationType type, SHNResult result) {
                listener.onActionCompleted(null, result);
            }
        });
    }

    /** A failed read gives the cached value with the date it was read, if there is one. */
    @Override
    public void readDeviceInformation(SHNDeviceInformationType type, final Listener listener) {
        shnCapabilityDeviceInformation.readDeviceInformation(type, new Listener() {
            @Override
            public void onDeviceInformation(SHNDeviceInformationType type, String value, Date dateWhenAcquired) {
                deviceInformationCache.save(type, value, dateWhenAcquired);
                listener.onDeviceInformation(type, value, dateWhenAcquired);
            }

            @Override
            public void onError(SHNDeviceInformationType type, SHNResult result) {
                String cachedValue = deviceInformationCache.getValue(type);
                if (cachedValue != null) {
                    listener.onDeviceInformation(type, cachedValue, deviceInformationCache.getDate(type));
                } else {
                    listener.onError(type, result);
                }
            }
        });
    }
}
