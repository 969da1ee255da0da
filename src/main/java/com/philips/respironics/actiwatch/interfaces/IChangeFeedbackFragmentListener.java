package com.philips.respironics.actiwatch.interfaces;

/**
 * Interface to communicate between Fragments.
 */
public interface IChangeFeedbackFragmentListener {

    /**
     * Called with no arguments, so the receiver must already know which feedback fragment to
     * switch to.
     */
    void onFeedbackFragmentChangeListener();
}
