/*
 * Declares a factory that, given an Android Context and an aggregator listener, builds a list of
 * aggregator tasks of one bound type.
 */
package com.philips.respironics.actiwatch.interfaces;

import android.content.Context;

import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;

import java.util.List;

public interface IAggregatorProducer<AGGREGATOR_CLASS extends DBAggregatorTask> {
    List<AGGREGATOR_CLASS> produce(Context context, IAggregatorListener aggregatorListener);
}
