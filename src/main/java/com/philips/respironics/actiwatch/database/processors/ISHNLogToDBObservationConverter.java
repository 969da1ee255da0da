/*
 * Contract for writing the items of a device log into the database.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNLog;

interface ISHNLogToDBObservationConverter {
    void saveSHNLogToDatabase(SHNLog shnLog);
}
