/*
 * Builds the status row for the last internet upload from the aggregated server sync time. When no
 * sync is recorded it returns a row with a different icon and a no-value string in place of the
 * time.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.models.DBAggregatedServerLastSyncTime;
import com.philips.respironics.actiwatch.models.StatusDecoratedData;

class LastInternetUploadDecorator extends ObservationDecorator<DBAggregatedServerLastSyncTime, StatusDecoratedData> {

    LastInternetUploadDecorator(Context context) {

        super(context);
    }

    @Override
    public StatusDecoratedData decorateWhenDataPresent(DBAggregatedServerLastSyncTime lastSyncDateTime) {
        StatusDecoratedData statusDecoratedData = new StatusDecoratedData();
        statusDecoratedData.setIcon(R.drawable.ic_sync_icon);
        statusDecoratedData.setStatusType(getString(R.string.LAST_INTERNET_UPLOAD));
        // The date goes in the value slot and the time in the days slot; the absent case below
        // never sets the days slot.
        statusDecoratedData.setStatusValue(lastSyncDateTime.getDate());
        statusDecoratedData.setStatusDays(lastSyncDateTime.getTime());
        return statusDecoratedData;
    }

    @Override
    public StatusDecoratedData decorateWhenDataAbsent() {
        StatusDecoratedData statusDecoratedData = new StatusDecoratedData();
        statusDecoratedData.setIcon(R.drawable.internet_upload);
        statusDecoratedData.setStatusType(getString(R.string.LAST_INTERNET_UPLOAD));
        // The value slot shows a fixed resource string because there is no sync date to format.
        statusDecoratedData.setStatusValue(getString(R.string.time_without_value));
        return statusDecoratedData;
    }
}
