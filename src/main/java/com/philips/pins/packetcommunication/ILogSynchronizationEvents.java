/*
 * Log synchronization callbacks: items with a live index, a start that is confirmed with an index
 * range or denied, the log end, the abort confirmation and the supported fields.
 */
package com.philips.pins.packetcommunication;

public interface ILogSynchronizationEvents {

    void NotifyLogItem(PCLogItem logItem, int liveLogIndex);

    // Response to Start
    void ConfirmStart(int startIndex, int endIndex);

    void DenyStart();

    void NotifyLogEnd(PCLogItem logItem);

    // Response to Abort
    void ConfirmAbort();

    void SupportedDataFields(AllDataFieldInfo supportedData);

}
