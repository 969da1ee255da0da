/*
 * Result callback whose success carries an AWDataResponse; AWTokenManager passes null as the
 * model, and its failure codes are HTTP statuses, server codes or negative ServerConstants codes.
 */
package com.philips.respironics.actiwatch.network;

import com.philips.respironics.actiwatch.network.models.AWDataResponse;

import okhttp3.Headers;

public interface INetworkListener {
    void onSuccess(int statusCode, String message, Headers headers, AWDataResponse model);
    void onFailure(int code,  String message);
}
