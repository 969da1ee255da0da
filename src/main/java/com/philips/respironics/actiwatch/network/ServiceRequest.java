/*
 * Retrofit interface declaring the server endpoints. These are a TDR push to a caller-supplied
 * absolute URL, configuration, acknowledgement and profile requests, access-token retrieval, two
 * status confirmations, and firmware download. When the interface is created from the Retrofit
 * instance built in RetrofitClient, relative paths resolve against the stored base URL and every
 * request passes through AuthenticatorInterceptor.
 */
package com.philips.respironics.actiwatch.network;

import com.philips.respironics.actiwatch.network.models.AWDataResponse;
import com.philips.respironics.actiwatch.network.models.AWRequestConfigurationBody;
import com.philips.respironics.actiwatch.network.models.AWRequestPasConfirmationBody;
import com.philips.respironics.actiwatch.network.models.AWResponseConfiguration;
import com.philips.respironics.actiwatch.network.models.AWResponsePassConfirmation;
import com.philips.respironics.actiwatch.network.models.AWTdrRequestBody;
import com.philips.respironics.actiwatch.network.models.AWToken;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * All http rest takes place here.
 */

public interface ServiceRequest {

    // Push for TDR.
    @POST
    @Headers({"api-version:5", "Content-Type:application/json"})
    Call<AWDataResponse> pushToTdrRequest(@Url String url, @Body
            AWTdrRequestBody pushToTDRRequest);


    /**
     * Matches the path on getAccessToken; as an interface field it is implicitly public static
     * final.
     */
    String PASS_TOKEN_URL = "/pass/auth/iam/token";

    // Generic request to fetch the new configuration also used when updating existing subject.
    @Headers("Content-Type:application/json")
    @POST("/pass/api/mobile/subject/newconfig")
    Call<AWResponseConfiguration> getNewConfigRequest(@Body AWRequestConfigurationBody awRequestConfigurationBody);

    // Request to fetch access token to be able to push to TDR.
    @POST("/pass/auth/iam/token")
    @Headers("Content-Type:application/json")
    Call<AWToken> getAccessToken(@Body AWRequestConfigurationBody awRequestConfigurationBody);


    /**
     * Without a leading slash, Retrofit resolves this path relative to the base URL's path,
     * whereas the leading-slash paths replace that path entirely.
     */
    @POST("pass/api/sleepdata/process/status")
    @Headers("Content-Type:application/json")
    Call<AWResponseConfiguration> confirmPasForSleepDataPushToTdr(@Body AWRequestPasConfirmationBody
                                                                          awRequestConfigurationBody);

    @Headers("Content-Type:application/json")
    @POST("/pass/api/mobile/subject/acknowledge")
    Call<AWResponseConfiguration> acknowledgeConfigurationToPass(@Body
                                                                         AWRequestConfigurationBody awRequestConfigurationBody);

    /**
     * max = 2 overrides the Retry default of 3, and the JSON array response is converted into a
     * list.
     */
    @POST("/pass/api/data/process/status")
    @Headers("Content-Type:application/json")
    @Retry(max = 2)
    Call<List<AWResponsePassConfirmation>> confirmPasForTdrPush(@Body AWRequestPasConfirmationBody
                                                                 awRequestConfigurationBody);

    /**
     * Retrofit URL-encodes both values into their path segments, and the body comes back as a raw
     * ResponseBody.
     */
    @GET("/pass/api/mobile/firmware/{language}/{version}")
    @Headers("Content-Type:application/json")
    Call<ResponseBody> downloadFirmware(
            @Path("language") String language,
            @Path("version") String version);

    @POST("/pass/api/mobile/subject/profile")
    @Headers("Content-Type:application/json")
    Call<AWResponseConfiguration> subjectIdValidationRequest(@Body
                                                                     AWRequestConfigurationBody awRequestConfigurationBody);

    /**
     * Matches the path on confirmPasForTdrPush.
     */
    final String PASS_CONFIRMATION = "/pass/api/data/process/status";
}
