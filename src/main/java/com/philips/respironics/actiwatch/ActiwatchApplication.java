/*
 * At process start, this Application builds a preference manager and initialises the ShineLib
 * central and paired device. It then exposes a lazily created Session whose token, subject id and
 * date-of-birth reads and writes go straight to that preference manager. getServiceRequest builds
 * a Retrofit proxy for ServiceRequest from RetrofitClient on each call. Session methods
 * dereference mAwPreferenceManager, so they must not run before onCreate has assigned it.
 */
package com.philips.respironics.actiwatch;

import android.app.Application;

import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.awshinelib.ShineLibManager;
import com.philips.respironics.actiwatch.network.RetrofitClient;
import com.philips.respironics.actiwatch.network.ServiceRequest;
import com.philips.respironics.actiwatch.network.session.Session;

public class ActiwatchApplication extends Application {

    private static final String BASE_URL = "https://dummy";
    private ServiceRequest mServiceRequest;
    private Session mSession;
    private AWPreferenceManager mAwPreferenceManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the ShineLib calls and before any Session use, since every Session method
        // reads or writes through it.
        mAwPreferenceManager = new AWPreferenceManager(getApplicationContext());
        ShineLibManager.initSHNCentral(getApplicationContext());
        ShineLibManager.initPairedDevice(getApplicationContext());
    }

    public Session getSession() {
        if (mSession == null) {
            // Created on the first call and cached in mSession. The anonymous Session holds no
            // fields of its own; each call delegates to mAwPreferenceManager.
            mSession = new Session() {

                @Override
                public boolean isLoggedIn() {
                    // Logged in means only that the stored token is non-null, so an empty-string
                    // token still counts as logged in.
                    return mAwPreferenceManager.getAuthorizationToken() != null;
                }

                @Override
                public void invalidate() {

                }

                @Override
                public void saveToken(String token) {
                    mAwPreferenceManager.setAuthorizationToken(token);
                }

                @Override
                public String getToken() {
                    return mAwPreferenceManager.getAuthorizationToken();
                }

                @Override
                public void saveSubjectId(String token) {
                    mAwPreferenceManager.setAuthorizationSubjectId(token);
                }

                @Override
                public String getSubjectId() {
                    return mAwPreferenceManager.getAuthorizationSubjectId();
                }

                @Override
                public void saveDob(String token) {
                    mAwPreferenceManager.setAuthorizationDob(token);
                }

                @Override
                public String getDob() {
                    return mAwPreferenceManager.getAuthorizationDob();
                }

                @Override
                public void saveSerialNumber(String token) {
                    mAwPreferenceManager.getPersistentSerialNumber(AWPreferenceManager.SERIALNUMBER.PROCESSED);
                }

                @Override
                public String getSerialNumber() {
                    return mAwPreferenceManager.getPersistentSerialNumber(AWPreferenceManager.SERIALNUMBER.PROCESSED);
                }
            };
        }
        return mSession;
    }

    public ServiceRequest getServiceRequest() {
        // A new proxy is created on every call rather than cached. Passing this gives
        // RetrofitClient the application instance as its context.
        return RetrofitClient.getClient(this).create(ServiceRequest.class);
    }

    public void init() {

    }
}
