/*
 * Holds a single mWestDateMarker date and a list of dates for questionnaires marked as synced.
 */
package com.philips.respironics.actiwatch.models;

import java.util.Date;
import java.util.List;

/**
 * Model to handle feedback wrap score data
 */

public class MarkerComplete {

    /**
     * Package-private, so classes in this package can read or write these fields without the
     * accessors.
     */
    Date mWestDateMarker;
    List<Date> mQuestionnaireSynced;

    public Date getWestDateMarker() {
        return mWestDateMarker;
    }

    public void setWestDateMarker(Date westDateMarker) {
        this.mWestDateMarker = westDateMarker;
    }

    public List<Date> getQuestionnaireSynced() {
        return mQuestionnaireSynced;
    }

    public void setQuestionnaireSynced(List<Date> questionnaireSynced) {
        this.mQuestionnaireSynced = questionnaireSynced;
    }
}
