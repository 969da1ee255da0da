/*
 * Turns system connectivity broadcasts into ON or OFF callbacks for a single listener.
 * registerBroadcastReceiver wraps the listener in an InternetBroadcastReceiver and registers it on
 * the stored Context for CONNECTIVITY_ACTION. unregisterBroadcastReceiver removes that same
 * receiver. Call the two in pairs, because the field keeps only the most recently created
 * receiver.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetStateChangeManager {

    private Context mContext;
    private InternetBroadcastReceiver mInternetBroadcastReceiver;

    public enum InternetState {
        OFF,
        ON
    }

    public InternetStateChangeManager(Context context) {
        mContext = context;
    }

    public void registerBroadcastReceiver(IInternetStateChangeListener internetStateChangeListener) {
        mInternetBroadcastReceiver = new InternetBroadcastReceiver(internetStateChangeListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The permission argument limits delivery to broadcasters that hold that permission.
        mContext.registerReceiver(mInternetBroadcastReceiver, intentFilter, "permission.ALLOW_BROADCAST", null);
    }

    public void unregisterBroadcastReceiver() {
        try {
            mContext.unregisterReceiver(mInternetBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CommonUtils.logDebug("ERROR WHILE UNREGISTERING INTERNET RECEIVER : " + e.getMessage());
        }
    }

    public interface IInternetStateChangeListener {
        void stateChanged(InternetState state);
    }

    class InternetBroadcastReceiver extends BroadcastReceiver {

        private IInternetStateChangeListener mInternetStateChangeListener;

        InternetBroadcastReceiver(IInternetStateChangeListener internetStateChangeListener) {
            mInternetStateChangeListener = internetStateChangeListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // Devices without the given network type return no network info
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
                NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;

                // ON is reported when Wi-Fi is connected, or when both types report and mobile is
                // connected while Wi-Fi is not. OFF is reported when Wi-Fi reports not connected
                // and mobile is absent or not connected. With no Wi-Fi info at all, neither branch
                // fires and the listener hears nothing. For example, Wi-Fi DISCONNECTED with
                // mobile CONNECTED gives ON, while missing Wi-Fi info with mobile CONNECTED gives
                // no call.
                if ((wifi != null && mobile != null && NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED == mobile)
                        || (wifi != null && NetworkInfo.State.CONNECTED == wifi)) {
                    mInternetStateChangeListener.stateChanged(InternetState.ON);
                } else if (wifi != null && NetworkInfo.State.CONNECTED != wifi && (mobile == null || NetworkInfo.State.CONNECTED != mobile)) {
                    mInternetStateChangeListener.stateChanged(InternetState.OFF);
                }
            }
        }
    }
}
