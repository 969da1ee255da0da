/*
 * Callbacks for firmware upload and deploy outcomes; upload progress arrives as a float.
 */
package com.philips.respironics.actiwatch.interfaces;

public interface IOnFirmwareChangeListener {
    void onFirmwareUploadSuccess();

    void onFirmwareUploadProgress(float progress);

    void onDeployCompleted();

    void OnDeployFailed();

    void onFirmwareUploadFailed();
    void onFirmwareAborted();
}
