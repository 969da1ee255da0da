// Stand-in for the BLE library's device wrapper: forwards to the device and hands itself to listeners.
package com.philips.pins.shinelib.wrappers;

import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNCapabilityType;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNDeviceImpl;
import com.philips.pins.shinelib.SHNResult;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SHNDeviceWrapper implements SHNDevice {
    private final SHNDeviceImpl shnDevice;
    private final Map<SHNDeviceListener, SHNDeviceListener> forwardingListeners = new ConcurrentHashMap<>();

    public SHNDeviceWrapper(SHNDeviceImpl shnDevice) {
        this.shnDevice = shnDevice;
    }

    public boolean isBonded() {
        return shnDevice.isBonded();
    }

    @Override
    public State getState() {
        return shnDevice.getState();
    }

    @Override
    public String getAddress() {
        return shnDevice.getAddress();
    }

    @Override
    public String getName() {
        return shnDevice.getName();
    }

    @Override
    public String getDeviceTypeName() {
        return shnDevice.getDeviceTypeName();
    }

    @Override
    public void connect() {
        shnDevice.connect();
    }

    @Override
    public void connect(long connectTimeOut) {
        shnDevice.connect(connectTimeOut);
    }

    @Override
    public void disconnect() {
        shnDevice.disconnect();
    }

    /** The listener hears this wrapper as the device. */
    @Override
    public void registerSHNDeviceListener(final SHNDeviceListener shnDeviceListener) {
        if (forwardingListeners.containsKey(shnDeviceListener)) {
            return;
        }
        SHNDeviceListener forwardingListener = new SHNDeviceListener() {
            @Override
            public void onStateUpdated(SHNDevice device) {
                shnDeviceListener.onStateUpdated(SHNDeviceWrapper.this);
            }

            @Override
            public void onFailedToConnect(SHNDevice device, SHNResult result) {
                shnDeviceListener.onFailedToConnect(SHNDeviceWrapper.this, result);
            }

            @Override
            public void onReadRSSI(int rssi) {
                shnDeviceListener.onReadRSSI(rssi);
            }
        };
        forwardingListeners.put(shnDeviceListener, forwardingListener);
        shnDevice.registerSHNDeviceListener(forwardingListener);
    }

    @Override
    public void unregisterSHNDeviceListener(SHNDeviceListener shnDeviceListener) {
        SHNDeviceListener forwardingListener = forwardingListeners.remove(shnDeviceListener);
        if (forwardingListener != null) {
            shnDevice.unregisterSHNDeviceListener(forwardingListener);
        }
    }

    @Override
    public SHNCapability getCapabilityForType(SHNCapabilityType type) {
        return shnDevice.getCapabilityForType(type);
    }

    @Override
    public Set<SHNCapabilityType> getSupportedCapabilityTypes() {
        return shnDevice.getSupportedCapabilityTypes();
    }
}
