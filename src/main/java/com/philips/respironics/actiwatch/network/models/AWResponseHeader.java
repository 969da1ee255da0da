/*
 * An empty response type with no fields, so Gson maps nothing into it.
 */
package com.philips.respironics.actiwatch.network.models;

public class AWResponseHeader {
}
