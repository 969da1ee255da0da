/*
 * Adds no fields of its own and serializes only what AWRequestBaseData holds.
 */
package com.philips.respironics.actiwatch.network.models;

public class AWRequestSleep extends AWRequestBaseData {
}
