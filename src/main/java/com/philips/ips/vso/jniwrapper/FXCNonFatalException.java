package com.philips.ips.vso.jniwrapper;

/**
 * Exception thrown for FXC error codes that are treated as non-fatal.
 */
public class FXCNonFatalException extends FXCException {
    /**
     * Package-private; raised only for the codes FXC lists as non-fatal.
     */
    FXCNonFatalException(int errID) {
        super(errID);
    }
}
