/*
 * Callbacks that fragments use to report flow events upward, such as agreement steps,
 * verification, passcode checks, pairing with a chosen SHNDevice and unpairing.
 */
package com.philips.respironics.actiwatch.interfaces;

import com.philips.pins.shinelib.SHNDevice;

/**
 * Interface to communicate between Fragments.
 */
public interface IChangeFragmentListener {

    void onEulaAgreed();

    void pairButtonClicked(SHNDevice shnDevice);

    void onSplashScreenCompleted();

    void onPrivacyNoticeLinkClicked();

    void onPrivacyNoticeAgreed();

    void onSubjectIdVerified();

    void onPasscodeCheckCompleted();

    void onPairingFailed();

    void onUnpairClicked();
}
