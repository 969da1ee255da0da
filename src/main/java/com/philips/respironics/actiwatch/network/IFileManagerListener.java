/*
 * Callback pair for a file operation: onSuccess with no data, or onFailure with a message.
 */
package com.philips.respironics.actiwatch.network;

public interface IFileManagerListener {
    void onSuccess();
    void onFailure(String errorMessage);
}
