/*
 * Lets OkHttp retry a request that got a 401, by fetching a fresh token from AWTokenManager using
 * the serial number, subject id and date of birth stored in AWPreferenceManager. Returning null
 * tells OkHttp to give up and pass the 401 response on.
 */
package com.philips.respironics.actiwatch.network;

import com.philips.respironics.actiwatch.ActiwatchApplication;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.network.models.AWRequestConfigurationBody;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

class TokenAuthenticator implements Authenticator {

    ActiwatchApplication mApplication;

    public TokenAuthenticator(ActiwatchApplication application) {
        mApplication = application;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // Locking on the class makes concurrent 401s, across all instances, refresh tokens one at
        // a time.
        synchronized (TokenAuthenticator.class) {
            if (response.code() == 401) {
                // Skips requests that carried no Authorization header and calls to the token
                // endpoint itself, so a failing token request does not start another refresh.
                if (checkReAuthorizeNeeded(response)) {
                    String newToken = getNewToken();
                    // Only an exact, case-insensitive match on the TDR URL gets the "Bearer "
                    // prefix; other requests receive the raw token.
                    if(newToken != null && response.request().url().toString().equalsIgnoreCase(ServerConstants.getTdrUrl(mApplication))){
                        newToken = "Bearer " +newToken;
                    }
                    if (newToken != null) {
                        return response
                                .request()
                                .newBuilder()
                                .header("Authorization", newToken)
                                .build();
                    }
                }
            }
            return null;
        }
    }

    private boolean checkReAuthorizeNeeded(Response response) {
        return response.request().header("Authorization") != null
                && !response.request().url().toString().contains("/pass/auth/iam/token");
    }

    private String getNewToken() {
        // Returns null when no application was given, which makes authenticate give up;
        // getRequestConfigurationBody is only reached when mApplication is non-null.
        return (mApplication != null) ?
                AWTokenManager.getInstance(mApplication).getAuthToken(mApplication, getRequestConfigurationBody()) :
                null;
    }

    private AWRequestConfigurationBody getRequestConfigurationBody(){
        AWRequestConfigurationBody body = new AWRequestConfigurationBody();
        AWPreferenceManager pm = new AWPreferenceManager(mApplication.getApplicationContext());
        body.setSerialNumber(pm.getAuthSerialNumber());
        body.setSubjectId(pm.getAuthorizationSubjectId());
        body.setDateOfBirth(pm.getAuthorizationDob());
        return body;
    }
}
