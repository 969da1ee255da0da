/*
 * Holds one outcome of a sync or configuration step: a Result category, the shinelib SHNResult and
 * a text message. All three are set once in the constructor and only read back through getters.
 */
package com.philips.respironics.actiwatch.utilities;

import com.philips.pins.shinelib.SHNResult;

public class SyncResult
{
    public enum Result {
        BLUETOOTH_DISABLED,
        DISCONNECTED,
        SHNRESULT_RECEIVED,
        MEMORY_OVERFLOW,
        DATABASE_OVERFLOW,
        SERVER_TDR_EMPTY,
        SERVER_SYNC_SUCCESSFUL,
        DISPLAY_TDR_COUNT,
        CONFIG_SUCCESSFUL,
        CONFIG_FAILED,
        CONFIG_NOT_AVAILABLE,
        SERVER_SYNC_FAILED_DUE_TO_NO_NETWORK,
        SERVER_SYNC_FAILED_DUE_TO_ERROR,
        BATTERY_LESS_THAN_FORTY,
        FIRMWARE_UPDATE_REQUIRED
    }

    /**
     * Final fields make each instance unchangeable after construction.
     */
    private final SHNResult mShnResult;
    private final Result mResult;
    private final String mMsg;

    /**
     * No argument is checked, so a null passes straight through to its getter.
     */
    public SyncResult(Result result, SHNResult shnResult, String msg) {
        mResult = result;
        mShnResult = shnResult;
        mMsg = msg;
    }

    public Result getResult() {
        return mResult;
    }

    public SHNResult getShnResult() {
        return mShnResult;
    }

    public String getMessage() {
        return mMsg;
    }

}
