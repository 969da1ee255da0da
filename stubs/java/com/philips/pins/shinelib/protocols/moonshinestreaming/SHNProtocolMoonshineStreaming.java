// Stand-in for the BLE library's streaming protocol the plug-in's packet layer sits on.
package com.philips.pins.shinelib.protocols.moonshinestreaming;

import com.philips.pins.shinelib.services.SHNServiceMoonshineStreaming;

public interface SHNProtocolMoonshineStreaming extends SHNServiceMoonshineStreaming.SHNServiceMoonshineStreamingListener {

    interface SHNProtocolMoonshineStreamingListener {
        void onDataReceived(byte[] data);

        void onProtocolAvailable();

        void onProtocolUnavailable();
    }

    void setShnProtocolMoonshineStreamingListener(SHNProtocolMoonshineStreamingListener shnProtocolMoonshineStreamingListener);

    /** One report of at most 19 bytes. */
    void sendData(byte[] data);

    /** Every layer above is ready; the device becomes Connected. */
    void transitionToReady();
}
