/*
 * Adds the session's token as the Authorization header on each request sent through the OkHttp
 * client it is registered with. Requests pass through unchanged while no token is stored.
 */
package com.philips.respironics.actiwatch.network;

import com.philips.respironics.actiwatch.ActiwatchApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthenticatorInterceptor implements Interceptor {

    ActiwatchApplication mApplication;

    public AuthenticatorInterceptor(ActiwatchApplication app)
    {
        mApplication = app;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // The token is read on every request, so a token saved later applies to the next call
        // without rebuilding the client.
        String token = mApplication.getSession().getToken();

        if (token != null)
        {
            Request newRequest;

            // Only requests to the TDR URL take the Bearer prefix.
            if (request.url().toString().equalsIgnoreCase(ServerConstants.getTdrUrl(mApplication)))
            {
                token = "Bearer "+token;
            }

            // header() replaces any Authorization value already on the request rather than adding
            // a second one.
            newRequest = request.newBuilder().header(ServerConstants.HEADER_AUTHORIZATION,
                    token).build();

            return chain.proceed(newRequest);
        }

        return chain.proceed(request);
    }
}
