/*
 * Wraps Retrofit requests and reports their results through INetworkListener or INetworkCallBack.
 * Each request is enqueued asynchronously. A server response goes to onSuccess with its code,
 * message, headers and body. A transport failure goes to onFailure with
 * RESPONSE_CODE_PARSING_FAILED and the throwable's message. A single shared instance comes from
 * getInstance. getResponse checks connectivity before it sends anything. subjectValidation reads a
 * JSON error body when there is one, keeps its code and message in two instance fields, and then
 * forwards those values.
 */
package com.philips.respironics.actiwatch.network;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.network.models.AWDataResponse;
import com.philips.respironics.actiwatch.network.models.AWRequestConfigurationBody;
import com.philips.respironics.actiwatch.network.models.AWResponseConfiguration;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AWNetworkManager {

    /**
     * Created on the first getInstance call. It is never reset by this class.
     */
    private static AWNetworkManager sNetworkManager;
    /**
     * Written only in subjectValidation's onResponse, immediately before the values are passed to
     * onSuccess.
     */
    private int mFetchFailedCode;
    private String mFetchFailedMsg;

    private AWNetworkManager() {

    }

    public static AWNetworkManager getInstance() {
        if (sNetworkManager == null) {
            sNetworkManager = new AWNetworkManager();
        }
        return sNetworkManager;
    }

    public void getResponse(Context mContext, final Call<? extends AWDataResponse> call, final INetworkListener
            networkListener) {
        // A null call returns silently, and neither listener method is invoked.
        if (call == null) {
            return;
        }

        // When offline, failure is reported synchronously with the NO_NETWORK code and the
        // localized NO_INTERNET string, and no request is made.
        if (!CommonUtils.isInternetAvailable(mContext)) {
            networkListener.onFailure(ServerConstants.RESPONSE_CODE_NO_NETWORK, mContext.getString(R.string
                    .NO_INTERNET));
            return;
        }

        // The raw cast lets any Call whose type argument extends AWDataResponse be enqueued
        // through getJsonFromNetwork.
        getJsonFromNetwork((Call) call, networkListener);
    }

    public void subjectValidation(ServiceRequest serviceRequest, AWRequestConfigurationBody requestBodyConfiguration, final INetworkListener networkListener) {

        Call<AWResponseConfiguration> call =
                serviceRequest.subjectIdValidationRequest(requestBodyConfiguration);
        call.enqueue(new retrofit2.Callback<AWResponseConfiguration>() {
            @Override
            public void onResponse(Call<AWResponseConfiguration> call, retrofit2.Response<AWResponseConfiguration> response) {
                CommonUtils.logDebug("RESPONSE OF API : " + call.request() + " -- " + response.code());
                try {
                    // When the server sends an error body, its errorCode and errorMessage replace
                    // the HTTP code. If parsing fails, the HTTP code and message are reported
                    // instead.
                    if (response.errorBody() != null) {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        mFetchFailedCode = Integer.parseInt(jsonObject.get("errorCode").toString());
                        mFetchFailedMsg = jsonObject.get("errorMessage").toString();
                    } else {
                        mFetchFailedCode = response.code();
                        mFetchFailedMsg = response.message();
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    mFetchFailedCode = response.code();
                    mFetchFailedMsg = response.message();
                }
                // onSuccess is called for every server response, including error statuses.
                // Retrofit leaves body() null on unsuccessful responses, so callers have to tell
                // the two cases apart by the code. For example, a 400 response whose error body
                // carries errorCode 1002 arrives as code 1002 with a null body.
                networkListener.onSuccess(mFetchFailedCode, mFetchFailedMsg, response.headers(), response.body());
            }

            @Override
            public void onFailure(Call<AWResponseConfiguration> call, Throwable t) {
                CommonUtils.logDebug("FAILURE OF API : " + call.request() + " -- " + t.getMessage());
                // This path is taken only when no response arrived at all, and it reuses the
                // parsing-failed code.
                networkListener.onFailure(ServerConstants.RESPONSE_CODE_PARSING_FAILED, t.getMessage());

            }
        });
    }

    /**
     * The raw ResponseBody is handed to the callback without being read. The callback therefore
     * owns reading and closing the firmware stream.
     */
    public void initiateDownloadFirmware(ServiceRequest serviceRequest, String customStudyId, String companyId, final INetworkCallBack networkListener) {

        Call<ResponseBody> call = serviceRequest.downloadFirmware(customStudyId, companyId);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                CommonUtils.logDebug("RESPONSE OF API : " + call.request() + " -- " + response.code());
                networkListener.onSuccess(response.code(), response.message(), response.headers(), response.body());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonUtils.logDebug("FAILURE OF API : " + call.request() + " -- " + t.getMessage());
                networkListener.onFailure(ServerConstants.RESPONSE_CODE_PARSING_FAILED, t.getMessage());
            }
        });
    }

    /**
     * With Retrofit's default callback executor on Android, both callbacks run on the main thread.
     */
    private void getJsonFromNetwork(Call<AWDataResponse> call, final INetworkListener networkResponseCallBack) {
        call.enqueue(new retrofit2.Callback<AWDataResponse>() {
            @Override
            public void onResponse(Call<AWDataResponse> call, retrofit2.Response<AWDataResponse> response) {
                CommonUtils.logDebug("RESPONSE OF API : " + call.request() + " -- " + response.code());
                networkResponseCallBack.onSuccess(response.code(), response.message(), response.headers(), response.body());
            }

            @Override
            public void onFailure(Call<AWDataResponse> call, Throwable t) {
                CommonUtils.logDebug("FAILURE OF API : " + call.request() + " -- " + t.getMessage());
                networkResponseCallBack.onFailure(ServerConstants.RESPONSE_CODE_PARSING_FAILED, t.getMessage());
            }
        });
    }


}
