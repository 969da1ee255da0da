package com.philips.respironics.actiwatch.interfaces;

/**
 * Interface to communicate between Fragments.
 */
public interface IChangeUnpromptedFeedbackFragmentListener {

    /**
     * Called with no arguments, so the receiver decides the next unprompted feedback fragment
     * itself.
     */
    void onUnpromptedFeedbackFragmentChangeListener();
}
