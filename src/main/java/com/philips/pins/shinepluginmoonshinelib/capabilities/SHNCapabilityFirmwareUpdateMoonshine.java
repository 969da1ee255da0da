/*
 * Drives a firmware upload and deploy on a device through an ISoftwareDownload packet interface,
 * as a state machine kept in internalState. uploadFirmware splits the image into 256-byte chunks
 * and calls Start. The device's replies then arrive through the anonymous ISoftwareDownloadEvents
 * listener, which advances the state and writes further chunks until Finalize.
 * setISoftwareDownload marks the link coming and going: losing it mid-upload parks the transfer in
 * WaitForResume, and a new interface then sends Resume so writing continues from the address the
 * device reports. A deploy ends either when the interface returns or when a scan for the same
 * address reads the device's advertised manufacturer data. Every state change goes through
 * setInternalState, which notifies the listener only when the coarse SHNFirmwareUpdateState
 * changes.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.Chunk;
import com.philips.pins.packetcommunication.FirmwareUpgradeStatusInfo;
import com.philips.pins.packetcommunication.ISoftwareDownload;
import com.philips.pins.packetcommunication.ISoftwareDownloadEvents;
import com.philips.pins.packetcommunication.SoftwareDownloadResult;
import com.philips.pins.shinelib.SHNDeviceDefinitionInfo;
import com.philips.pins.shinelib.SHNDeviceFoundInfo;
import com.philips.pins.shinelib.SHNDeviceScanner;
import com.philips.pins.shinelib.SHNDeviceScannerInternal;
import com.philips.pins.shinelib.SHNFirmwareInfo;
import com.philips.pins.shinelib.SHNFirmwareInfoResultListener;
import com.philips.pins.shinelib.SHNInternalScanRequest;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.capabilities.SHNCapabilityFirmwareUpdate;
import com.philips.pins.shinelib.utility.BleScanRecord;
import com.philips.pins.shinelib.utility.SHNLogger;
import com.philips.pins.shinepluginmoonshinelib.MoonshineManufacturerData;
import com.philips.pins.shinepluginmoonshinelib.SHNDeviceDefinitionInfoMoonLight;
import com.philips.pins.shinepluginmoonshinelib.SHNDeviceDefinitionInfoMoonShine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SHNCapabilityFirmwareUpdateMoonshine implements SHNCapabilityFirmwareUpdate {

    /**
     * Used both to split the image and as the unit of the resume-address arithmetic in
     * startWritingChunksFromAddress and isValidResumeAddress, so changing it changes both.
     */
    public static final int MAX_CHUNK_SIZE = 256;
    /**
     * Timeout for the scan that follows a confirmed deploy; 90000 ms is 90 seconds.
     */
    public static final int SCAN_TIMEOUT_IN_MS = 90000;
    /**
     * Held so stopScanning can cancel the running scan; null when no scan is active.
     */
    private SHNInternalScanRequest scanRequest;
    /**
     * The only device address the post-deploy scan matches.
     */
    private String address;

    /**
     * Fine-grained state; getState folds it into the coarser SHNFirmwareUpdateState that callers
     * and the listener see.
     */
    public enum InternalState {
        InterfaceUnavailable,
        InterfaceAvailable,
        StartingUpload,
        Uploading,
        Verifying,
        WaitForResume,
        Resuming,
        Deploying,
        Aborting,
        Resetting
    }

    private static final String TAG = "FirmwareUpdateMoonshine";

    /**
     * Null until setISoftwareDownload supplies an interface, and null again after the link is
     * reported lost.
     */
    private ISoftwareDownload iSoftwareDownload;
    /**
     * Index in chunksToUpload of the next chunk to send.
     */
    private int currentChunkIndex;
    private Chunk[] chunksToUpload;
    /**
     * Number of chunk buffers the device reported in its last ConfirmStart.
     */
    private byte numberOfChunkBuffers;
    private InternalState internalState;
    private SHNCapabilityFirmwareUpdateListener shnCapabilityFirmwareUpdateListener;
    /**
     * Image length in bytes, passed to Finalize and used as the upper bound for a resume address.
     */
    private int totalLength;
    /**
     * Chunks the device has acknowledged; it is the numerator of progress and, once it equals the
     * chunk count, the trigger for Finalize.
     */
    private int numberOfConfirmedChunks;
    private SHNDeviceScannerInternal deviceScannerInternal;
    /**
     * FIFO of callers waiting for a FirmwareUpgradeStatus event; each event answers the oldest,
     * and losing the interface answers all of them with connection lost.
     */
    private Queue<SHNFirmwareInfoResultListener> shnFirmwareInfoResultListeners;

    /**
     * Starts without an interface, so uploads and deploys are rejected with connection lost until
     * setISoftwareDownload is called with a non-null interface.
     */
    public SHNCapabilityFirmwareUpdateMoonshine(final SHNDeviceScannerInternal deviceScannerInternal, String address) {
        this.shnFirmwareInfoResultListeners = new LinkedList<>();
        this.internalState = InternalState.InterfaceUnavailable;
        this.deviceScannerInternal = deviceScannerInternal;
        this.address = address;
    }

    @Override
    public void uploadFirmware(byte[] firmware) {
        SHNLogger.d("SHNCapabilityFirmwareUpdateMoonshine", "Firmware uploadFirmware(): ");
        SHNResult result = SHNResult.SHNOk;
        // Checks run in order and the first match picks the error; Aborting, Resuming and
        // WaitForResume count as uploading through getState, so they give
        // ProcedureAlreadyInProgress.
        if (internalState == InternalState.InterfaceUnavailable) {
            result = SHNResult.SHNErrorConnectionLost;
        } else if (isUploading()) {
            result = SHNResult.SHNErrorProcedureAlreadyInProgress;
        } else if (internalState == InternalState.Resetting || internalState == InternalState.Deploying) {
            result = SHNResult.SHNErrorInvalidState;
        } else if (firmware == null || firmware.length == 0) {
            result = SHNResult.SHNErrorInvalidParameter;
        }

        if (result == SHNResult.SHNOk) {
            // Chunks are built before Start so that ConfirmStart can begin writing them straight
            // away.
            totalLength = firmware.length;
            chunksToUpload = SHNChunkUtility.splitIntoChunks(firmware, MAX_CHUNK_SIZE);
            iSoftwareDownload.Start();
            // ConfirmStart is acted on only in StartingUpload.
            setInternalState(InternalState.StartingUpload);
        } else {
            // A rejected request leaves the state untouched and only informs the listener.
            notifyUploadFailed(result);
        }
        SHNLogger.d(TAG, "Firmware upload start: result " + result);
    }

    @Override
    public void abortFirmwareUpload() {
        SHNLogger.d(TAG, "Abort firmware upload ");
        // Abort is sent only while a transfer with the device is active; the outcome arrives in
        // ConfirmAbort.
        if (internalState == InternalState.Uploading ||
                internalState == InternalState.StartingUpload ||
                internalState == InternalState.Resuming) {
            iSoftwareDownload.Abort();
            setInternalState(InternalState.Aborting);
        } else if (internalState == InternalState.WaitForResume) {
            setInternalState(InternalState.InterfaceUnavailable);
            notifyUploadFailed(SHNResult.SHNAborted);
        }
    }

    @Override
    public void deployFirmware() {
        SHNResult result = SHNResult.SHNOk;
        // Checked case by case, only InterfaceAvailable passes every test, since isUploading also
        // covers StartingUpload, Resuming, WaitForResume, Aborting and Verifying.
        if (internalState == InternalState.InterfaceUnavailable) {
            result = SHNResult.SHNErrorConnectionLost;
        } else if (internalState == InternalState.Deploying) {
            result = SHNResult.SHNErrorProcedureAlreadyInProgress;
        } else if (isUploading() || internalState == InternalState.Resetting) {
            result = SHNResult.SHNErrorInvalidState;
        }

        if (result == SHNResult.SHNOk) {
            // A successful ConfirmDeploy then starts the scan for the device.
            iSoftwareDownload.Deploy();
            setInternalState(InternalState.Deploying);
        } else {
            notifyDeployFailed(result);
        }
        SHNLogger.d(TAG, "Firmware deploy: result " + result);
    }

    @Override
    public void getUploadedFirmwareInfo(SHNFirmwareInfoResultListener firmwareInfoResultListener) {
        if (firmwareInfoResultListener != null) {
            // Without an interface the listener is answered at once; otherwise it is queued and
            // answered by the next FirmwareUpgradeStatus event.
            if (iSoftwareDownload == null) {
                firmwareInfoResultListener.onActionCompleted(null, SHNResult.SHNErrorConnectionLost);
            } else {
                iSoftwareDownload.GetFirmwareUpgradeStatus();
                shnFirmwareInfoResultListeners.add(firmwareInfoResultListener);
            }
        }
    }

    @Override
    public boolean supportsUploadWithoutDeploy() {
        return true;
    }

    @Override
    public void setSHNCapabilityFirmwareUpdateListener(SHNCapabilityFirmwareUpdateListener capabilityListener) {
        this.shnCapabilityFirmwareUpdateListener = capabilityListener;
    }

    @Override
    public SHNFirmwareUpdateState getState() {
        // Every InternalState value has a case below, so null is returned only if a value is added
        // without one.
        SHNFirmwareUpdateState shnFirmwareUpdateState = null;

        // Resetting reads as idle, while WaitForResume, Resuming and Aborting all read as
        // uploading, so a reconnect mid-upload does not show up as a coarse state change.
        switch (internalState) {
            case InterfaceUnavailable:
            case InterfaceAvailable:
                shnFirmwareUpdateState = SHNFirmwareUpdateState.SHNFirmwareUpdateStateIdle;
                break;
            case StartingUpload:
                shnFirmwareUpdateState = SHNFirmwareUpdateState.SHNFirmwareUpdateStatePreparing;
                break;
            case Uploading:
            case WaitForResume:
                shnFirmwareUpdateState = SHNFirmwareUpdateState.SHNFirmwareUpdateStateUploading;
                break;
            case Deploying:
                shnFirmwareUpdateState = SHNFirmwareUpdateState.SHNFirmwareUpdateStateDeploying;
                break;
            case Verifying:
                shnFirmwareUpdateState = SHNFirmwareUpdateState.SHNFirmwareUpdateStateVerifying;
                break;
            case Resuming:
                shnFirmwareUpdateState = SHNFirmwareUpdateState.SHNFirmwareUpdateStateUploading;
                break;
            case Aborting:
                shnFirmwareUpdateState = SHNFirmwareUpdateState.SHNFirmwareUpdateStateUploading;
                break;
            case Resetting:
                shnFirmwareUpdateState = SHNFirmwareUpdateState.SHNFirmwareUpdateStateIdle;
                break;
        }

        return shnFirmwareUpdateState;
    }

    /**
     * Non-null means the download interface is present; null means the link was lost.
     */
    public void setISoftwareDownload(ISoftwareDownload iSoftwareDownload) {
        this.iSoftwareDownload = iSoftwareDownload;
        if (iSoftwareDownload != null) {
            handleInterfaceAvailable();
        } else {
            handleInterfaceUnavailable();
        }
    }

    InternalState getInternalState() {
        return internalState;
    }

    /**
     * Device replies. Each handler acts only in the state that expects it: an Ok reply in any
     * other state is ignored, while a failure in another state goes to
     * handleUnexpectedFailMessage.
     */
    private ISoftwareDownloadEvents iSoftwareDownloadEvents = new ISoftwareDownloadEvents() {
        @Override
        public void ConfirmAbort(SoftwareDownloadResult result) {
            SHNLogger.d(TAG, "Firmware upload: ConfirmAbort " + result);

            // Resetting follows an internal abort after an error, so its confirmation ends
            // quietly; Aborting came from the caller, who is told SHNAborted here.
            if (result == SoftwareDownloadResult.Ok) {
                if (internalState == InternalState.Resetting) {
                    setInternalState(InternalState.InterfaceAvailable);
                } else if (internalState == InternalState.Aborting) {
                    setInternalState(InternalState.InterfaceAvailable);
                    notifyUploadFailed(SHNResult.SHNAborted);
                }
            } else {
                // A failed abort is retried by sending Abort again and staying in Resetting.
                if (internalState == InternalState.Resetting) {
                    abortAndChangeStateToResetting();
                } else if (internalState == InternalState.Aborting) {
                    abortAndChangeStateToResetting();
                    notifyUploadFailed(SHNResult.SHNErrorInvalidResponse);
                } else {
                    handleUnexpectedFailMessage();
                }
            }
        }

        @Override
        public void ConfirmStart(SoftwareDownloadResult result, byte numberOfChunkBuffers) {
            SHNLogger.d(TAG, "Firmware upload: ConfirmStart " + result);
            // Stored before the result is checked, so a failed start still overwrites it.
            SHNCapabilityFirmwareUpdateMoonshine.this.numberOfChunkBuffers = numberOfChunkBuffers;
            if (result == SoftwareDownloadResult.Ok) {
                if (internalState == InternalState.StartingUpload) {
                    // Puts one chunk into each device buffer; after that, one further chunk goes
                    // out per ChunkWritten confirmation.
                    startWritingChunks(numberOfChunkBuffers);
                    setInternalState(InternalState.Uploading);
                    // Progress is 0 here, because startWritingChunks reset the confirmed count.
                    notifyProgressUpdate();
                }
            } else {
                if (internalState == InternalState.StartingUpload) {
                    abortAndChangeStateToResetting();
                    notifyUploadFailed(SHNResult.SHNErrorInvalidResponse);
                } else {
                    handleUnexpectedFailMessage();
                }
            }
        }

        @Override
        public void ConfirmResume(SoftwareDownloadResult result, int address, byte numberOfChunkBuffers) {
            SHNLogger.d(TAG, "Firmware upload: ConfirmResume " + result);

            if (result == SoftwareDownloadResult.Ok) {
                if (internalState == InternalState.Resuming) {
                    handleResumeConf(address, numberOfChunkBuffers);
                }
            } else {
                if (internalState == InternalState.Resuming) {
                    abortAndChangeStateToResetting();
                    notifyUploadFailed(SHNResult.SHNErrorInvalidState);
                } else {
                    handleUnexpectedFailMessage();
                }
            }
        }

        @Override
        public void ChunkWritten(SoftwareDownloadResult result, byte lastWrittenChunkIndex) {
            SHNLogger.d(TAG, "Firmware upload: ChunkWritten " + result);

            if (result == SoftwareDownloadResult.Ok) {
                if (internalState == InternalState.Uploading) {
                    handleChunkWrittenConf(lastWrittenChunkIndex);
                }
            } else {
                if (internalState == InternalState.Uploading) {
                    abortAndChangeStateToResetting();
                    notifyUploadFailed(SHNResult.SHNErrorInvalidResponse);
                } else {
                    handleUnexpectedFailMessage();
                }
            }
        }

        @Override
        public void ConfirmFinalize(SoftwareDownloadResult result) {
            SHNLogger.d(TAG, "Firmware upload: ConfirmFinalize " + result);

            if (result == SoftwareDownloadResult.Ok) {
                if (internalState == InternalState.Verifying) {
                    // Back in InterfaceAvailable, which is the only state from which
                    // deployFirmware proceeds.
                    setInternalState(InternalState.InterfaceAvailable);
                    notifyUploadFinished();
                }
            } else {
                if (internalState == InternalState.Verifying) {
                    setInternalState(InternalState.InterfaceAvailable);
                    notifyUploadFailed(SHNResult.SHNErrorInvalidResponse);
                } else {
                    handleUnexpectedFailMessage();
                }
            }
        }

        @Override
        public void ConfirmDeploy(SoftwareDownloadResult result) {
            SHNLogger.d(TAG, "Firmware upload: ConfirmDeploy " + result);

            // An Ok reply starts the scan in any state; deviceFound then checks the state. A
            // deploy is concluded either by the scan or by handleInterfaceAvailable while
            // Deploying, and both stop the scan.
            if (result == SoftwareDownloadResult.Ok) {
                scanForDevice();
            } else {
                if (internalState == InternalState.Deploying) {
                    abortAndChangeStateToResetting();
                    notifyDeployFailed(SHNResult.SHNErrorInvalidResponse);
                } else {
                    handleUnexpectedFailMessage();
                }
            }
        }

        @Override
        public void FirmwareUpgradeStatus(FirmwareUpgradeStatusInfo firmwareUpgradeStatusInfo) {
            SHNLogger.d(TAG, "FirmwareUpgradeStatus " + firmwareUpgradeStatusInfo.toString());
            SHNFirmwareInfo shnFirmwareInfo = convertFirmwareUpgradeStatusInfoToSHNFirmwareInfo(firmwareUpgradeStatusInfo);

            if (shnFirmwareInfoResultListeners.size() > 0) {
                shnFirmwareInfoResultListeners.remove().onActionCompleted(shnFirmwareInfo, SHNResult.SHNOk);
            }
        }
    };

    /**
     * Copies the version texts and maps the device state; a state outside the four cases leaves
     * the mapped state null.
     */
    private SHNFirmwareInfo convertFirmwareUpgradeStatusInfoToSHNFirmwareInfo(FirmwareUpgradeStatusInfo firmwareUpgradeStatusInfo) {
        String appVersion = firmwareUpgradeStatusInfo.version.getText();
        String componentName = firmwareUpgradeStatusInfo.deviceCloudVersionInfo.componentName.getText();
        String componentVersion = Integer.toString(firmwareUpgradeStatusInfo.deviceCloudVersionInfo.componentVersion_u);

        SHNFirmwareInfo.SHNFirmwareState state = null;
        switch (firmwareUpgradeStatusInfo.state) {
            case Idle:
                state = SHNFirmwareInfo.SHNFirmwareState.Idle;
                break;
            case Downloading:
                state = SHNFirmwareInfo.SHNFirmwareState.Uploading;
                break;
            case ReadyToDeploy:
                state = SHNFirmwareInfo.SHNFirmwareState.ReadyToDeploy;
                break;
            case InvalidImageReceived:
                state = SHNFirmwareInfo.SHNFirmwareState.InvalidImage;
                break;
        }

        SHNFirmwareInfo shnFirmwareInfo = new SHNFirmwareInfo(appVersion, componentName, componentVersion, state);
        return shnFirmwareInfo;
    }

    /**
     * The coarse state is compared before and after, so a move such as Uploading to WaitForResume
     * changes internalState without calling onStateChanged.
     */
    private void setInternalState(InternalState newInternalState) {
        SHNLogger.d(TAG, "Firmware upload current state " + internalState + " new state: " + newInternalState);
        SHNFirmwareUpdateState currentConvenienceState = getState();
        internalState = newInternalState;
        if (shnCapabilityFirmwareUpdateListener != null && currentConvenienceState != getState()) {
            shnCapabilityFirmwareUpdateListener.onStateChanged(this);
        }
    }

    private void handleInterfaceAvailable() {
        SHNLogger.d(TAG, "Firmware upload: handleInterfaceAvailable");
        // The events listener is registered on each interface object passed in.
        iSoftwareDownload.SetEventsListener(iSoftwareDownloadEvents);

        if (internalState == InternalState.InterfaceUnavailable) {
            setInternalState(InternalState.InterfaceAvailable);
        } else if (internalState == InternalState.WaitForResume) {
            iSoftwareDownload.Resume();
            setInternalState(InternalState.Resuming);
        } else if (internalState == InternalState.Deploying) {
            setInternalState(InternalState.InterfaceAvailable);
            stopScanning();
            notifyDeployFinished(SHNResult.SHNOk);
        }
    }

    private void handleInterfaceUnavailable() {
        SHNLogger.d(TAG, "Firmware upload: handleInterfaceUnavailable");
        // Uploading and Resuming park in WaitForResume with their chunks kept for a resume,
        // Deploying stays Deploying so a reconnect or the scan can finish it, and all other states
        // end in InterfaceUnavailable.
        InternalState nextState = InternalState.InterfaceUnavailable;
        if (internalState == InternalState.Verifying || internalState == InternalState.StartingUpload) {
            notifyUploadFailed(SHNResult.SHNErrorConnectionLost);
        } else if (internalState == InternalState.Uploading || internalState == InternalState.Resuming) {
            nextState = InternalState.WaitForResume;
        } else if (internalState == InternalState.Aborting) {
            notifyUploadFailed(SHNResult.SHNAborted);
        } else if (internalState == InternalState.Deploying) {
            nextState = InternalState.Deploying;
        } else if (internalState == InternalState.WaitForResume) {
            // Already disconnected: the queue was flushed on the first loss, and
            // getUploadedFirmwareInfo queues nothing while the interface is null.
            return;
        }

        setInternalState(nextState);
        // Queued info requests can no longer be answered without the interface.
        sendGetFirmwareInfoRequestsConnectionLostResponses();
    }

    private void scanForDevice() {
        // Cancels any earlier scan so that only one request is held.
        stopScanning();
        List<SHNDeviceDefinitionInfo> deviceDefinitions = new ArrayList<>();
        deviceDefinitions.add(new SHNDeviceDefinitionInfoMoonShine());
        deviceDefinitions.add(new SHNDeviceDefinitionInfoMoonLight());
        // Only the device at this address matches, under either of the two device definitions.
        List<String> deviceAddresses = Collections.singletonList(this.address);
        scanRequest = createSHNInternalScanRequest(deviceDefinitions,
                deviceAddresses, true, SCAN_TIMEOUT_IN_MS, new SHNDeviceScanner.SHNDeviceScannerListener() {
                    @Override
                    public void deviceFound(SHNDeviceScanner shnDeviceScanner, SHNDeviceFoundInfo foundDeviceInfo) {
                        // Rejects a result that arrives after the deploy was already concluded
                        // elsewhere.
                        if (internalState != InternalState.Deploying) {
                            SHNLogger.wtf(TAG, "deviceFound() called while state is not Deploying but: " + internalState);
                            setInternalState(InternalState.InterfaceUnavailable);
                            stopScanning();
                            return;
                        }
                        // The next state depends on whether the interface is present at this
                        // moment.
                        setInternalState(iSoftwareDownload != null ? InternalState.InterfaceAvailable : InternalState.InterfaceUnavailable);
                        stopScanning();
                        BleScanRecord bleScanRecord = foundDeviceInfo.getBleScanRecord();
                        if (bleScanRecord == null) {
                            notifyDeployFinished(SHNResult.SHNErrorInvalidResponse);

                        } else {
                            byte[] manufacturerData = bleScanRecord.getManufacturerSpecificData();
                            if (manufacturerData == null) {
                                notifyDeployFinished(SHNResult.SHNErrorInvalidResponse);
                            } else {
                                MoonshineManufacturerData moonshineManufacturerData = new MoonshineManufacturerData(manufacturerData);
                                // Only a BONDED advertisement state counts as success; any other
                                // state means the device was found but its bond is reported lost.
                                switch (moonshineManufacturerData.getAdvertisementState()) {
                                    case BONDED:
                                        notifyDeployFinished(SHNResult.SHNOk);
                                        break;
                                    default:
                                        notifyDeployFinished(SHNResult.SHNErrorBondLost);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void scanStopped(SHNDeviceScanner shnDeviceScanner) {
                        // A timeout is reported only while still Deploying, that is, when neither
                        // deviceFound nor a returning interface has concluded the deploy; the
                        // state itself is left as Deploying.
                        if (internalState == InternalState.Deploying) {
                            notifyDeployFailed(SHNResult.SHNErrorTimeout);
                        }
                    }
                });
        deviceScannerInternal.startScanning(scanRequest);
    }

    /**
     * Package-private and non-final, so code in the same package can override how the request is
     * built.
     */
    SHNInternalScanRequest createSHNInternalScanRequest(List<SHNDeviceDefinitionInfo> deviceDefinitions, List<String> addresses,
                                                        boolean scanAggressively, int scanTimeoutMs, SHNDeviceScanner.SHNDeviceScannerListener deviceScannerListener) {
        return new SHNInternalScanRequest(deviceDefinitions, addresses, scanAggressively, scanTimeoutMs, deviceScannerListener);
    }

    /**
     * Does nothing when no scan is held, so repeated calls are harmless.
     */
    private void stopScanning() {
        if (scanRequest != null) {
            deviceScannerInternal.stopScanning(scanRequest);
            scanRequest = null;
        }
    }

    /**
     * Each confirmation frees one buffer, which is refilled with the next chunk; when every chunk
     * has been confirmed, Finalize is sent with the image length instead.
     */
    private void handleChunkWrittenConf(byte lastWrittenChunkIndex) {
        numberOfConfirmedChunks++;
        notifyProgressUpdate();
        if (numberOfConfirmedChunks == chunksToUpload.length) {
            iSoftwareDownload.Finalize(totalLength);
            setInternalState(InternalState.Verifying);
        } else {
            writeChunkAndIncrementIndex(lastWrittenChunkIndex);
        }
    }

    private void handleResumeConf(int resumeAddress, byte numberOfChunkBuffers) {
        // Example: the device reports 511, so (511 + 1) % 256 == 0 and, if 511 < totalLength,
        // writing resumes at chunk 512 / 256 = 2 with chunks 0 and 1 counted as confirmed; a
        // report of 300 fails the check and the upload is aborted.
        if (isValidResumeAddress(resumeAddress)) {
            setInternalState(InternalState.Uploading);
            startWritingChunksFromAddress(resumeAddress, numberOfChunkBuffers);
        } else {
            abortAndChangeStateToResetting();
            notifyUploadFailed(SHNResult.SHNErrorInvalidParameter);
        }
    }

    private void sendGetFirmwareInfoRequestsConnectionLostResponses() {
        while (shnFirmwareInfoResultListeners.size() > 0) {
            shnFirmwareInfoResultListeners.remove().onActionCompleted(null, SHNResult.SHNErrorConnectionLost);
        }
    }

    /**
     * Address -1 gives (-1 + 1) / 256 = 0, so a fresh upload starts at chunk 0 with nothing
     * confirmed.
     */
    private void startWritingChunks(byte numberOfChunkBuffers) {
        startWritingChunksFromAddress(-1, numberOfChunkBuffers);
    }

    private void startWritingChunksFromAddress(int address, byte numberOfChunkBuffers) {
        // Chunks before the resume point are treated as already confirmed, so progress continues
        // from there.
        currentChunkIndex = (address + 1) / MAX_CHUNK_SIZE;
        numberOfConfirmedChunks = currentChunkIndex;
        // One chunk per buffer index; if fewer chunks remain than there are buffers,
        // writeChunkAndIncrementIndex sends nothing for the extra indices.
        for (byte bufferIndex = 0; bufferIndex < numberOfChunkBuffers; bufferIndex++) {
            writeChunkAndIncrementIndex(bufferIndex);
        }
    }

    private void writeChunkAndIncrementIndex(byte lastWrittenChunkIndex) {
        // Past the last chunk nothing is sent, so confirmations for surplus buffers are absorbed
        // here.
        if (currentChunkIndex < chunksToUpload.length) {
            int chunkToSend = currentChunkIndex++;
            Chunk chunk = chunksToUpload[chunkToSend];
            iSoftwareDownload.WriteChunk(lastWrittenChunkIndex, chunk);
        }
    }

    /**
     * Used on error paths: Abort is sent and the state stays Resetting until ConfirmAbort reports
     * the outcome.
     */
    private void abortAndChangeStateToResetting() {
        iSoftwareDownload.Abort();
        setInternalState(InternalState.Resetting);
    }

    /**
     * Through getState this is true for StartingUpload, Uploading, WaitForResume, Resuming,
     * Aborting and Verifying.
     */
    private boolean isUploading() {
        SHNFirmwareUpdateState updateState = getState();
        return updateState == SHNFirmwareUpdateState.SHNFirmwareUpdateStateUploading ||
                updateState == SHNFirmwareUpdateState.SHNFirmwareUpdateStatePreparing ||
                updateState == SHNFirmwareUpdateState.SHNFirmwareUpdateStateVerifying;
    }

    private void handleUnexpectedFailMessage() {
        // States without a case here, such as Aborting, Resetting and InterfaceUnavailable, are
        // left unchanged.
        switch (internalState) {
            case InterfaceAvailable:
            case StartingUpload:
            case Uploading:
            case Resuming:
            case Deploying:
            case Verifying:
                abortAndChangeStateToResetting();
                break;
            // No interface is held in WaitForResume, so instead of sending Abort the upload is
            // dropped and reported failed.
            case WaitForResume:
                setInternalState(InternalState.InterfaceUnavailable);
                notifyUploadFailed(SHNResult.SHNErrorInvalidResponse);
                break;
        }
    }

    private boolean isValidResumeAddress(int address) {
        // The address must be the last byte of a whole chunk and must lie inside the image.
        return (address + 1) % MAX_CHUNK_SIZE == 0 && address < totalLength;
    }

    private void notifyUploadFailed(SHNResult shnResult) {
        // Without a listener the result is only dropped, not stored for later delivery.
        if (shnCapabilityFirmwareUpdateListener != null) {
            SHNLogger.d(TAG, "Firmware upload notifyUploadFailed " + shnResult);
            shnCapabilityFirmwareUpdateListener.onUploadFailed(this, shnResult);
        }

    }

    private void notifyDeployFailed(SHNResult shnResult) {
        if (shnCapabilityFirmwareUpdateListener != null) {
            SHNLogger.d(TAG, "Firmware upload notifyDeployFailed" + shnResult);
            shnCapabilityFirmwareUpdateListener.onDeployFailed(this, shnResult);
        }
    }

    private void notifyDeployFinished(SHNResult shnResult) {
        if (shnCapabilityFirmwareUpdateListener != null) {
            SHNLogger.d(TAG, "Firmware upload notifyDeployFinished" + shnResult);
            shnCapabilityFirmwareUpdateListener.onDeployFinished(this, shnResult);
        }
    }

    private void notifyUploadFinished() {
        if (shnCapabilityFirmwareUpdateListener != null) {
            SHNLogger.d(TAG, "Firmware upload notifyUploadFinished");
            shnCapabilityFirmwareUpdateListener.onUploadFinished(this);
        }
    }

    private void notifyProgressUpdate() {
        if (shnCapabilityFirmwareUpdateListener != null) {
            // Example: 3 of 8 chunks confirmed gives 3 / 8 = 0.375.
            float progress = (float) numberOfConfirmedChunks / (float) chunksToUpload.length;
            SHNLogger.d(TAG, "Firmware upload progress: " + progress);
            shnCapabilityFirmwareUpdateListener.onProgressUpdate(this, progress);
        }
    }
}
