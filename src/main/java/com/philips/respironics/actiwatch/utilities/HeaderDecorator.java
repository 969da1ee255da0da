/*
 * Builds header data for an aggregated observation, using as its text the string resource given at
 * construction. The observation itself is never read, so the present and absent cases return the
 * same header.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.models.HeaderDecoratedData;

class HeaderDecorator extends ObservationDecorator<DBAggregatedObservation, HeaderDecoratedData> {

    /**
     * String resource id passed to getString each time a header is built.
     */
    private int mText;

    HeaderDecorator(Context context, int text) {
        super(context);
        mText = text;
    }

    @Override
    public HeaderDecoratedData decorateWhenDataPresent(DBAggregatedObservation aggregatedObservation) {
        HeaderDecoratedData data = new HeaderDecoratedData();
        data.setText(getString(mText));
        return data;
    }

    @Override
    public HeaderDecoratedData decorateWhenDataAbsent() {
        HeaderDecoratedData data = new HeaderDecoratedData();
        data.setText(getString(mText));
        return data;
    }

}
