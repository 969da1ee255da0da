/*
 * Wraps a single AWRequestItem under the JSON key item; getItem returns null until setItem is
 * called.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWRequestData {

    @SerializedName("item")
    private AWRequestItem mItem;

    public AWRequestItem getItem() {
        return mItem;
    }

    public void setItem(AWRequestItem item) {
        this.mItem = item;
    }
}
