/*
 * Gson fills both fields from the reply. The body stays an unparsed JsonElement, and the status
 * code reads 0 when the reply has no statusCodeValue.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the PASS process status reply: the status code of one processor and its body,
 * kept as JSON so that callers can parse it into their own type.
 */
public class AWResponsePassConfirmation {

    @SerializedName("statusCodeValue")
    private int mStatusCodeValue;

    @SerializedName("body")
    public JsonElement body;

    public int getStatusCodeValue() {
        return mStatusCodeValue;
    }
}
