/*
 * Template for turning an aggregated database observation into display data. decorate checks
 * isAggregatedValuePresent and calls one of two subclass hooks: one builds the result from the
 * data, the other builds a placeholder result. The stored Context is used for resource lookups.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

public abstract class ObservationDecorator<AGGREGATED_OBSERVATION_CLASS extends DBAggregatedObservation, DECORATED_DATA_CLASS extends ObservationDecoratedData> {
    private Context mContext;

    public ObservationDecorator(Context context) {
        mContext = context;
    }

    public abstract DECORATED_DATA_CLASS decorateWhenDataPresent(AGGREGATED_OBSERVATION_CLASS aggregatedObservation);
    public abstract DECORATED_DATA_CLASS decorateWhenDataAbsent();

    /**
     * The observation must be non-null. Missing data is signalled by its flag, not by null.
     */
    public DECORATED_DATA_CLASS decorate(AGGREGATED_OBSERVATION_CLASS aggregatedObservation) {
        DECORATED_DATA_CLASS result;
        if (aggregatedObservation.isAggregatedValuePresent()) {
            result = decorateWhenDataPresent(aggregatedObservation);
        } else {
            result = decorateWhenDataAbsent();
        }

        return result;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Resolves the string through the context stored at construction.
     */
    protected String getString(int resId) {
        return mContext.getResources().getString(resId);
    }
}
