/*
 * Contract for a config capability: register an update listener, report a config code, expose
 * IConfig event handling and push configuration through an IConfig.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.IConfigEvents;

public interface ConfigCapability {

    interface UpdatedListener {
        void onUpdate();
    }

    void setUpdateListener(UpdatedListener updateListener);

    String getConfigCode();

    IConfigEvents getEventsListener();

    void pushConfig(IConfig configInterface);
}
