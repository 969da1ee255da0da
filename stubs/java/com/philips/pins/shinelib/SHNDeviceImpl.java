// Stand-in for the BLE library's device: services, capabilities, state and the link to a device in range.
package com.philips.pins.shinelib;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.philips.pins.shinelib.services.SHNService;
import com.philips.pins.shinelib.services.SHNServiceMoonshineStreaming;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import watchsim.BleAir;
import watchsim.BlePeripheral;

/**
 * Connecting opens a link to the device in watchsim.BleAir with this address; the device counts
 * as Connected once the plug-in's protocol calls transitionToReady. Every state change runs on the
 * central's internal handler.
 */
public class SHNDeviceImpl implements SHNDevice {
    /** How long connect() without a timeout waits for the device to become ready. */
    private static final long DEFAULT_CONNECT_TIMEOUT_MS = 20000;

    public enum SHNBondInitiator {
        APP
    }

    private final String address;
    private final String deviceTypeName;
    private final Handler internalHandler;
    private final List<SHNService> services = new ArrayList<>();
    private final Map<SHNCapabilityType, SHNCapability> capabilities = new EnumMap<>(SHNCapabilityType.class);
    private final List<SHNDeviceListener> shnDeviceListeners = new CopyOnWriteArrayList<>();

    private volatile State state = State.Disconnected;
    private Link link;
    private String name;
    private boolean bonded;

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (state == State.Connecting) {
                closeLink(true);
                failToConnect(SHNResult.SHNErrorTimeout);
            }
        }
    };

    /**
     * Only the address of bluetoothDevice is kept here and shnBondInitiator is ignored; the
     * library instead connects through the Bluetooth device it is given.
     */
    public SHNDeviceImpl(BluetoothDevice bluetoothDevice, SHNCentral shnCentral, String deviceTypeName, SHNBondInitiator shnBondInitiator) {
        this.address = bluetoothDevice.getAddress();
        this.deviceTypeName = deviceTypeName;
        this.internalHandler = shnCentral.getInternalHandler();
    }

    public void registerService(SHNService shnService) {
        services.add(shnService);
        shnService.attachTo(this);
    }

    public void registerCapability(SHNCapability shnCapability, SHNCapabilityType shnCapabilityType) {
        capabilities.put(shnCapabilityType, shnCapability);
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public String getAddress() {
        return address;
    }

    /** The name the device advertises; the last one seen when it is out of range. */
    @Override
    public String getName() {
        BlePeripheral peripheral = BleAir.find(address);
        if (peripheral != null) {
            name = peripheral.getName();
        }
        return name;
    }

    @Override
    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    /** The simulated devices bond on their first connection. */
    public boolean isBonded() {
        return bonded;
    }

    @Override
    public void connect() {
        connect(DEFAULT_CONNECT_TIMEOUT_MS);
    }

    /** A device out of range, or one that does not become ready in time, fails with SHNErrorTimeout. */
    @Override
    public void connect(final long connectTimeOut) {
        internalHandler.post(new Runnable() {
            @Override
            public void run() {
                // A connected device is reported connected again, so the caller hears its state.
                if (state == State.Connected) {
                    setState(State.Connected);
                }
                if (state != State.Disconnected) {
                    return;
                }
                setState(State.Connecting);
                internalHandler.postDelayed(connectTimeout, connectTimeOut);
                // This stub looks the device up in the simulated BleAir and opens no GATT
                // connection and discovers no services, whereas the library connects over
                // Android's Bluetooth stack.
                BlePeripheral peripheral = BleAir.find(address);
                if (peripheral != null) {
                    name = peripheral.getName();
                    bonded = true;
                    link = new Link(peripheral);
                    peripheral.connect(link);
                    for (SHNService shnService : services) {
                        shnService.onLinkUp();
                    }
                }
            }
        });
    }

    /** Ends with Disconnected, also when the device was not connected. */
    @Override
    public void disconnect() {
        internalHandler.post(new Runnable() {
            @Override
            public void run() {
                internalHandler.removeCallbacks(connectTimeout);
                if (state == State.Connecting || state == State.Connected) {
                    setState(State.Disconnecting);
                }
                closeLink(true);
                setState(State.Disconnected);
            }
        });
    }

    /** Called by the streaming service once the plug-in's protocol is ready. */
    public void onProtocolReady() {
        if (state == State.Connecting && link != null) {
            internalHandler.removeCallbacks(connectTimeout);
            setState(State.Connected);
        }
    }

    /** The device at the other end of the open link, or null. */
    public BlePeripheral getLinkedPeripheral() {
        return link == null ? null : link.peripheral;
    }

    public Handler getInternalHandler() {
        return internalHandler;
    }

    @Override
    public void registerSHNDeviceListener(SHNDeviceListener shnDeviceListener) {
        if (!shnDeviceListeners.contains(shnDeviceListener)) {
            shnDeviceListeners.add(shnDeviceListener);
        }
    }

    @Override
    public void unregisterSHNDeviceListener(SHNDeviceListener shnDeviceListener) {
        shnDeviceListeners.remove(shnDeviceListener);
    }

    @Override
    public SHNCapability getCapabilityForType(SHNCapabilityType type) {
        return capabilities.get(type == SHNCapabilityType.DeviceInformation ? SHNCapabilityType.DEVICE_INFORMATION : type);
    }

    @Override
    public Set<SHNCapabilityType> getSupportedCapabilityTypes() {
        return new HashSet<>(capabilities.keySet());
    }

    private void setState(State newState) {
        state = newState;
        // The list is copied on write, so listeners may unregister while they are told.
        for (SHNDeviceListener shnDeviceListener : shnDeviceListeners) {
            shnDeviceListener.onStateUpdated(this);
        }
    }

    private void failToConnect(SHNResult result) {
        state = State.Disconnected;
        for (SHNDeviceListener shnDeviceListener : shnDeviceListeners) {
            shnDeviceListener.onFailedToConnect(this, result);
        }
        setState(State.Disconnected);
    }

    private void closeLink(boolean tellPeripheral) {
        if (link != null) {
            Link closedLink = link;
            link = null;
            if (tellPeripheral) {
                closedLink.peripheral.disconnect();
            }
            for (SHNService shnService : services) {
                shnService.onLinkDown();
            }
        }
    }

    /** The phone's end of one connection; once closed, what the device still sends is dropped. */
    private class Link implements BlePeripheral.Link {
        private final BlePeripheral peripheral;

        Link(BlePeripheral peripheral) {
            this.peripheral = peripheral;
        }

        @Override
        public void sendToPhone(final byte[] report) {
            internalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (link == Link.this) {
                        for (SHNService shnService : services) {
                            if (shnService instanceof SHNServiceMoonshineStreaming) {
                                ((SHNServiceMoonshineStreaming) shnService).onReportReceived(report);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void lost() {
            internalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (link == Link.this) {
                        internalHandler.removeCallbacks(connectTimeout);
                        boolean wasConnecting = state == State.Connecting;
                        closeLink(false);
                        if (wasConnecting) {
                            failToConnect(SHNResult.SHNErrorConnectionLost);
                        } else {
                            setState(State.Disconnected);
                        }
                    }
                }
            });
        }
    }
}
