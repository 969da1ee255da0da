/*
 * Bridges the Moonshine streaming protocol to the packet-communication proxies. When the protocol
 * becomes available, it builds one PacketCommunicationReport that sends through the protocol and
 * then creates a fresh proxy for each interface on top of it. Incoming data is fed to that report.
 * When the protocol goes away, every proxy and the report are dropped, so the getters return null
 * until the next onProtocolAvailable. Separately, callers register upper-layer objects with
 * addUpperLayerToWaitFor, and each one reports readiness through the shared
 * UpperStateChangeListener; once none remain, the listener gets onUpperlayersReady.
 */
package com.philips.pins.shinepluginmoonshinelib.packetcommunication;

import com.philips.pins.packetcommunication.BatteryProxy;
import com.philips.pins.packetcommunication.ConfigProxy;
import com.philips.pins.packetcommunication.IBattery;
import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.ILogSynchronization;
import com.philips.pins.packetcommunication.IMobileNotifications;
import com.philips.pins.packetcommunication.IdentificationProxy;
import com.philips.pins.packetcommunication.LogSynchronizationProxy;
import com.philips.pins.packetcommunication.MobileNotificationsProxy;
import com.philips.pins.packetcommunication.PacketCommunicationReport;
import com.philips.pins.packetcommunication.RemoteDebuggerProxy;
import com.philips.pins.packetcommunication.SoftwareDownloadProxy;
import com.philips.pins.packetcommunication.StreamerProxy;
import com.philips.pins.shinelib.protocols.moonshinestreaming.SHNProtocolMoonshineStreaming;
import com.philips.pins.shinelib.utility.SHNLogger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SHNPacketCommunicationMoonshine implements SHNProtocolMoonshineStreaming.SHNProtocolMoonshineStreamingListener {
    private static final String TAG = "SHNPacketCommunicationMoonshine";

    private BatteryProxy batteryProxy;
    private MobileNotificationsProxy notificationsProxy;
    private LogSynchronizationProxy logSynchronizationProxy;
    private ConfigProxy configProxy;
    private SoftwareDownloadProxy softwareDownloadProxy;
    private IdentificationProxy identificationProxy;
    private StreamerProxy dataStreamingProxy;
    private RemoteDebuggerProxy remoteDebuggerProxy;

    private SHNPacketCommunicationMoonshineListener listener;

    private PacketCommunicationReport packetCommunicationReport;
    private SHNProtocolMoonshineStreaming shnProtocolMoonshineStreaming;


    public SHNPacketCommunicationMoonshine(SHNProtocolMoonshineStreaming shnProtocolMoonshineStreaming) {
        this.shnProtocolMoonshineStreaming = shnProtocolMoonshineStreaming;
        // Registering itself here is what routes onProtocolAvailable, onProtocolUnavailable and
        // onDataReceived to this object.
        this.shnProtocolMoonshineStreaming.setShnProtocolMoonshineStreamingListener(this);
    }

    /**
     * Removing an object that was never registered, or was already removed, leaves the set
     * unchanged. If the set is already empty, each further call fires onUpperlayersReady again.
     */
    private UpperStateChangeListener upperStateChangeListener = new UpperStateChangeListener() {
        @Override
        public void onUpperLayerReady(Object upperLayer) {
            upperLayerSet.remove(upperLayer);
            SHNLogger.d(TAG, "onUpperLayerReady: " + upperLayer + " nr remaining: " + upperLayerSet.size());

            // Fires only when the last awaited object reports: with A and B registered, A's call
            // leaves size 1 and nothing happens, and B's call leaves 0 and the listener is told.
            // If no listener is set at that moment, the event is not replayed later.
            if (upperLayerSet.isEmpty() && listener != null) {
                listener.onUpperlayersReady();
            }
        }
    };

    /**
     * Objects still awaited; because it is a set, registering the same object twice needs only one
     * ready call to remove it.
     */
    private Set<Object> upperLayerSet = new HashSet<>();

    public UpperStateChangeListener getUpperStateChangeListener() {
        return upperStateChangeListener;
    }

    /**
     * Register an upperlayer object that will call back when it is ready using the {@link UpperStateChangeListener}
     * @param objectToWaitFor the upper layer object to wait for
     */
    public void addUpperLayerToWaitFor(final Object objectToWaitFor) {
        upperLayerSet.add(objectToWaitFor);
    }

    public void SetListener(SHNPacketCommunicationMoonshineListener listener) {
        this.listener = listener;
    }

    /**
     * These getters return null before the protocol first becomes available and after it goes
     * away, so callers re-read them after onInterfaceAvailabilityChanged.
     */
    public IBattery getIBattery() {
        return batteryProxy;
    }

    public IMobileNotifications getIMobileNotifications() {
        return notificationsProxy;
    }

    public ILogSynchronization getILogSynchronization() {
        return logSynchronizationProxy;
    }

    public IConfig getIConfig() {
        return configProxy;
    }

    public SoftwareDownloadProxy getSoftwareDownloadProxy() {
        return softwareDownloadProxy;
    }

    public IdentificationProxy getIdentificationProxy() {
        return identificationProxy;
    }

    public StreamerProxy getDataStreamingProxy() {
        return dataStreamingProxy;
    }

    public RemoteDebuggerProxy getRemoteDebuggerProxy() {
        return remoteDebuggerProxy;
    }

    @Override
    public void onDataReceived(byte[] dataToReaD) {
        // Hands the raw bytes to the current report, which exists only between onProtocolAvailable
        // and onProtocolUnavailable.
        packetCommunicationReport.receivedReport(dataToReaD);
    }

    @Override
    public void onProtocolAvailable() {
        SHNLogger.i(TAG, "onProtocolAvailable");
        packetCommunicationReport = new PacketCommunicationReport(new PacketCommunicationReport.IReportIO() {
            @Override
            public void send(byte[] bytes, int i) {
                // The report passes a buffer and a used length, and only the first i bytes are
                // copied and sent, so trailing bytes of the buffer never go out.
                shnProtocolMoonshineStreaming.sendData(Arrays.copyOf(bytes, i));
            }

            @Override
            public short getReportLength() {
                // Fixed report size given to the report layer on every query.
                return (short) 19;
            }
        });

        // We are opening a new channel so all pending operations should be discarded.
        upperLayerSet.clear();

        // Every proxy shares the one new report, so proxies from an earlier connection are
        // replaced rather than reused.
        batteryProxy = new BatteryProxy(packetCommunicationReport);
        notificationsProxy = new MobileNotificationsProxy(packetCommunicationReport);
        logSynchronizationProxy = new LogSynchronizationProxy(packetCommunicationReport);
        configProxy = new ConfigProxy(packetCommunicationReport);
        softwareDownloadProxy = new SoftwareDownloadProxy(packetCommunicationReport);
        identificationProxy = new IdentificationProxy(packetCommunicationReport);
        dataStreamingProxy = new StreamerProxy(packetCommunicationReport);
        remoteDebuggerProxy = new RemoteDebuggerProxy(packetCommunicationReport);

        // Notifies only after all proxies exist, so the listener can fetch non-null interfaces
        // inside its callback.
        if (listener != null) {
            listener.onInterfaceAvailabilityChanged();
        }
    }

    @Override
    public void onProtocolUnavailable() {
        SHNLogger.i(TAG, "onProtocolUnavailable");
        batteryProxy = null;
        notificationsProxy = null;
        logSynchronizationProxy = null;
        configProxy = null;
        packetCommunicationReport = null;
        softwareDownloadProxy = null;
        identificationProxy = null;
        dataStreamingProxy = null;
        remoteDebuggerProxy = null;

        // The listener is told before the wait set is cleared, so an onUpperLayerReady call made
        // during this callback can still complete the old set and fire onUpperlayersReady.
        if (listener != null) {
            listener.onInterfaceAvailabilityChanged();
        }

        // clear all upper layers that are still being waited for
        upperLayerSet.clear();
    }

    /**
     * Receiver set through SetListener; while none is set, both events are skipped.
     */
    public interface SHNPacketCommunicationMoonshineListener {
        /**
         * Receives the upper layers ready callback in case all upperlayers have called their {@link UpperStateChangeListener#onUpperLayerReady(Object)} callback.
         */
        void onUpperlayersReady();

        /**
         * Notifies the upper layers that the availability of the packet communication layer changed.
         */
        void onInterfaceAvailabilityChanged();
    }

    /**
     * A single instance of this is shared through getUpperStateChangeListener, and upper layers
     * pass it the same object they registered.
     */
    public interface UpperStateChangeListener {
        /**
         * Notifies the upper layer is ready to operate
         * @param upperLayerModule Object to register for
         */
        void onUpperLayerReady(Object upperLayerModule);
    }

}
