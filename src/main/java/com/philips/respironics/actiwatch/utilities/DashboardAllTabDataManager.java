/*
 * Caches the dashboard's per-row aggregation results for one date. getData either replays a row's
 * cached results to its listener or starts the row's aggregators. The callback fills the cache as
 * each aggregator finishes and passes the result to whichever listener holds that position at that
 * moment. Views register per position and should unregister when recycled. clearData replaces the
 * whole cache, which both resets rows and cuts off callbacks still pending from the old one.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.models.ObservationMetaData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the aggregators of each dashboard row once per date and keeps their results, so a row that
 * scrolls back into view is filled from the cache. Results go to the listener registered for the
 * row's position at the time they arrive.
 */
public class DashboardAllTabDataManager {

    /**
     * One slot per row. null means the row's aggregators haven't been started since the last
     * clearData; a map, which may still be filling, holds results in arrival order.
     */
    private List<Map<DBAggregatorTask, DBAggregatedObservation>> mData;
    /**
     * At most one listener per position; a later getData for the same position replaces the
     * earlier one.
     */
    private Map<Integer, IDataReceivedListener> mDataReceivers;

    public DashboardAllTabDataManager(int size) {
        mDataReceivers = new HashMap<>();
        clearData(size);
    }

    /**
     * Registers the listener for the position and hands it the row's results: the cached ones at
     * once, new ones as their aggregators finish. The aggregators run only on the first request for
     * a position after clearData.
     */
    public void getData(Context context, final int position, ObservationMetaData observationMetaData, Date date,
                        IDataReceivedListener dataReceivedListener) {
        mDataReceivers.put(position, dataReceivedListener);

        // position must be below the size last given to clearData, or get throws
        // IndexOutOfBoundsException.
        Map<DBAggregatorTask, DBAggregatedObservation> rowData = mData.get(position);
        // The cached map may be partial while aggregators still run. The missing results still
        // reach this new listener, because the callback looks up the listener by position only
        // when a result arrives.
        if (rowData != null) {
            for (Map.Entry<DBAggregatorTask, DBAggregatedObservation> entry : rowData.entrySet()) {
                dataReceivedListener.onDataReceived(entry.getKey(), entry.getValue());
            }
            return;
        }

        final Map<DBAggregatorTask, DBAggregatedObservation> newRowData = new LinkedHashMap<>();
        mData.set(position, newRowData);
        // Captured so that the callback can compare it with mData by reference.
        final List<Map<DBAggregatorTask, DBAggregatedObservation>> data = mData;
        List<? extends DBAggregatorTask> aggregators = observationMetaData.produceAggregators(context, new IAggregatorListener() {
            @Override
            public void onAggregationCompleted(DBAggregatorTask aggregatorTask, Map<Date, DBAggregatedObservation> aggregatedObservations) {
                // Results of a request made before clearData belong to an old date; drop them.
                if (data != mData) {
                    return;
                }
                // Only the first value of the map is kept; a null or empty result is cached and
                // delivered as null.
                DBAggregatedObservation observation = aggregatedObservations == null || aggregatedObservations.isEmpty()
                        ? null : aggregatedObservations.values().iterator().next();
                newRowData.put(aggregatorTask, observation);
                IDataReceivedListener receiver = mDataReceivers.get(position);
                if (receiver != null) {
                    receiver.onDataReceived(aggregatorTask, observation);
                }
            }
        });
        // With no aggregators the empty map stays cached, so later requests deliver nothing and
        // don't start anything again.
        if (aggregators == null) {
            return;
        }
        for (DBAggregatorTask aggregator : aggregators) {
            // The same date is both start and end, so each aggregator covers only the one day
            // shown.
            aggregator.execute(date, date);
        }
    }

    public void unregisterDataReceiver(int position) {
        mDataReceivers.remove(position);
    }

    /**
     * Forgets all results, e.g. when the date changes; size is the new number of rows.
     */
    public void clearData(int size) {
        mData = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            mData.add(null);
        }
    }

    public interface IDataReceivedListener {
        void onDataReceived(DBAggregatorTask aggregatorTask, DBAggregatedObservation aggregatedObservation);
    }
}
