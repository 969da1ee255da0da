/*
 * Obtains an access token from the server's token endpoint in two ways. The asynchronous path
 * stores the token and the subject's credentials in preferences and reports through an
 * INetworkListener; the synchronous path saves the token in the session and returns it.
 * getInstance hands out one shared instance, so every request made through it shares the failure
 * code and message fields. On failure, the asynchronous path reports the HTTP status, a server
 * error code from the error body, or a network failure constant.
 */
package com.philips.respironics.actiwatch.network;

import com.philips.respironics.actiwatch.ActiwatchApplication;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.network.models.AWRequestConfigurationBody;
import com.philips.respironics.actiwatch.network.models.AWToken;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AWTokenManager {

    /**
     * Created on the first getInstance call; the app argument plays no part in building it.
     */
    private static AWTokenManager sTokenManager ;

    public static AWTokenManager getInstance(ActiwatchApplication app)
    {
        if (sTokenManager == null)
        {
           sTokenManager = new AWTokenManager();
        }
        return sTokenManager;

    }


    public void getAccessTokenFromProfile( final ActiwatchApplication app,  final AWRequestConfigurationBody
            awRequestConfigurationBody,  final INetworkListener listener)
    {
        final Call<AWToken> awTokenCall = app.getServiceRequest().getAccessToken(awRequestConfigurationBody);

        // enqueue sends the request without blocking, and Retrofit later calls exactly one of
        // onResponse or onFailure.
        awTokenCall.enqueue(new Callback<AWToken>() {
            @Override
            public void onResponse(Call<AWToken> call, Response<AWToken> response) {
                // Only exactly 200 counts as success, so other 2xx statuses such as 201 go to the
                // error branch.
                if (response.code() == 200) {

                    AWPreferenceManager manager = new AWPreferenceManager(app.getApplicationContext());
                    manager.setAuthorizationToken(response.body().getAccessToken());
                    // The subject id, date of birth and serial number come from the request body,
                    // not the response, so preferences record the credentials that earned this
                    // token.
                    manager.setAuthorizationSubjectId(awRequestConfigurationBody.getSubjectId());
                    manager.setAuthorizationDob(awRequestConfigurationBody.getDateOfBirth());
                    manager.setAuthSerialNumber(awRequestConfigurationBody.getSerialNumber());

                    // A token fetch has no data model to deliver, so the listener receives null as
                    // the model.
                    listener.onSuccess(response.code(),response.message(),response.headers(),null);
                }
             else {

                    // The HTTP status and message are the defaults, and they stand when there is
                    // no error body or it fails to parse.
                    mTokenFetchFailedCode = response.code();
                    mTokenFetchFailedMsg = response.message();
                    try {

                        String errorBody = response.errorBody() != null ? response.errorBody().string() : null;
                        JSONObject json = null;

                        if (errorBody != null) {

                            json = new JSONObject(errorBody.trim());
                            // The error body must be a JSON object with errorCode and
                            // errorMessage. If it can't be parsed, the HTTP code and message are
                            // reported.
                            mTokenFetchFailedCode = Integer.parseInt(json.get("errorCode").toString());
                            mTokenFetchFailedMsg = json.get("errorMessage").toString();

                            // Only server error 5001 is passed on as is; other errors report the HTTP status.
                            if (mTokenFetchFailedCode != 5001) {
                                // For example, errorCode 5001 in the body reports 5001 with the
                                // body's errorMessage, while errorCode 4001 on an HTTP 400 reports
                                // 400 with the HTTP message.
                                mTokenFetchFailedCode = response.code();
                                mTokenFetchFailedMsg = response.message();
                            }
                        }
                    } catch (IOException | JSONException e) {
                        // A read or parse failure is only logged; whatever values were set before
                        // it are reported, which can pair a parsed code with the HTTP message.
                        e.printStackTrace();
                    }
                    listener.onFailure(mTokenFetchFailedCode,mTokenFetchFailedMsg);
                }
            }

            @Override
            public void onFailure(Call<AWToken> call, Throwable t) {

                // Retrofit calls this for transport and conversion failures, such as no connection
                // or a timeout, which are reported as RESPONSE_CODE_PARSING_FAILED with the
                // exception text.
                mTokenFetchFailedCode = ServerConstants.RESPONSE_CODE_PARSING_FAILED;
                mTokenFetchFailedMsg = t.getMessage();

                listener.onFailure(mTokenFetchFailedCode, mTokenFetchFailedMsg);
            }
        });
        }


    /**
     * Each failure callback writes these just before calling onFailure; because the instance is
     * shared, they hold the most recent failure.
     */
    private int mTokenFetchFailedCode;
    private String mTokenFetchFailedMsg;

    /**
     *  Force fetch token in synchronous request.
     *  should be called only in Background thread
     *
     */
    public synchronized String getAuthToken(final ActiwatchApplication app,final     AWRequestConfigurationBody
            awRequestConfigurationBody)
    {
        final Call<AWToken> awTokenCall = app.getServiceRequest().getAccessToken(awRequestConfigurationBody);
        String token = null;
        AWToken awToken = null;
        try {
             // execute blocks until the response arrives, and body() is null on a non-2xx status,
             // so error statuses also yield a null token; synchronized lets only one such fetch
             // run at a time on this instance.
             awToken = awTokenCall.execute().body();
        } catch (Exception e) {
            // A failed call leaves the token null.
        }
        if(awToken!=null && awToken.getAccessToken() !=null )
        {
            token = awToken.getAccessToken();
            // Unlike the asynchronous path, this stores the token in the session, where
            // AuthenticatorInterceptor reads it for later requests; preferences are left
            // untouched.
            app.getSession().saveToken(token);
        }
        // Null when the call throws, the status is an error, or the body has no access token.
        return token;
    }
}
