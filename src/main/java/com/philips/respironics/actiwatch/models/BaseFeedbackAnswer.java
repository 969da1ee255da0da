package com.philips.respironics.actiwatch.models;

/**
 * Common base of the feedback answer models (options, range, open text).
 */
public abstract class BaseFeedbackAnswer {
}
