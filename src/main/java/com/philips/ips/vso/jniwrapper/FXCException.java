package com.philips.ips.vso.jniwrapper;

/**
 * Base class for errors returned by the FXC library.
 */
public class FXCException extends Exception {
    /* Error ID, returned from the FXC library */
    public int id;

    /**
     * Protected so only subclasses carry a specific error ID.
     */
    protected FXCException(final int errID) {
        id = errID;
    }
}
