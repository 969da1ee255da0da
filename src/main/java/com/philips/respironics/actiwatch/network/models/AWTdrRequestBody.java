/*
 * Request body that Gson serializes to JSON, writing each field under the key named in its
 * @SerializedName. Callers fill it through the setters in any order, and the accessors only store
 * and return the references given, with no checks.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWTdrRequestBody {

    @SerializedName("resourceType")
    private String mResourceType;
    /**
     * data, dataType, device and blob hold nested objects that Gson writes under these keys. With
     * Gson's default settings a null field is left out of the output.
     */
    @SerializedName("data")
    private AWRequestData mData;
    @SerializedName("dataType")
    private AWRequestDataType mDataType;
    @SerializedName("device")
    private AWRequestDevice mDevice;
    @SerializedName("organization")
    private String mOrganization;
    /**
     * Plain String, so the caller must supply it already formatted; Gson writes it verbatim.
     */
    @SerializedName("timestamp")
    private String mTimestamp;
    @SerializedName("blob")
    private AWRequestBlob mBlob;

    public AWRequestDataType getDataType() {
        return mDataType;
    }

    public void setDataType(AWRequestDataType dataType) {
        mDataType = dataType;
    }

    public AWRequestDevice getDevice() {
        return mDevice;
    }

    public void setDevice(AWRequestDevice device) {
        mDevice = device;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    public String getOrganization() {
        return mOrganization;
    }

    public void setOrganization(String organization) {
        mOrganization = organization;
    }

    public AWRequestData getData() {
        return mData;
    }

    public void setData(AWRequestData data) {
        mData = data;
    }

    public AWRequestBlob getBlob() {
        return mBlob;
    }

    public void setBlob(AWRequestBlob blob) {
        mBlob = blob;
    }

    public String getResourceType() {
        return mResourceType;
    }

    public void setResourceType(String resourceType) {
        mResourceType = resourceType;
    }
}
