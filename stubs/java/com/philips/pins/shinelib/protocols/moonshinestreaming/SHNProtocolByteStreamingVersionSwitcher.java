// Stand-in for the BLE library's streaming protocol: passes reports between the plug-in and the
// streaming service, each hop posted on the handler so neither side is called back from inside its own call.
package com.philips.pins.shinelib.protocols.moonshinestreaming;

import android.os.Handler;

import com.philips.pins.shinelib.services.SHNServiceMoonshineStreaming;

public class SHNProtocolByteStreamingVersionSwitcher implements SHNProtocolMoonshineStreaming {
    private final SHNServiceMoonshineStreaming shnServiceMoonshineStreaming;
    private final Handler handler;
    private SHNProtocolMoonshineStreamingListener shnProtocolMoonshineStreamingListener;

    public SHNProtocolByteStreamingVersionSwitcher(SHNServiceMoonshineStreaming shnServiceMoonshineStreaming, Handler handler) {
        this.shnServiceMoonshineStreaming = shnServiceMoonshineStreaming;
        this.handler = handler;
    }

    @Override
    public void setShnProtocolMoonshineStreamingListener(SHNProtocolMoonshineStreamingListener shnProtocolMoonshineStreamingListener) {
        this.shnProtocolMoonshineStreamingListener = shnProtocolMoonshineStreamingListener;
    }

    @Override
    public void sendData(final byte[] data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                shnServiceMoonshineStreaming.sendData(data);
            }
        });
    }

    @Override
    public void transitionToReady() {
        shnServiceMoonshineStreaming.transitionToReady();
    }

    @Override
    public void onServiceAvailable() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shnProtocolMoonshineStreamingListener != null) {
                    shnProtocolMoonshineStreamingListener.onProtocolAvailable();
                }
            }
        });
    }

    @Override
    public void onServiceUnavailable() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shnProtocolMoonshineStreamingListener != null) {
                    shnProtocolMoonshineStreamingListener.onProtocolUnavailable();
                }
            }
        });
    }

    @Override
    public void onReportReceived(final byte[] report) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shnProtocolMoonshineStreamingListener != null) {
                    shnProtocolMoonshineStreamingListener.onDataReceived(report);
                }
            }
        });
    }
}
