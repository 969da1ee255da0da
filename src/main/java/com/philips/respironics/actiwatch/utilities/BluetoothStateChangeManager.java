/*
 * Lets a caller follow Bluetooth adapter on/off changes through a small listener.
 * registerBroadcastReceiver wraps the listener in a receiver for ACTION_STATE_CHANGED and
 * registers it on the stored context. unregisterBroadcastReceiver removes it, logging rather than
 * throwing if it is not registered. The receiver maps the adapter's four state codes to
 * BluetoothState values and calls the listener.
 */
package com.philips.respironics.actiwatch.utilities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BluetoothStateChangeManager {

    private BluetoothBroadcastReceiver mBluetoothBroadcastReceiver;
    private Context mContext;

    public BluetoothStateChangeManager(Context context) {
        this.mContext = context;
    }

    /**
     * Each call creates a new receiver and replaces the stored reference, so unregister removes
     * only the latest one; pair each register with one unregister.
     */
    public void registerBroadcastReceiver(IBluetoothStateChangeListener listener) {
        mBluetoothBroadcastReceiver = new BluetoothBroadcastReceiver(listener);
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // ACTION_STATE_CHANGED is a protected broadcast, so only the system can deliver it here.
        mContext.registerReceiver(mBluetoothBroadcastReceiver, intentFilter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered; it
     * is logged and swallowed, so calling this twice does not crash.
     */
    public void unregisterBroadcastReceiver() {
        try {
            mContext.unregisterReceiver(mBluetoothBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CommonUtils.logDebug("ERROR WHILE UNREGISTERING BLUETOOTH RECEIVER : " + e.getMessage());
        }
    }

    /**
     * Each receiver holds the listener it was built with.
     */
    class BluetoothBroadcastReceiver extends BroadcastReceiver {

        private IBluetoothStateChangeListener mBluetoothStateChangeListener;

        BluetoothBroadcastReceiver(IBluetoothStateChangeListener listener) {
            this.mBluetoothStateChangeListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is missing; it and any other code match no
                // case, so the listener is not called.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        mBluetoothStateChangeListener.stateChanged(BluetoothState.OFF);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        mBluetoothStateChangeListener.stateChanged(BluetoothState.ON);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        mBluetoothStateChangeListener.stateChanged(BluetoothState.TURNING_OFF);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        mBluetoothStateChangeListener.stateChanged(BluetoothState.TURNING_ON);
                        break;
                }
            }
        }
    }

    public interface IBluetoothStateChangeListener {
        void stateChanged(BluetoothState state);
    }

    public enum BluetoothState {
        OFF, ON, TURNING_OFF, TURNING_ON
    }
}
