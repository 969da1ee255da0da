/*
 * Runs log synchronization between the app and a device over a packet protocol, using a state
 * machine in InternalState with one watchdog timer per active state. The protocol is set first; it
 * asks for the supported data fields, and the reply builds the field decoder and moves to Idle. A
 * sync then goes Start, ConfirmStart, a run of NotifyLogItem calls, and NotifyLogEnd. Each
 * received PCLogItem is decoded into an SHNLogItem, checked for sequence gaps, and counted for
 * progress. Timeouts or sequence mismatches send Abort and move to Recovering, and ConfirmAbort
 * restarts from the last accepted item. On completion the collected log is handed to the listener,
 * and a sync token is stored in preferences for each log store.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization;

import com.philips.pins.packetcommunication.AllDataFieldInfo;
import com.philips.pins.packetcommunication.ILogSynchronization;
import com.philips.pins.packetcommunication.ILogSynchronizationEvents;
import com.philips.pins.packetcommunication.LogStore;
import com.philips.pins.packetcommunication.PCLogItem;
import com.philips.pins.shinelib.SHNIntegerResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.capabilities.SHNCapabilityLogSynchronization;
import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.datatypes.SHNLog;
import com.philips.pins.shinelib.datatypes.SHNLogItem;
import com.philips.pins.shinelib.framework.Timer;
import com.philips.pins.shinelib.utility.SHNLogger;
import com.philips.pins.shinelib.utility.ScalarConverters;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityBaseMoonshine;
import com.philips.pins.shinepluginmoonshinelib.helper.MoonshinePreferenceWrapper;
import com.philips.pins.shinepluginmoonshinelib.helper.SHNMoonshineTimestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SHNCapabilityLogSynchronizationMoonshine extends SHNCapabilityBaseMoonshine implements SHNCapabilityLogSynchronization, ILogSynchronizationEvents {
    /**
     * Integer codes for the log store, used by getValueForOption and setValueForOption; UNKNOWN is
     * what is returned for an unsupported option.
     */
    public static final int STORE_MOONSHINE_UNKNOWN = 0, STORE_MOONSHINE_MEASUREMENT_LOG = 1, STORE_MOONSHINE_DEVICE_LOG = 2;
    /**
     * The Starting state waits 20 s for ConfirmStart; Synchronizing, Recovering and Aborting each
     * use a 10 s timeout.
     */
    private static final long STARTING_TIMEOUT_MS = 20000;
    private static final long TIMEOUT_MS = 10000;
    private static final String TAG = SHNCapabilityLogSynchronizationMoonshine.class.getSimpleName();
    /**
     * Last sync token per log store, loaded from preferences in the constructor and overwritten,
     * in memory and in preferences, after each successful sync.
     */
    private Map<LogStore, SyncToken> syncTokenMap;
    private SHNCapabilityLogSynchronizationListener shnCapabilityLogSynchronizationListener;
    private ILogSynchronization logSynchronization;
    private InternalState internalState;
    private SHNDataFieldDefinitions shnDataFieldDefinitions;
    private SHNDataFieldExtractor shnDataFieldExtractor;
    private SHNDataTypeFactory shnDataTypeFactory;
    private long nrLogItemReceived;
    /**
     * Device-reported estimate from ConfirmStart; it is only used as the progress denominator, so
     * received items may exceed it.
     */
    private long approximateLogItemCount;
    /**
     * Items collected for the current sync; startSynchronizationFromToken replaces the list, while
     * a recovery restart keeps appending to it.
     */
    private List<SHNLogItem> shnLogItems;
    /**
     * Serves both as the sequence number passed to Start when resuming and as the baseline for gap
     * detection.
     */
    private int lastReceivedLogItemSequenceNumber;
    private Date lastReceivedLogItemDate = null;
    /**
     * Set from ConfirmStart and then from each item's nextSeqNo_u; the next NotifyLogItem or
     * NotifyLogEnd must carry exactly this number.
     */
    private int expectedSequenceNumber_u;
    /**
     * Store used for Start and for token lookup; it can only be switched while the public state is
     * Idle.
     */
    private LogStore logStore = LogStore.measurement;
    private Timer startingTimer;
    private Timer synchronizingTimer;
    private Timer recoveringTimer;
    private Timer abortingTimer;

    /**
     * The timer callbacks below only delegate, so each timeout is handled by the matching handle
     * method.
     */
    private final Runnable startingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handleStartingTimeout();
        }
    };

    private final Runnable synchronizingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handleSynchronizingTimeout();
        }
    };
    private final Runnable recoveringTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handleRecoveringTimeout();
        }
    };
    private final Runnable abortingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handleAbortingTimeout();
        }
    };


    private final String deviceAddress;
    private final MoonshinePreferenceWrapper moonshinePreferenceWrapper;
    private final GapListener gapListener;

    /**
     * Raw device timestamp of the last accepted item; it is saved into the sync token together
     * with the sequence number.
     */
    private int lastReceived_timestamp_u;

    /**
     * Timers are created here but not started; a timer only runs once updateInternalState enters
     * its state.
     */
    public SHNCapabilityLogSynchronizationMoonshine(String deviceAddress, MoonshinePreferenceWrapper moonshinePreferenceWrapper, final GapListener gapListener) {
        this.deviceAddress = deviceAddress;
        this.moonshinePreferenceWrapper = moonshinePreferenceWrapper;
        this.gapListener = gapListener;

        this.internalState = InternalState.Created;

        shnDataTypeFactory = new SHNDataTypeFactory();

        startingTimer = Timer.createTimer(startingTimeoutRunnable, STARTING_TIMEOUT_MS);
        synchronizingTimer = Timer.createTimer(synchronizingTimeoutRunnable, TIMEOUT_MS);
        recoveringTimer = Timer.createTimer(recoveringTimeoutRunnable, TIMEOUT_MS);
        abortingTimer = Timer.createTimer(abortingTimeoutRunnable, TIMEOUT_MS);
        syncTokenMap = new HashMap<>();
        syncTokenMap.put(LogStore.device, moonshinePreferenceWrapper.readLastSyncTokenValue(LogStore.device));
        syncTokenMap.put(LogStore.measurement, moonshinePreferenceWrapper.readLastSyncTokenValue(LogStore.measurement));

        SHNLogger.i(TAG, "Instance created");
    }

    /**
     * A non-null protocol registers this object for events and asks for the data fields. A null
     * one means the link is gone: a running sync is finished with the items collected so far and a
     * connection-lost result, then the state drops to Created.
     */
    public void setLogSynchronizationProtocol(ILogSynchronization logSynchronization) {
        SHNLogger.i(TAG, "setLogSynchronizationProtocol: " + logSynchronization);
        this.logSynchronization = logSynchronization;
        if (this.logSynchronization != null) {
            this.logSynchronization.SetEventsListener(this);
            requestSupportedDataFields();
        } else {
            if (getState() == State.Synchronizing) {
                reportCompletionToUser(SHNResult.SHNErrorConnectionLost);
            }
            updateInternalState(InternalState.Created);
        }
    }

    InternalState getInternalState() {
        return internalState;
    }

    /**
     * Each transition stops the old state's timer and starts the new state's timer. Passing the
     * current state therefore just restarts its timer, which the timeout and item handlers use as
     * a watchdog kick. The listener hears only public-state changes; for example, Starting to
     * Synchronizing maps to Synchronizing on both sides, so no callback fires.
     */
    private void updateInternalState(InternalState newInternalState) {
        final State beforeState = getState();

        stopTimerForCurrentState();
        internalState = newInternalState;
        startTimerForCurrentState();

        final State afterState = getState();
        if (shnCapabilityLogSynchronizationListener != null && beforeState != afterState) {
            shnCapabilityLogSynchronizationListener.onStateUpdated(this);
        }
    }

    /**
     * Created, SupportedDataFieldsRequested and Idle have no timer, so they fall through both
     * switches.
     */
    private void stopTimerForCurrentState() {
        switch (internalState) {
            case Starting:
                startingTimer.stop();
                break;
            case Synchronizing:
                synchronizingTimer.stop();
                break;
            case Recovering:
                recoveringTimer.stop();
                break;
            case Aborting:
                abortingTimer.stop();
                break;
        }
    }

    private void startTimerForCurrentState() {
        switch (internalState) {
            case Starting:
                startingTimer.restart();
                break;
            case Synchronizing:
                synchronizingTimer.restart();
                break;
            case Recovering:
                recoveringTimer.restart();
                break;
            case Aborting:
                abortingTimer.restart();
                break;
        }
    }

    /**
     * Resets the received count and reports an initial progress of 0 (or NaN when the estimate is
     * 0).
     */
    private void initializeProgress(int nrLogItemsToReceive) {
        nrLogItemReceived = 0;
        approximateLogItemCount = ScalarConverters.uintToLong(nrLogItemsToReceive);
        reportProgress();
    }

    private void reportProgress() {
        if (shnCapabilityLogSynchronizationListener != null) {
            // Example: 30 items received of an estimated 40 gives 0.75; 45 of 40 is capped at 1.
            float progress = Math.min(1, nrLogItemReceived / (float) approximateLogItemCount);
            shnCapabilityLogSynchronizationListener.onProgressUpdate(this, progress);
        }
    }

    private byte[] byteListToByteArray(List<Byte> byteList) {
        byte[] bytes = new byte[byteList.size()];
        for (int i = 0, byteListSize = byteList.size(); i < byteListSize; i++) {
            bytes[i] = byteList.get(i);
        }

        return bytes;
    }

    /**
     * Decodes one device item into an SHNLogItem, appends it, bumps the count and reports any
     * sequence gap. It always returns SHNOk, even after a decoding error. The extractor must
     * already exist, so SupportedDataFields has to have run.
     */
    private SHNResult addLogItemFromPCLogItem(PCLogItem pcLogItem) {
        List<SHNDataField> shnDataFields = null;
        List<SHNData> shnDatas = null;

        // On extraction or conversion errors, continue with the partial results gathered so far
        try {
            // On either exception the partial list carried by the exception is used, so a
            // malformed blob still yields an item with the fields decoded before the error.
            shnDataFields = shnDataFieldExtractor.extractDataFieldsFromData(byteListToByteArray(pcLogItem.dataFieldsBlob.mBlob));
        } catch (SHNDataFieldExtractor.DataFieldExtractionErrorException e) {
            shnDataFields = e.shnDataFieldsSoFar;
            SHNLogger.e(TAG, "Error extracting SHNDataFields");
        }
        try {
            shnDatas = shnDataTypeFactory.createSHNLogItemDataTypesFromDataFields(shnDataFields);
        } catch (SHNDataTypeFactory.DataFieldConversionException e) {
            shnDatas = e.shnDatasSoFar;
            SHNLogger.e(TAG, "Error in createSHNLogItemDataTypesFromDataFields");
        }

        // The device timestamp is widened via uintToLong before being converted to a calendar
        // date.
        final long timeStampLong = ScalarConverters.uintToLong(pcLogItem.timestamp_u);
        final Calendar timeStampCalendar = SHNMoonshineTimestamp.convertTimestampValueToCalendar(timeStampLong);

        Map<SHNDataType, SHNData> shnDataMap = new HashMap<>();

        // Keyed by data type, so if two fields decode to the same type, the later one replaces the
        // earlier.
        for (SHNData shnData : shnDatas) {
            shnDataMap.put(shnData.getSHNDataType(), shnData);
        }

        final SHNLogItem newShnLogItem = new SHNLogItem(timeStampCalendar.getTime(), shnDataMap.keySet(), shnDataMap);
        shnLogItems.add(newShnLogItem);
        nrLogItemReceived++;
        // Checked before the last-received fields are updated, so the reported gap spans from the
        // previous item to this one.
        if (isGapBetweenLastReceivedAndNewLogItem(pcLogItem)) {
            gapListener.detectedGap(new LogSynchronizationGap(lastReceivedLogItemSequenceNumber, lastReceivedLogItemDate, pcLogItem.sequenceNumber_u, newShnLogItem.getTimestamp()));
        }
        lastReceivedLogItemSequenceNumber = pcLogItem.sequenceNumber_u;
        lastReceived_timestamp_u = pcLogItem.timestamp_u;
        lastReceivedLogItemDate = newShnLogItem.getTimestamp();

        return SHNResult.SHNOk;
    }

    private boolean isGapBetweenLastReceivedAndNewLogItem(final PCLogItem pcLogItem) {
        // Example: last 7 and new 10 report a gap from 7 to 10; last 7 and new 8 do not. At the
        // start of a token-less sync the baseline is 0, so a first item numbered 5 reports a gap
        // from 0.
        return pcLogItem.sequenceNumber_u > lastReceivedLogItemSequenceNumber + 1;
    }

    /**
     * Returns null when no list exists. Start and end dates come from the first and last items in
     * arrival order and stay null for an empty list.
     */
    private SHNLog buildSHNLogFromCollectedLogItems() {
        if (shnLogItems == null) return null;

        final Set<SHNDataType> containedDataTypes = new HashSet<>();

        for (SHNLogItem shnLogItem : shnLogItems) {
            containedDataTypes.addAll(shnLogItem.getContainedDataTypes());
        }

        Date startDate = null, endDate = null;

        if (shnLogItems.size() != 0) {
            startDate = shnLogItems.get(0).getTimestamp();
            endDate = shnLogItems.get(shnLogItems.size() - 1).getTimestamp();
        }

        return new SHNLog(startDate, endDate, deviceAddress, shnLogItems, containedDataTypes);
    }


    /**
     * The SupportedDataFieldsRequested state has no timer, so this request waits indefinitely for
     * SupportedDataFields.
     */
    private void requestSupportedDataFields() {
        SHNLogger.i(TAG, "requestSupportedDataFields");
        logSynchronization.GetSupportedDataFields();
        updateInternalState(InternalState.SupportedDataFieldsRequested);
    }

    /**
     * Restarting via updateInternalState with the same state re-arms the 20 s timer, so Start is
     * resent every 20 s until ConfirmStart or DenyStart arrives.
     */
    private void handleStartingTimeout() {
        SHNLogger.i(TAG, "handleStartingTimeout");
        // Resend the start request and restart the timer for the current state
        logSynchronization.Start(logStore, lastReceivedLogItemSequenceNumber);
        updateInternalState(internalState);
    }

    /**
     * Ten seconds without an item leads to Abort and Recovering; ConfirmAbort then resumes from
     * the last accepted item.
     */
    private void handleSynchronizingTimeout() {
        SHNLogger.i(TAG, "handleSynchronizingTimeout");
        logSynchronization.Abort();
        updateInternalState(InternalState.Recovering);
    }

    /**
     * These two handlers resend Abort and re-arm their own 10 s timer, repeating until
     * ConfirmAbort arrives.
     */
    private void handleRecoveringTimeout() {
        SHNLogger.i(TAG, "handleRecoveringTimeout");
        logSynchronization.Abort();
        updateInternalState(internalState);
    }

    private void handleAbortingTimeout() {
        SHNLogger.i(TAG, "handleAbortingTimeout");
        logSynchronization.Abort();
        updateInternalState(internalState);
    }

    /**
     * Keeps the in-memory map and the persisted preference for the current store in step.
     */
    private void updateLastSynchronizationToken(int sequenceNumberIndex, int lastReceivedLogItemTimestamp) {
        SyncToken syncToken = new SyncToken(sequenceNumberIndex, lastReceivedLogItemTimestamp);
        syncTokenMap.put(logStore, syncToken);
        moonshinePreferenceWrapper.storeLastSyncTokenValue(logStore, syncToken);
    }

    /**
     * With no listener nothing is reported and the token is not updated. An empty or null log is
     * reported as a failure with the given result. Otherwise the token is saved first, then
     * onLogSynchronized is called, so a listener reading the token sees the new one.
     */
    private void reportCompletionToUser(SHNResult colSHNResult) {
        if (shnCapabilityLogSynchronizationListener != null) {
            SHNLog newLog = buildSHNLogFromCollectedLogItems();
            if (newLog == null || newLog.getLogItems().size() == 0) {
                shnCapabilityLogSynchronizationListener.onLogSynchronizationFailed(this, colSHNResult);
            } else {
                updateLastSynchronizationToken(lastReceivedLogItemSequenceNumber, lastReceived_timestamp_u);
                shnCapabilityLogSynchronizationListener.onLogSynchronized(this, newLog, colSHNResult);
            }
        }
    }

    /**
     * Both the first start and every recovery restart go through here, so each enters Starting and
     * its 20 s timer.
     */
    private void startLogSynchronization(LogStore logStore, int startSeqSeqNumber) {
        SHNLogger.i(TAG, String.format("startLogSynchronization with %s log store and sequence number %d", logStore, startSeqSeqNumber));
        logSynchronization.Start(logStore, startSeqSeqNumber);
        updateInternalState(InternalState.Starting);
    }

    /**
     * Any value other than the two store codes leaves the current store unchanged and returns
     * SHNErrorInvalidParameter.
     */
    private SHNResult switchLogStore(int logStore) {
        switch (logStore) {
            case STORE_MOONSHINE_MEASUREMENT_LOG:
                this.logStore = LogStore.measurement;
                break;
            case STORE_MOONSHINE_DEVICE_LOG:
                this.logStore = LogStore.device;
                break;
            default:
                return SHNResult.SHNErrorInvalidParameter;
        }
        return SHNResult.SHNOk;
    }

    private int toSHNLogSynchronizationStoreMoonshine(final LogStore logStore) {
        if (logStore == LogStore.device) {
            return STORE_MOONSHINE_DEVICE_LOG;
        } else if (logStore == LogStore.measurement) {
            return STORE_MOONSHINE_MEASUREMENT_LOG;
        } else {
            return STORE_MOONSHINE_UNKNOWN;
        }
    }

    @Override
    public void setSHNCapabilityLogSynchronizationListener(SHNCapabilityLogSynchronizationListener listener) {
        SHNLogger.i(TAG, "setListener");
        this.shnCapabilityLogSynchronizationListener = listener;
    }

    /**
     * The four active internal states appear as Synchronizing; Created,
     * SupportedDataFieldsRequested and Idle all appear as Idle.
     */
    @Override
    public SHNCapabilityLogSynchronization.State getState() {
        SHNLogger.i(TAG, "getState internalState: " + internalState);
        switch (internalState) {
            case Starting:
            case Synchronizing:
            case Recovering:
            case Aborting:
                return State.Synchronizing;
            default:
                return State.Idle;
        }
    }

    /**
     * Returns the token for the currently selected store; it may be whatever the preference
     * wrapper returned at construction.
     */
    @Override
    public Object getLastSynchronizationToken() {
        final SyncToken syncToken = syncTokenMap.get(logStore);
        SHNLogger.i(TAG, "getLastSynchronizationToken: " + syncToken);
        return syncToken;
    }

    @Override
    public void getValueForOption(Option option, SHNIntegerResultListener listener) {
        if (option == Option.StoreToSynchronize) {
            listener.onActionCompleted(toSHNLogSynchronizationStoreMoonshine(logStore), SHNResult.SHNOk);
        } else {
            listener.onActionCompleted(STORE_MOONSHINE_UNKNOWN, SHNResult.SHNErrorUnsupportedOperation);
        }
    }

    /**
     * The store can be switched only while the public state is Idle, which includes Created and
     * SupportedDataFieldsRequested.
     */
    @Override
    public void setValueForOption(int value, Option option, SHNResultListener listener) {
        SHNResult shnResult = SHNResult.SHNOk;

        if (option == Option.StoreToSynchronize) {
            if (getState() == State.Idle) {
                shnResult = switchLogStore(value);
                listener.onActionCompleted(shnResult);
            } else {
                SHNLogger.e(TAG, "Not switching log store; can't switch while log synchronization is in progress");
                listener.onActionCompleted(SHNResult.SHNErrorProcedureAlreadyInProgress);
            }
        } else {
            listener.onActionCompleted(SHNResult.SHNErrorUnsupportedOperation);
        }
    }

    /**
     * Requires a protocol and the internal Idle state, which is reached only through
     * SupportedDataFields, DenyStart, ConfirmAbort or NotifyLogEnd. A null token, or an object
     * that is not a SyncToken, starts from sequence number 0 and timestamp 0.
     */
    @Override
    public void startSynchronizationFromToken(Object synchronizationToken) {
        if (logSynchronization == null) {
            SHNLogger.i(TAG, "startSynchronizationFromToken logSynchronization = null");
            if (shnCapabilityLogSynchronizationListener != null) {
                shnCapabilityLogSynchronizationListener.onLogSynchronizationFailed(this, SHNResult.SHNErrorConnectionLost);
            }
        } else {
            if (internalState == InternalState.Idle) {
                SHNLogger.i(TAG, "startSynchronizationFromToken");
                lastReceivedLogItemSequenceNumber = 0;
                lastReceived_timestamp_u = 0;

                if (synchronizationToken != null && synchronizationToken instanceof SyncToken) {
                    SyncToken syncToken = (SyncToken) synchronizationToken;
                    lastReceivedLogItemSequenceNumber = syncToken.lastSequenceNr;
                    lastReceived_timestamp_u = syncToken.timestamp;
                }

                // A new synchronization starts a new list; a recovery keeps the items received.
                shnLogItems = new ArrayList<>();
                startLogSynchronization(logStore, lastReceivedLogItemSequenceNumber);
            } else {
                SHNLogger.w(TAG, "Unable to start synchronization; internalState = " + internalState);
            }
        }
    }

    /**
     * Abort is sent and Aborting entered whatever the current state; ConfirmAbort then returns to
     * Idle.
     */
    @Override
    public void abortSynchronization() {
        SHNLogger.i(TAG, "abortSynchronization");
        // Called with no protocol set, the abort is logged and ignored.
        if (logSynchronization == null) {
            SHNLogger.w(TAG, "abortSynchronization logSynchronization = null");
            return;
        }
        logSynchronization.Abort();
        updateInternalState(InternalState.Aborting);
    }

    /**
     * Rebuilds the field definitions from the device list and creates the extractor that
     * addLogItemFromPCLogItem depends on. It then resets the item list, enters Idle and tells the
     * upper layer it is ready.
     */
    @Override
    public void SupportedDataFields(AllDataFieldInfo allDataFieldInfo) {
        SHNLogger.i(TAG, "SupportedDataFields");
        shnDataFieldDefinitions = new SHNDataFieldDefinitions();
        shnDataFieldDefinitions.extendDataFieldDefinitionsWithDataFieldInfo(Arrays.asList(allDataFieldInfo.dataFieldInfos));
        shnDataFieldExtractor = new SHNDataFieldExtractor(shnDataFieldDefinitions);
        shnLogItems = new ArrayList<SHNLogItem>();
        updateInternalState(InternalState.Idle);

        if (upperStateChangeListener != null) {
            upperStateChangeListener.onUpperLayerReady(this);
        }
    }

    /**
     * Progress starts here, and entering Synchronizing starts the 10 s item watchdog.
     */
    @Override
    public void ConfirmStart(int firstSeqNo_u, int approxNrItems_u) {
        SHNLogger.i(TAG, "ConfirmStart firstSeqNo: " + ScalarConverters.uintToLong(firstSeqNo_u) + " approxNrItems: " + ScalarConverters.uintToLong(approxNrItems_u));
        expectedSequenceNumber_u = firstSeqNo_u;
        initializeProgress(approxNrItems_u);
        updateInternalState(InternalState.Synchronizing);
    }

    /**
     * A refused start is reported as a successful sync with an empty log dated now and an empty
     * address; the stored token is left unchanged.
     */
    @Override
    public void DenyStart() {
        SHNLogger.i(TAG, "DenyStart");

        if (shnCapabilityLogSynchronizationListener != null) {
            final SHNLog emptyLog = new SHNLog(new Date(), new Date(), "", new ArrayList<SHNLogItem>(), new HashSet<SHNDataType>());
            shnCapabilityLogSynchronizationListener.onLogSynchronized(this, emptyLog, SHNResult.SHNOk);
        }

        updateInternalState(InternalState.Idle);
    }

    /**
     * Outside Recovering or Aborting, a confirmation is logged and ignored.
     */
    @Override
    public void ConfirmAbort() {
        SHNLogger.i(TAG, "ConfirmAbort");
        if (internalState != InternalState.Recovering && internalState != InternalState.Aborting) {
            SHNLogger.e(TAG, "Received ConfirmAbort in internalState: " + internalState);
            return;
        }

        // Recovering resumes after the last item received, keeping the items already collected.
        if (internalState == InternalState.Recovering) {
            startLogSynchronization(logStore, lastReceivedLogItemSequenceNumber);
        }
        if (internalState == InternalState.Aborting) {
            updateInternalState(InternalState.Idle);
        }
    }

    /**
     * Items arriving outside Synchronizing are dropped. On a mismatch, for example expected 12 but
     * got 13, the item is discarded, Abort is sent and Recovering is entered; the restart then
     * resumes from the last accepted number.
     */
    @Override
    public void NotifyLogItem(PCLogItem pcLogItem, int nextSeqNo_u) {
        SHNLogger.i(TAG, "NotifyLogItem seqNo: " + ScalarConverters.uintToLong(pcLogItem.sequenceNumber_u) + " nextSeqNo: " + ScalarConverters.uintToLong(nextSeqNo_u));
        if (internalState != InternalState.Synchronizing) {
            return;
        }

        if (pcLogItem.sequenceNumber_u != expectedSequenceNumber_u) {
            SHNLogger.e(TAG, "Sequencenumber mismatch!!!");
            logSynchronization.Abort();
            updateInternalState(InternalState.Recovering);
            return;
        }
        addLogItemFromPCLogItem(pcLogItem);
        reportProgress();
        expectedSequenceNumber_u = nextSeqNo_u;
        lastReceivedLogItemSequenceNumber = pcLogItem.sequenceNumber_u;
        lastReceived_timestamp_u = pcLogItem.timestamp_u;
        // Re-arms the Synchronizing timer, so the 10 s timeout measures silence between items
        // rather than the total sync time.
        updateInternalState(internalState);
    }

    /**
     * The final item carries data like any other. On a sequence mismatch, Start is reissued from
     * the last accepted item without an Abort, and the collected items are kept.
     */
    @Override
    public void NotifyLogEnd(PCLogItem pcLogItem) {
        SHNLogger.i(TAG, "NotifyLogEnd");
        if (internalState != InternalState.Synchronizing) {
            return;
        }

        if (pcLogItem.sequenceNumber_u != expectedSequenceNumber_u) {
            startLogSynchronization(logStore, lastReceivedLogItemSequenceNumber);
            return;
        }
        SHNResult shnResult = addLogItemFromPCLogItem(pcLogItem);
        reportProgress();
        // Completion is reported while the internal state is still Synchronizing; the listener
        // gets onStateUpdated afterwards, when Idle is entered.
        logSynchronization.SynchronizationDone();
        reportCompletionToUser(shnResult);
        updateInternalState(InternalState.Idle);
    }

    enum InternalState {
        Created,
        SupportedDataFieldsRequested,
        Idle,
        Starting,
        Synchronizing,
        Recovering,
        Aborting
    }

    /**
     * Resume point for a store: the last accepted sequence number and raw device timestamp. It is
     * persisted through MoonshinePreferenceWrapper and returned by getLastSynchronizationToken.
     */
    public static class SyncToken {

        public SyncToken(int lastSequenceNr, int timestamp) {
            this.lastSequenceNr = lastSequenceNr;
            this.timestamp = timestamp;
        }

        public int lastSequenceNr;
        public int timestamp;

        @Override
        public String toString() {
            return "SyncToken lastSequenceNr: " + lastSequenceNr +
                    " timestamp: " + timestamp
                    ;
        }
    }

    /**
     * Called from addLogItemFromPCLogItem each time a received sequence number skips past the
     * previous one plus one.
     */
    public interface GapListener {
        void detectedGap(LogSynchronizationGap logSynchronizationGap);
    }
}
