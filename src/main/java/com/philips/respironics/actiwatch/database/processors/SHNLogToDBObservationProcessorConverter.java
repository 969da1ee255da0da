/*
 * Routes each item of a device log to every processor that accepts it, then asks each processor to
 * save its batch. Items are copied and sorted by timestamp first so processors receive them oldest
 * first; all routing finishes before any saving starts.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNLog;
import com.philips.pins.shinelib.datatypes.SHNLogItem;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SHNLogToDBObservationProcessorConverter implements ISHNLogToDBObservationConverter {
    private final List<SHNLogItemProcessor> processors;

    public SHNLogToDBObservationProcessorConverter(List<SHNLogItemProcessor> processors) {
        this.processors = processors;
    }

    @Override
    public void saveSHNLogToDatabase(SHNLog shnLog) {
        List<SHNLogItem> logItems = shnLog.getLogItems();
        // Sorting a copy leaves the log's own list in its original order.
        List<SHNLogItem> logItemsToProcess = new ArrayList<>(logItems);
        Collections.sort(logItemsToProcess, new Comparator<SHNLogItem>() {
            @Override
            public int compare(SHNLogItem first, SHNLogItem second) {
                // Ascending timestamp; Collections.sort is stable, so items with equal timestamps
                // keep their original relative order.
                return first.getTimestamp().compareTo(second.getTimestamp());
            }
        });

        for (SHNLogItem shnLogItem : logItemsToProcess) {
            // An item carrying several data types can be queued by more than one processor.
            for (SHNLogItemProcessor currentProcessor : processors) {
                if (currentProcessor.shouldProcess(shnLogItem)) {
                    currentProcessor.processLogItem(shnLogItem);
                }
            }
        }

        for (SHNLogItemProcessor currentProcessor : processors) {
            try {
                currentProcessor.saveLogItems();
            } catch (SQLException e) {
                CommonUtils.logDebug("CANNOT SAVE LOG ITEMS FOR PROCESSOR : " + currentProcessor.getClass().getSimpleName() + " --- " + e);
                e.printStackTrace();
            }
        }
    }
}
