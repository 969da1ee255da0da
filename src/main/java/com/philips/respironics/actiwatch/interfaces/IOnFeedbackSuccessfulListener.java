package com.philips.respironics.actiwatch.interfaces;

/**
 * Interface to communicate between Fragments.
 */
public interface IOnFeedbackSuccessfulListener {
    /**
     * Signals that feedback submission succeeded.
     */
    void onFeedbackSuccessfulSubmitted();
}
