/*
 * Static helpers that tie each sync and server log text file to its folder. Writing goes through
 * CommonUtils.writeToFile and removal through CommonUtils.deleteFile, so callers never handle
 * paths themselves.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.content.Context;

import com.philips.pins.shinelib.datatypes.SHNLog;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

public class AWLogWriter {

    private static final String SERVER_LOGS_FILE_NAME = "PayloadSize.txt";
    private static final String SYNC_FILE_NAME = "syncLogs.txt";
    private static final String SYNC_FILE_NAME_DIRECT = "syncLogs_raw.txt";
    public static final String SERVER_LOGS_FOLDER_NAME = "ServerLogs";
    private static final String SYNC_FOLDER_NAME= "SyncLogs";
    private static final String DATA_STREAMING_FILE_NAME = "dataStreamingLogs.txt";

    /**
     * Package-private; AWLogSynchronization uses it to record the last sync token around each
     * sync.
     */
    static void saveTokenToFile(Context context, String logMessage){
        CommonUtils.writeToFile(context, logMessage, SYNC_FOLDER_NAME, SYNC_FILE_NAME);
    }

    public static void saveSHNLogsToFile(Context context, SHNLog logs){
    }
    /**
     * Removes the sync log and the data-streaming log from the sync folder, and the payload-size
     * file from the server-logs folder.
     */
    public static void deleteLogfile(Context context){
        CommonUtils.logDebug("DELETING LOG FILE");
        CommonUtils.deleteFile(context, SYNC_FOLDER_NAME, SYNC_FILE_NAME);
        CommonUtils.deleteFile(context, SYNC_FOLDER_NAME, DATA_STREAMING_FILE_NAME);
        CommonUtils.deleteFile(context, SERVER_LOGS_FOLDER_NAME, SERVER_LOGS_FILE_NAME);
    }

}
