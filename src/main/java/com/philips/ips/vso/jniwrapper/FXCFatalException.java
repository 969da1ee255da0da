package com.philips.ips.vso.jniwrapper;

/**
 * Exception thrown as result of a received fatal error code.
 * */
public class FXCFatalException extends FXCException {
    /**
     * Package-private so only the wrappers create these from native codes.
     */
    FXCFatalException(int errID) {
        super(errID);
    }
}
