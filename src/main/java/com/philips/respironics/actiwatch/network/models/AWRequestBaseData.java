package com.philips.respironics.actiwatch.network.models;

/**
 * Common base type of the data items sent in the request blob.
 */
public class AWRequestBaseData {
}
