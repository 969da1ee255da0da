/*
 * Gson writes the two fields under the keys system and value. A field never set stays null, and by
 * default Gson leaves a null field out of the JSON.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Class that hold device system and value (the serial number) of the TDR post.
 */
public class AWRequestDevice {

    @SerializedName("system")
    private String mSystem;
    @SerializedName("value")
    private String mValue;

    public void setSystem(String system) {
        this.mSystem = system;
    }

    public void setValue(String value) {
        this.mValue = value;
    }
}
