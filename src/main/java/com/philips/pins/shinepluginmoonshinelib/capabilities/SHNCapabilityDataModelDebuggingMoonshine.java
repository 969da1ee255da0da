/*
 * Bridges a data-model debugging capability onto a remote debugger object. Input strings are
 * wrapped and sent to the debugger, and the debugger's output comes back through an events
 * listener that forwards the text to the registered result listener. The debugger is injected
 * through setIRemoteDebugger, which also registers that events listener. Until a debugger is set,
 * setEnabled and writeInput do nothing, and clearing it reports a lost connection to the output
 * listener.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.IRemoteDebugger;
import com.philips.pins.packetcommunication.IRemoteDebuggerEvents;
import com.philips.pins.packetcommunication.PCString;
import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDataModelDebugging;
import com.philips.pins.shinelib.utility.SHNLogger;

/**
 * SHNCapabilityDataModelDebuggingMoonshine is the Moonshine-implementation of {@link com.philips.pins.shinelib.capabilities.SHNCapabilityDataModelDebugging}
 */
public class SHNCapabilityDataModelDebuggingMoonshine implements SHNCapabilityDataModelDebugging {
    /**
     * Receives each output text from the debugger; it may be null, in which case output is
     * dropped.
     */
    private ResultListener<String> outputListener;
    private IRemoteDebugger remoteDebugger;

    /**
     * Specific for the Moonshine implementation
     */
    public void setIRemoteDebugger(IRemoteDebugger remoteDebugger) {
        this.remoteDebugger = remoteDebugger;
        if (remoteDebugger != null) {
            remoteDebugger.SetEventsListener(eventsListener);
        } else if (outputListener != null) {
            outputListener.onActionCompleted(null, SHNResult.SHNErrorConnectionLost);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (remoteDebugger != null) {
            remoteDebugger.Enable(enabled);
        }
    }

    @Override
    public void writeInput(String input) {
        if (remoteDebugger != null) {
            remoteDebugger.Input(new PCString(input));
        }
    }

    @Override
    public void setOutputListener(ResultListener<String> listener) {
        outputListener = listener;
    }

    /**
     * Registered on each new debugger; it routes output to whatever outputListener is current at
     * the time the output arrives.
     */
    private IRemoteDebuggerEvents eventsListener = new IRemoteDebuggerEvents() {
        @Override
        public void Output(PCString text) {
            if (outputListener != null) {
                if (text != null) {
                    outputListener.onActionCompleted(text.getText(), SHNResult.SHNOk);
                } else {
                    // A null text is reported as an invalid response rather than as an empty
                    // string.
                    outputListener.onActionCompleted(null, SHNResult.SHNErrorInvalidResponse);

                }
            }
        }
        @Override
        public void ConfirmEnable(boolean b) {
            SHNLogger.d("DataModelDebugging", "ConfirmEnable() called with: " + "enabled = [" + b + "]");
        }
    };
}
