/*
 * Builds and caches one Retrofit instance whose base URL comes from the stored preferences. Its
 * Gson uses TokenCredentialsDeserializer for AWTokenCredentials. Its OkHttp client runs the
 * logging interceptor and then AuthenticatorInterceptor, and passes authentication challenges to
 * TokenAuthenticator. The base URL is read only when the cache is empty, so resetRetrofitClient
 * must be called after the stored base URL changes before the next getClient picks it up.
 */
package com.philips.respironics.actiwatch.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.philips.respironics.actiwatch.ActiwatchApplication;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.network.models.AWTokenCredentials;
import com.philips.respironics.actiwatch.network.parser.TokenCredentialsDeserializer;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Null until the first getClient call, and again after resetRetrofitClient.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(final ActiwatchApplication application) {
        if (retrofit == null) {
            String mBaseURL = getBaseUrl(application);

               GsonBuilder gsonBuilder = new GsonBuilder();
               gsonBuilder.registerTypeAdapter(AWTokenCredentials.class, new TokenCredentialsDeserializer());
               Gson gson = gsonBuilder.create();

            HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    /**
                     *  Custom logger for HTTP logging interceptor.
                     *  Appends data to file.
                     */
                    String fileContent = message + System.getProperty("line.separator");
                    SampleUtils.writeToFile(application.getApplicationContext(),fileContent,"htttplogs.doc");
                }
            };

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(logger);


                /**
                 * Logging interceptor for debugging server requests and responses; logging level is NONE.
                 */

            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Interceptors run in the order they are added, so the logger sees each request before
            // the Authorization header is set, and OkHttp consults TokenAuthenticator on 401
            // responses. Further down, NullOnEmptyConverterFactory is registered before the Gson
            // factory, so Retrofit asks it first for each body type.
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .addInterceptor(new AuthenticatorInterceptor(application))
                    .connectTimeout(15, TimeUnit.MINUTES)
                    .readTimeout(30,TimeUnit.SECONDS)
                    .writeTimeout(30,TimeUnit.SECONDS).authenticator(new TokenAuthenticator(application));

            /**
             * Set the retrofit Instance for performing the operations with data on server.
             */
            retrofit = new Retrofit.Builder()
                    .baseUrl(mBaseURL)
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addCallAdapterFactory(RetryCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client.build())
                    .build();
        }

        return retrofit;
    }


    public static void resetRetrofitClient()
    {
        // The next getClient then rebuilds both Retrofit and the OkHttp client using the base URL
        // stored at that moment.
        retrofit = null;
    }

    private static String getBaseUrl(ActiwatchApplication application)
    {
        AWPreferenceManager preferenceManager = new AWPreferenceManager(application.getApplicationContext());
        // Retrofit's baseUrl throws if this value is null or not a valid HTTP URL, so a base URL
        // must be stored before the first getClient.
        return preferenceManager.getBaseUrl();
    }
}
