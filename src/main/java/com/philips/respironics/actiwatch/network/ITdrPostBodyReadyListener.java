package com.philips.respironics.actiwatch.network;

import com.philips.respironics.actiwatch.network.models.AWTdrRequestBody;

import java.util.Date;
import java.util.HashMap;

/**
 * Receives the TDR request bodies grouped by date, one body per date.
 */
public interface ITdrPostBodyReadyListener {

    /**
     * Called when all data for local Actiwatch sleep data is collected and ready to sent to TDR.
     * @param isoDateWiseTdrPostBodies HashMap of TDR PostBody objects keyed by the date of each post body.
     */
    void onTdrPostBodyReady(HashMap<Date, AWTdrRequestBody> isoDateWiseTdrPostBodies);
}
