package com.philips.pins.packetcommunication;

public interface ILogSynchronization {

    /**
     * A listener must be set before Start, or the log items have nowhere to go.
     */
    void SetEventsListener(ILogSynchronizationEvents listener);

    // Request asking the BnP to send back its logs.
    // Identifies the oldest log index that is of interest to selected parameters (like measurement type...).
    void Start(LogStore selectedLogs, int startItemIndex);

	/*	NEW_LOG_ITEM_IND_VAR_SIZE packet will be sent for each log item until the last log item will be reached.
		LOG_SYNCHRONIZATION_DONE_REQ will be sent  acknowledging each of these packets will be send for each of
		the NEW_LOG_ITEM_IND_VAR_SIZE packets	*/

    // Answered by the SupportedDataFields event
    void GetSupportedDataFields();

    // Acks successful sync
    void SynchronizationDone();

    // Used to cancel synchronization
    void Abort();

}
