/*
 * Pairs a system string with a code string, which Gson serializes under the keys system and code;
 * both are stored as given and stay null until their setters run.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Class that hold data type system and code
 */
public class AWRequestDataType {

    @SerializedName("system")
    private String mSystem;
    @SerializedName("code")
    private String mCode;

    public String getSystem() {
        return mSystem;
    }

    public void setSystem(String mSystem) {
        this.mSystem = mSystem;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }
}
