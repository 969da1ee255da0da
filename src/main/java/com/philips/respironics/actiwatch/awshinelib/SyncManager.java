/*
 * Passes a sync request straight on to AWSyncService.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.content.Context;

class SyncManager {

    void startSync(Context context)
    {
        AWSyncService.startSync(context);
    }

}
