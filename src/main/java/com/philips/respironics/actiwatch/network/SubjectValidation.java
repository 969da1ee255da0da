/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.philips.respironics.actiwatch.network;

public class SubjectValidation {
}
