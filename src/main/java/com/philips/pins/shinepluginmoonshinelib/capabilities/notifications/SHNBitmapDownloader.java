/*
 * Tracks a bitmap of at most 4000 bytes being handed to a device in chunks of up to 256 bytes, as
 * a state machine driven by confirmation callbacks. startDownloadingBitmap checks the data, splits
 * it and moves from IDLE to STARTING. confirmBitmapNotificationDownloadStart then moves to
 * DOWNLOADING, and each confirmed chunk advances the chunk index until it passes the last chunk
 * and the state becomes FINALIZING. confirmBitmapNotificationDownloadFinalize ends the run. A
 * confirmation that arrives in the wrong state, or a failed step, reports a failure to the
 * listener and returns to IDLE, after which a new download can start.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities.notifications;

import com.philips.pins.packetcommunication.BitmapNotificationDownloadChunkResult;
import com.philips.pins.packetcommunication.BitmapNotificationDownloadStartResult;
import com.philips.pins.packetcommunication.Chunk;
import com.philips.pins.packetcommunication.IMobileNotifications;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.utility.SHNLogger;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNChunkUtility;

public class SHNBitmapDownloader {
    protected static final int MAX_BITMAP_SIZE = 4000;
    protected static final int MAX_CHUNK_SIZE = 256;

    private static final String TAG = SHNBitmapDownloader.class.getSimpleName();
    /**
     * Current step of the run; it begins as IDLE, and reportSuccess and reportFailure both reset
     * it to IDLE.
     */
    private State internalState;
    private Chunk[] bitmapDataInChunks;

    private IMobileNotifications iMobileNotifications;
    private Listener listener;

    public SHNBitmapDownloader(IMobileNotifications iMobileNotifications) {
        this.iMobileNotifications = iMobileNotifications;
        internalState = State.IDLE;
    }

    /**
     * When a download is already running, this call does nothing, so it neither fails nor restarts
     * the first download. Null or oversized data is reported as SHNErrorInvalidParameter straight
     * away, and the state stays IDLE.
     */
    public void startDownloadingBitmap(byte[] data, int transactionId, int acceptableNumberOfPacketLoss) {
        if (internalState == State.IDLE) {
            if (data == null || data.length > MAX_BITMAP_SIZE) {
                reportFailure(SHNResult.SHNErrorInvalidParameter);
                return;
            }

            bitmapDataInChunks = SHNChunkUtility.splitIntoChunks(data, MAX_CHUNK_SIZE);

            internalState = State.STARTING;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void confirmBitmapNotificationDownloadStart(BitmapNotificationDownloadStartResult result) {
        if (internalState == State.STARTING) {
            if (result == BitmapNotificationDownloadStartResult.Ok) {
                internalState = State.DOWNLOADING;
            } else {
                reportFailure(SHNResult.SHNErrorOperationFailed);
            }
        } else {
            SHNLogger.w(TAG, "Discontinue: ConfirmDownloadStart received when the state is " + internalState);
            reportFailure(SHNResult.SHNErrorInvalidState);
        }
    }

    public void confirmBitmapNotificationDownloadChunk(int index, BitmapNotificationDownloadChunkResult result) {
        if (internalState == State.DOWNLOADING) {
            switch (result) {
                case Ok: {
                    //here index is the start of data in bytes; find the next chunk index divide it by size of chunk
                    int chunkIndex = index/MAX_CHUNK_SIZE + 1;
                    // Example: a confirmation for byte offset 512 gives 512 / 256 + 1 = 3. That is
                    // the chunk after the one that starts at byte 512.
                    downloadChunk(chunkIndex);
                    break;
                }
                case SizeError: {
                    reportFailure(SHNResult.SHNErrorInvalidParameter);
                    break;
                }
                case NotStarted: {
                    reportFailure(SHNResult.SHNErrorInvalidState);
                    break;
                }
            }
        } else {
            SHNLogger.w(TAG, "Discontinue: ConfirmDownloadChunk received when the state is " + internalState);
            reportFailure(SHNResult.SHNErrorInvalidState);
        }
    }

    public void confirmBitmapNotificationDownloadFinalize(boolean success) {
        if (internalState == State.FINALIZING) {
            if (success) {
                reportSuccess();
            } else {
                reportFailure(SHNResult.SHNErrorOperationFailed);
            }
        } else {
            SHNLogger.w(TAG, "Discontinue: ConfirmFinalize received when the state is " + internalState);
            reportFailure(SHNResult.SHNErrorInvalidState);
        }
    }

    private void downloadChunk(int chunkIndex) {
        // Once the index reaches the number of chunks, no chunk is left. The state then moves to
        // FINALIZING, and from there only a finalize confirmation is accepted without failure.
        if (chunkIndex < bitmapDataInChunks.length) {
            SHNLogger.w(TAG, "Downloading bitmap data chunk at index: " + chunkIndex);
        } else {
            SHNLogger.w(TAG, "Finished downloading; calling Finalize ");
            internalState = State.FINALIZING;
        }
    }

    private void reportSuccess() {
        // The state is reset before the listener runs, so the listener may start another download
        // from inside its callback.
        internalState = State.IDLE;
        if (listener != null) {
            listener.onDownloadFinished();
        }
    }

    private void reportFailure(SHNResult shnResult) {
        // As with success, IDLE is set first, so a failure always ends the run even when no
        // listener is set.
        internalState = State.IDLE;
        if (listener != null) {
            listener.onDownloadFailed(shnResult);
        }
    }

    /**
     * Steps of one download run; only IDLE accepts a new start.
     */
    enum State {
        IDLE,
        STARTING,
        DOWNLOADING,
        FINALIZING
    }

    public interface Listener {
        void onDownloadFinished();
        void onDownloadFailed(SHNResult shnResult);
    }
}
