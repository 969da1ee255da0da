package com.philips.respironics.actiwatch.models;

/**
 * Abstract model to handle DecoratedData
 */
public abstract class ObservationDecoratedData {
}
