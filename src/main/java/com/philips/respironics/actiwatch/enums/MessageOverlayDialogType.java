/*
 * Binds each dialog kind to a string resource id set at construction; getType returns that id, not
 * the ordinal, so callers match kinds by resource id.
 */
package com.philips.respironics.actiwatch.enums;

import com.philips.respironics.actiwatch.R;

/**
 * Kinds of MessageOverlayDialog; the type travels in the dialog arguments as a string resource id.
 */
public enum MessageOverlayDialogType {
    DIALOG_TYPE(R.string.DIALOG),
    SIMPLE_MESSAGE(R.string.SIMPLE_MESSAGE),
    CONFIRMATION(R.string.CONFIRMATION);

    private final int mType;

    MessageOverlayDialogType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
