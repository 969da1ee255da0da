/*
 * Adds one text field to ObservationDecoratedData; the setter keeps the given string, null
 * included.
 */
package com.philips.respironics.actiwatch.models;

/**
 * Text of a section header row on the dashboard.
 */
public class HeaderDecoratedData extends ObservationDecoratedData {

    private String mText;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }
}
