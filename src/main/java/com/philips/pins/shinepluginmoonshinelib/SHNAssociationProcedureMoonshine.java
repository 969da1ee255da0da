/*
 * Runs pairing as a state machine in which start() moves Idle to DiscoveringDevices, and
 * deviceDiscovered() takes a scanned device whose manufacturer data holds the expected ID and a
 * PAIRABLE state, registers a listener on it and connects. Device state changes come through that
 * listener, are re-posted on internalHandler, and decide the outcome. A connected, bonded device
 * succeeds, an unbonded one is disconnected and fails with SHNErrorBondLost, and a disconnect
 * while connecting fails. Every state change notifies the optional Moonshine listener, and
 * Succeeded or Failed unregisters the device listener.
 */
package com.philips.pins.shinepluginmoonshinelib;

import android.os.Handler;

import com.philips.pins.shinelib.SHNAssociationProcedurePlugin;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNDeviceFoundInfo;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.utility.BleScanRecord;
import com.philips.pins.shinelib.utility.SHNLogger;
import com.philips.pins.shinelib.utility.Utilities;
import com.philips.pins.shinelib.wrappers.SHNDeviceWrapper;
import com.philips.pins.shinepluginmoonshinelib.datatypes.AdvertisementState;

/**
 * Association procedure for Moonshine devices. It scans for a Moonshine device that advertises itself as pairable,
 * connects to it and succeeds if the device is bonded.
 */
public class SHNAssociationProcedureMoonshine implements SHNAssociationProcedurePlugin {
    private static final String TAG = SHNAssociationProcedureMoonshine.class.getSimpleName();

    /**
     * Compared with the ID parsed by MoonshineManufacturerData to accept a discovered device.
     */
    public static final int PHILIPS_MANUFACTURER_ID = 0x01DD;

    /**
     * All possible actions for the client
     */
    public static enum Action {
        /**
         * Returned for Idle, Connected, Succeeded and Failed, and via the default branch for
         * Disconnecting.
         */
        None,

        /** Waiting for the user to start the pairing on the device. */
        StartPairingSequenceOnDevice,

        /** Waiting until the bonding sequence is finished. */
        WaitForBondCompletion
    }

    /**
     * Procedure states. Starting from Idle, the normal path is DiscoveringDevices, then
     * Connecting, then Succeeded or Failed, with Disconnecting between Connecting and Failed when
     * the device is not bonded.
     */
    public static enum State {
        /** Idle. */
        Idle,

        /** The device search has been launched and the procedure is waiting for the user to start pairing. */
        DiscoveringDevices,

        /** Connecting to a given device to start the bonding process. */
        Connecting,

        /** Connected to the device. */
        Connected,

        /** The procedure has succeeded and further action is not necessary. */
        Succeeded,

        /** Disconnecting from the device because it turned out not to be bonded. */
        Disconnecting,

        /** The procedure has failed and further action is not necessary. */
        Failed
    }

    /**
     * Thread on which device state callbacks are handled, so the transition methods run there.
     */
    private final Handler internalHandler;

    /**
     * Connection timeout in milliseconds, passed to connect().
     */
    private final long connectTimeOut = 1 * 1000;
    /**
     * Device chosen in deviceDiscovered, and null until a pairable device is found.
     */
    private SHNDevice shnDeviceToBondWith;
    private SHNDevice.SHNDeviceListener shnDeviceListener = new SHNDevice.SHNDeviceListener() {

        @Override
        public void onStateUpdated(final SHNDevice shnDevice) {
            // Reads the state again inside the posted task, so the switch sees the state current
            // when the task runs, not when the callback fired.
            internalHandler.post(new Runnable() {
                @Override
                public void run() {
                    // States other than Connected and Disconnected are ignored.
                    switch (shnDevice.getState()) {
                        case Connected:
                            connectedToDeviceToBondWith();
                            break;

                        case Disconnected:
                            disconnectedFromDeviceToBondWith();
                            break;
                    }
                }
            });
        }

        @Override
        public void onFailedToConnect(SHNDevice shnDevice, SHNResult shnResult) {
        }

        @Override
        public void onReadRSSI(int rssi) {
        }
    };

    private SHNAssociationProcedurePlugin.SHNAssociationProcedureListener shnAssociationProcedureListener;
    private SHNAssociationProcedureMoonshineListener shnAssociationProcedureMoonshineListener;

    private State state = State.Idle;

    /**
     * Only way to build the procedure; the Moonshine listener is left null until set.
     */
    public static SHNAssociationProcedureMoonshine createNewInstance(final Handler internalHandler, final SHNAssociationProcedurePlugin.SHNAssociationProcedureListener shnAssociationProcedureListener) {
        SHNLogger.w(TAG, "createNewInstance");
        return new SHNAssociationProcedureMoonshine(internalHandler, shnAssociationProcedureListener);
    }

    private SHNAssociationProcedureMoonshine(final Handler internalHandler, final SHNAssociationProcedurePlugin.SHNAssociationProcedureListener shnAssociationProcedureListener) {
        this.internalHandler = internalHandler;
        this.shnAssociationProcedureListener = shnAssociationProcedureListener;
    }

    /**
     * Notifies at once so a newly set listener learns the current state and action without waiting
     * for a change.
     */
    public void setSHNAssociationProcedureMoonshineListener(SHNAssociationProcedureMoonshineListener shnAssociationProcedureMoonshineListener) {
        this.shnAssociationProcedureMoonshineListener = shnAssociationProcedureMoonshineListener;

        if (this.shnAssociationProcedureMoonshineListener != null) {
            this.shnAssociationProcedureMoonshineListener.onUpdatedStateAndAction(this);
        }
    }

    /**
     * Repeating the current state is a no-op, so listeners hear only real changes.
     */
    private void setState(final State state) {
        if (this.state != state) {
            this.state = state;

            if (this.shnAssociationProcedureMoonshineListener != null) {
                this.shnAssociationProcedureMoonshineListener.onUpdatedStateAndAction(this);
            }

            // Terminal states detach the device listener so later connection changes no longer
            // drive this procedure.
            if (shnDeviceToBondWith != null && (this.state == State.Succeeded || this.state == State.Failed)) {
                shnDeviceToBondWith.unregisterSHNDeviceListener(shnDeviceListener);
            }
        }
    }

    public State getState() {
        return state;
    }

    public Action getAction() {
        switch (state) {
            case Idle:
            case Connected:
            case Succeeded:
            case Failed:
                return Action.None;

            case DiscoveringDevices:
                return Action.StartPairingSequenceOnDevice;

            case Connecting:
                return Action.WaitForBondCompletion;

            default:
                return Action.None;
        }
    }

    /**
     * Bond status is read through SHNDeviceWrapper, so the discovered device is expected to be
     * that type.
     */
    private void connectedToDeviceToBondWith() {
        boolean isBonded = ((SHNDeviceWrapper)shnDeviceToBondWith).isBonded();
        SHNLogger.w(TAG, "connectedToDeviceToBondWith isBonded: " + isBonded);

        // Acts only while Connecting, so a Connected callback in any other state changes nothing.
        if (getState() == State.Connecting) {
            if (isBonded) {
                setState(State.Succeeded);

                if (shnAssociationProcedureListener != null) {
                    shnAssociationProcedureListener.onAssociationSuccess(shnDeviceToBondWith);
                }
            } else {
                setState(State.Disconnecting);
                // The Disconnected callback that follows finds Disconnecting and reports
                // SHNErrorBondLost.
                shnDeviceToBondWith.disconnect();
            }
        }
    }

    /**
     * A disconnect while Connecting means the link dropped before bonding was confirmed
     * (SHNErrorAssociationFailed); while Disconnecting it is the planned drop of an unbonded
     * device. Other states are ignored.
     */
    private void disconnectedFromDeviceToBondWith() {
        SHNLogger.w(TAG, "disconnectedFromDeviceToBondWith");

        if (getState() == State.Connecting) {
            setState(State.Failed);

            if (shnAssociationProcedureListener != null) {
                shnAssociationProcedureListener.onAssociationFailed(shnDeviceToBondWith, SHNResult.SHNErrorAssociationFailed);
            }
        } else if (state == State.Disconnecting) {
            setState(State.Failed);

            if (shnAssociationProcedureListener != null) {
                shnAssociationProcedureListener.onAssociationFailed(shnDeviceToBondWith, SHNResult.SHNErrorBondLost);
            }
        }
    }

    @Override
    public SHNResult start() {
        SHNLogger.w(TAG, "start");

        // Only Idle can start, so any other state, including Succeeded and Failed, returns
        // SHNErrorProcedureAlreadyInProgress.
        if (state == State.Idle) {
            setState(State.DiscoveringDevices);
            return SHNResult.SHNOk;
        } else {
            return SHNResult.SHNErrorProcedureAlreadyInProgress;
        }
    }

    @Override
    public boolean getShouldScan() {
        SHNLogger.w(TAG, "getShouldScan");

        // Scanning is always requested, whatever the state.
        return true;
    }

    @Override
    public void deviceDiscovered(SHNDevice shnDevice, SHNDeviceFoundInfo shnDeviceFoundInfo) {
        SHNLogger.w(TAG, "deviceDiscovered: " + shnDevice.getAddress());

        SHNLogger.w(TAG, "scanrecord length: " + shnDeviceFoundInfo.getScanRecord().length);

        BleScanRecord bleScanRecord = BleScanRecord.createNewInstance(shnDeviceFoundInfo.getScanRecord());

        SHNLogger.w(TAG, "bleScanRecord.getManufacturerSpecificData(): " + Utilities.byteToString(bleScanRecord.getManufacturerSpecificData()));

        // At least three bytes are needed for the parser's ID and state reads; shorter or missing
        // data skips the device.
        if (bleScanRecord.getManufacturerSpecificData() != null && bleScanRecord.getManufacturerSpecificData().length >= 3) {
            MoonshineManufacturerData moonshineManufacturerData = new MoonshineManufacturerData(bleScanRecord.getManufacturerSpecificData());

            if ((moonshineManufacturerData.getManufacturerId() == PHILIPS_MANUFACTURER_ID) && (moonshineManufacturerData.getAdvertisementState() == AdvertisementState.PAIRABLE)) {
                SHNLogger.w(TAG, "Pairable Moonshine device found");

                // The listener is registered and the state set to Connecting before connect(), so
                // a connection callback finds Connecting and is acted on.
                shnDeviceToBondWith = shnDevice;
                shnDeviceToBondWith.registerSHNDeviceListener(shnDeviceListener);
                setState(State.Connecting);

                if (shnAssociationProcedureListener != null) {
                    // Scanning is asked to stop before connecting to the chosen device.
                    shnAssociationProcedureListener.onStopScanRequest();
                }

                shnDeviceToBondWith.connect(connectTimeOut);
            }
        }
    }

    @Override
    public void scannerTimeout() {
        SHNLogger.w(TAG, "scannerTimeout");

        // A timeout counts only during discovery and reports failure with a null device, since
        // none was chosen.
        if (state == State.DiscoveringDevices) {
            setState(State.Failed);

            if (shnAssociationProcedureListener != null) {
                shnAssociationProcedureListener.onAssociationFailed(null, SHNResult.SHNErrorTimeout);
            }
        }
    }

    @Override
    public void setShnAssociationProcedureListener(SHNAssociationProcedurePlugin.SHNAssociationProcedureListener shnAssociationProcedureListener) {
        this.shnAssociationProcedureListener = shnAssociationProcedureListener;
    }

    @Override
    public void stop() {

    }
}
