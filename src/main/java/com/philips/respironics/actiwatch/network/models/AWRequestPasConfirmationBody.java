/*
 * Wraps a single location URL string under the JSON key "locationURL" for a request body, and
 * nothing here validates the value.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestPasConfirmationBody {

    @SerializedName("locationURL")
    private String mLocationURL;

    public String getLocationURL() {
        return mLocationURL;
    }

    public void setLocationURL(String mLocationURL) {
        this.mLocationURL = mLocationURL;
    }
}
