/*
 * Result callback whose success delivers a raw OkHttp ResponseBody with status, message and
 * headers.
 */
package com.philips.respironics.actiwatch.network;

import okhttp3.Headers;
import okhttp3.ResponseBody;

public interface INetworkCallBack {
    void onSuccess(int statusCode, String message, Headers headers, ResponseBody model);
    void onFailure(int code,  String message);
}
