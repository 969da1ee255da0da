/*
 * Token response decoded by Gson from keys such as access_token and expires_in into String fields.
 * The accessors only read and overwrite those fields.
 */
package com.philips.respironics.actiwatch.network.models;

import com.google.gson.annotations.SerializedName;

public class AWToken extends AWDataResponse {

    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("token_type")
    private String mTokenType;
    @SerializedName("token_id")
    private String mTokenId;
    @SerializedName("scope")
    private String mScope;
    /**
     * expires_in is kept as a String, so a caller that needs a number must parse it and handle a
     * null or non-numeric value itself.
     */
    @SerializedName("expires_in")
    private String mExpiresIn;

    public String getScope() {
        return mScope;
    }

    public void setScope(String mScope) {
        this.mScope = mScope;
    }

    public String getExpiresIn() {
        return mExpiresIn;
    }

    public void setExpiresIn(String mExpiresIn) {
        this.mExpiresIn = mExpiresIn;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public void setTokenType(String mTokenType) {
        this.mTokenType = mTokenType;
    }

    public String getTokenId() {
        return mTokenId;
    }

    public void setTokenId(String mTokenId) {
        this.mTokenId = mTokenId;
    }
}
