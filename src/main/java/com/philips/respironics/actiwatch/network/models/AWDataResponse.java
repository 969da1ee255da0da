package com.philips.respironics.actiwatch.network.models;

/**
 * Response from the server when sending data blob.
 */
public abstract class AWDataResponse {
}
