/*
 * Callback through which a DBAggregatorTask returns its results as one aggregated observation per
 * day, keyed by date, together with the task itself so that one listener can tell several tasks
 * apart.
 */
package com.philips.respironics.actiwatch.database;

import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;

import java.util.Date;
import java.util.Map;

/**
 * Receives the per-day results of an aggregator task, on the main thread.
 */
public interface IAggregatorListener {
    void onAggregationCompleted(DBAggregatorTask aggregatorTask, Map<Date, DBAggregatedObservation> aggregatedObservations);
}
