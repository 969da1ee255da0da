/*
 * Answers device-information reads by splitting them between two sources. Standard fields go to a
 * device-information service, while serial number, CTN and the device-cloud component name and
 * version are asked of an identification object. Reads of the second kind are coalesced: the first
 * caller for a field sends the request, later callers join a queue, and the matching response
 * drains that queue, answering each waiting listener. setIIdentification connects the response
 * callbacks, and setting it to null fails every queued listener with SHNErrorConnectionLost. The
 * String-listener overload adapts its result onto the typed Listener path.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.DeviceCloudVersionInfo;
import com.philips.pins.packetcommunication.DeviceVersionInfo;
import com.philips.pins.packetcommunication.IBeaconInformation;
import com.philips.pins.packetcommunication.IIdentification;
import com.philips.pins.packetcommunication.IIdentificationEvents;
import com.philips.pins.packetcommunication.PCString;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNStringResultListener;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDeviceInformation;
import com.philips.pins.shinelib.services.SHNServiceDeviceInformation;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

/**
 * SHNCapabilityDeviceInformationMoonshine is the Moonshine-implementation of {@link com.philips.pins.shinelib.capabilities.SHNCapabilityDeviceInformation}
 */
public class SHNCapabilityDeviceInformationMoonshine implements SHNCapabilityDeviceInformation {
    private final SHNServiceDeviceInformation shnServiceDeviceInformation;
    private IIdentification iIdentification;

    /**
     * Name and version share this one queue because a single device-cloud version request answers
     * both. Each entry keeps its requested type so the reply can be split per listener.
     */
    private Queue<TypedListener> cloudResponseQueue;
    private Queue<TypedListener> ctnResponseQueue;
    private Queue<TypedListener> serialNumberResponseQueue;

    public SHNCapabilityDeviceInformationMoonshine(SHNServiceDeviceInformation shnServiceDeviceInformation) {
        this.shnServiceDeviceInformation = shnServiceDeviceInformation;
        cloudResponseQueue = new LinkedList<>();
        ctnResponseQueue = new LinkedList<>();
        serialNumberResponseQueue = new LinkedList<>();
    }

    @Override
    public void readDeviceInformation(final SHNDeviceInformationType type, final SHNStringResultListener shnStringResultListener) {
        // Adapts the result: a value arrives with SHNOk, and an error arrives as a null string
        // with the error code.
        readDeviceInformation(type, new Listener() {
            @Override
            public void onDeviceInformation(SHNDeviceInformationType type, String value, Date timestamp) {
                shnStringResultListener.onActionCompleted(value, SHNResult.SHNOk);
            }

            @Override
            public void onError(SHNDeviceInformationType type, SHNResult result) {
                shnStringResultListener.onActionCompleted(null, result);
            }
        });
    }

    @Override
    public void readDeviceInformation(SHNDeviceInformationType type, Listener listener) {
        // A type matching neither group falls through the switch without the listener being
        // called.
        switch (type) {
            case ManufacturerName:
            case ModelNumber:
            case HardwareRevision:
            case FirmwareRevision:
            case SoftwareRevision:
            case SystemID:
                shnServiceDeviceInformation.readDeviceInformation(type, listener);
                break;
            case SerialNumber:
            case DeviceCloudComponentVersion:
            case DeviceCloudComponentName:
            case CTN:
                requestInfo(type, listener);
                break;
        }
    }

    /**
     * Specific for the Moonshine implementation
     */
    public void setIIdentification(IIdentification iIdentification) {
        this.iIdentification = iIdentification;

        if (iIdentification != null) {
            iIdentification.SetEventsListener(iIdentificationEvents);
        } else {
            // A null identification means the link is gone, so every queued read is failed rather
            // than left waiting for a reply that cannot arrive.
            notifyAllPendingListeners();
        }
    }

    private void notifyAllPendingListeners() {
        while(!cloudResponseQueue.isEmpty()) {
            TypedListener listener = cloudResponseQueue.remove();
            informListenerOnError(listener, SHNResult.SHNErrorConnectionLost);
        }
        while(!ctnResponseQueue.isEmpty()) {
            TypedListener listener = ctnResponseQueue.remove();
            informListenerOnError(listener, SHNResult.SHNErrorConnectionLost);
        }
        while(!serialNumberResponseQueue.isEmpty()) {
            TypedListener listener = serialNumberResponseQueue.remove();
            informListenerOnError(listener, SHNResult.SHNErrorConnectionLost);
        }
    }

    /**
     * When iIdentification is unset the read fails at once with SHNErrorConnectionLost and nothing
     * is queued.
     */
    private void requestInfo(SHNDeviceInformationType type, Listener listener) {
        if (iIdentification != null) {
            if (type == SHNDeviceInformationType.CTN) {
                // Only the first waiter sends GetCtn. For example, three CTN reads made before a
                // reply produce one request, and that one CtnResponse answers all three listeners.
                if (ctnResponseQueue.isEmpty()) {
                    iIdentification.GetCtn();
                }
                ctnResponseQueue.add(new TypedListener(type, listener));
            }
            // Name and version reads share one pending request, so a name read followed by a
            // version read sends GetDeviceCloudVersionInfo only once.
            if (type == SHNDeviceInformationType.DeviceCloudComponentName || type == SHNDeviceInformationType.DeviceCloudComponentVersion) {
                if (cloudResponseQueue.isEmpty()) {
                    iIdentification.GetDeviceCloudVersionInfo();
                }
                cloudResponseQueue.add(new TypedListener(type, listener));
            }
            if (type == SHNDeviceInformationType.SerialNumber) {
                if (serialNumberResponseQueue.isEmpty()) {
                    iIdentification.GetSerial();
                }
                serialNumberResponseQueue.add(new TypedListener(type, listener));
            }
        } else {
            listener.onError(type, SHNResult.SHNErrorConnectionLost);
        }
    }

    private IIdentificationEvents iIdentificationEvents = new IIdentificationEvents() {
        // Beacon, version and hardware-ID responses are ignored here because no read in this class
        // requests them.
        @Override
        public void IBeaconInformationResponse(IBeaconInformation iBeaconInformation) {

        }

        @Override
        public void VersionInfoResponse(DeviceVersionInfo versionInfo) {

        }

        @Override
        public void HwIdResponse(int i) {

        }

        @Override
        public void DeviceCloudVersionInfoResponse(DeviceCloudVersionInfo versionInfo) {
            // Drains the whole queue, giving each listener the field it asked for from the one
            // response. A DeviceCloudComponentName waiter gets componentName's text, and a version
            // waiter gets componentVersion_u as a decimal string.
            while (!cloudResponseQueue.isEmpty()) {
                TypedListener typedListener = cloudResponseQueue.remove();
                Listener listener = typedListener.getListener();
                SHNDeviceInformationType type = typedListener.getType();
                if (type == SHNDeviceInformationType.DeviceCloudComponentName) {
                    listener.onDeviceInformation(SHNDeviceInformationType.DeviceCloudComponentName, versionInfo.componentName.getText(), new Date());
                }
                if (type == SHNDeviceInformationType.DeviceCloudComponentVersion) {
                    listener.onDeviceInformation(SHNDeviceInformationType.DeviceCloudComponentVersion, Integer.toString(versionInfo.componentVersion_u), new Date());
                }
            }
        }

        @Override
        public void SerialResponse(PCString pcString) {
            // Every queued serial read gets the same text, each with its own fresh timestamp.
            while (!serialNumberResponseQueue.isEmpty()) {
                TypedListener typedListener = serialNumberResponseQueue.remove();
                informListenerOnDeviceInformation(typedListener, pcString.getText());
            }
        }

        @Override
        public void CtnResponse(PCString pcString) {
            while (!ctnResponseQueue.isEmpty()) {
                TypedListener typedListener = ctnResponseQueue.remove();
                informListenerOnDeviceInformation(typedListener, pcString.getText());
            }
        }
    };

    /**
     * The timestamp is the time of delivery to the listener, not the time the device produced the
     * value.
     */
    private void informListenerOnDeviceInformation(TypedListener typedListener, String value) {
        Listener listener = typedListener.getListener();
        SHNDeviceInformationType type = typedListener.getType();
        listener.onDeviceInformation(type, value, new Date());
    }

    private void informListenerOnError(TypedListener typedListener, SHNResult error) {
        Listener listener = typedListener.getListener();
        SHNDeviceInformationType type = typedListener.getType();
        listener.onError(type, error);
    }

    /**
     * Pairs a listener with the type it requested so that draining a queue reports the right type;
     * this matters in the shared cloud queue.
     */
    private class TypedListener {
        private final SHNDeviceInformationType type;
        private final Listener listener;

        public TypedListener(SHNDeviceInformationType type, Listener listener) {
            this.type = type;
            this.listener = listener;
        }

        public SHNDeviceInformationType getType() {
            return type;
        }

        public Listener getListener() {
            return listener;
        }
    }
}
