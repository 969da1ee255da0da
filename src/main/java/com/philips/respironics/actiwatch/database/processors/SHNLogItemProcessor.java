/*
 * Base for processors that buffer device log items of one data type and later write them to the
 * database in a single transaction. Callers first check items with shouldProcess, queue them with
 * processLogItem, then call saveLogItems, which runs the subclass's saveLogItemsInTransaction over
 * the buffered batch.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.j256.ormlite.misc.TransactionManager;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.datatypes.SHNLogItem;
import com.philips.respironics.actiwatch.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class SHNLogItemProcessor {
    protected DatabaseHelper databaseHelper;
    /**
     * Filled by processLogItem in call order; saveLogItems checks it for emptiness before opening
     * a transaction.
     */
    List<SHNLogItem> logItemsToProcess = new ArrayList<>();

    SHNLogItemProcessor(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    boolean shouldProcess(final SHNLogItem shnLogItem) {
        // True only when the item's data map holds a non-null value for this processor's accepted
        // type.
        return shnLogItem.getDataByDataTypeMap().get(getAcceptedDataType()) != null;
    }

    void processLogItem(final SHNLogItem shnLogItem) {
        logItemsToProcess.add(shnLogItem);
    }

    void saveLogItems() throws SQLException {
        if (logItemsToProcess.size() == 0) return;

        // ORMLite commits when the callable returns and rolls back if it throws, so a failed batch
        // stores none of its items and the SQLException reaches the caller.
        TransactionManager.callInTransaction(databaseHelper.getConnectionSource(),
            new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    saveLogItemsInTransaction();
                    return null;
                }
            });
    }

    protected abstract Object saveLogItemsInTransaction() throws SQLException;

    public abstract SHNDataType getAcceptedDataType();
}
