/*
 * Holds a single, lazily created SHNCentral for the package. createSHNCentral builds it and
 * registers the Moonlight device definition. Both steps sit in one try block, so the definition is
 * registered only when creation succeeds. If Bluetooth hardware is unavailable, a toast and a log
 * entry are shown and the previous central is kept, which is null before any success.
 * getSHNCentral only returns the stored instance.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.content.Context;

import com.philips.pins.shinelib.SHNCentral;
import com.philips.pins.shinelib.exceptions.SHNBluetoothHardwareUnavailableException;
import com.philips.pins.shinepluginmoonshinelib.ShinePluginMoonLight;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

class SHNCentralProvider {

    private static SHNCentralProvider sShnCentralProvider;
    private SHNCentral mShnCentral;

    private SHNCentralProvider() {
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    static SHNCentralProvider getInstance() {
        if (sShnCentralProvider == null) {
            sShnCentralProvider = new SHNCentralProvider();
        }
        return sShnCentralProvider;
    }

    /**
     * Each successful call replaces the stored central with a newly built one.
     */
    void createSHNCentral(Context context) {
        CommonUtils.logDebug("TRYING TO CREATE SHN CENTRAL");
        SHNCentral.Builder builder = new SHNCentral.Builder(context);
        try {
            mShnCentral = builder.create();
            mShnCentral.registerDeviceDefinition(ShinePluginMoonLight.getSHNDeviceDefinitionInfo());
            CommonUtils.logDebug("SUCCESSFULLY CREATED SHN CENTRAL : " + mShnCentral);
        } catch (SHNBluetoothHardwareUnavailableException e) {
            e.printStackTrace();
            CommonUtils.showToast(context, e.getMessage());
            CommonUtils.logDebug(" FAILED CREATING SHN CENTRAL : " + e.getMessage());
        }
    }

    SHNCentral getSHNCentral() {
        return mShnCentral;
    }
}
