/*
 * Single no-argument callback signalling that a database save has completed.
 */
package com.philips.respironics.actiwatch.interfaces;

public interface ISaveToDBCompleteListener {
    void onSaveToDBCompleted();
}
