/*
 * Exposes the native FXC calls as Java methods that return arrays and turn integer codes into
 * exceptions. All calls go through one NativeFXC object whose instance buffer carries library
 * state between calls, and each output arrives through a fresh ByteArrayContainer.
 */
package com.philips.ips.vso.jniwrapper;

/**
 * Wraps the native FXC library calls and turns their
 * error codes into exceptions.
 */
public class FXC {
    private final static String TAG = FXC.class.getName();
    private NativeFXC fxc;

    public FXC(final byte[] fxcInstance) throws FXCFatalException {
        fxc = new NativeFXC(fxcInstance);
    }

    /**
     * Returns a copy, so later calls do not change the saved buffer.
     */
    public byte[] getInstance() {
        return fxc.cloneInstance();
    }

    public byte[] listRequiredMetrics() throws FXCException {
        final ByteArrayContainer container = new ByteArrayContainer();
        throwFXCException(fxc.listRequiredMetrics(container));
        return container.getArray();
    }

    /**
     * A null metric is skipped without a native call; an empty array reaches the native wrapper,
     * which returns -1, thrown here as fatal.
     */
    public void setMetric(final byte[] fxcMetric) throws FXCFatalException, FXCNonFatalException {
        if (fxcMetric == null)
            return;
        throwFXCException(fxc.setMetric(fxcMetric));
    }

    public void process() throws FXCFatalException, FXCNonFatalException {
        throwFXCException(fxc.process());
    }

    public byte[] listUpdatedMetrics() throws FXCException {
        final ByteArrayContainer container = new ByteArrayContainer();
        throwFXCException(fxc.listUpdatedMetrics(container));
        return container.getArray();
    }

    /**
     * Unlike the list and set calls, any nonzero code here is fatal.
     */
    public byte[] getMetric(final byte metricType) throws FXCFatalException {
        final ByteArrayContainer container = new ByteArrayContainer();
        throwFXCFatalException(fxc.getMetric(metricType, container));
        return container.getArray();
    }

    /**
     * Drops the wrapper after a successful terminate, so any later call throws
     * NullPointerException; on failure the exception leaves it in place.
     */
    public void terminate() throws FXCFatalException {
        throwFXCFatalException(fxc.terminate());
        fxc = null;
    }

    public byte[] getVersion() throws FXCFatalException {
        final ByteArrayContainer container = new ByteArrayContainer();
        throwFXCFatalException(fxc.getVersion(container));
        return container.getArray();
    }

    private void throwFXCFatalException(final int err) throws FXCFatalException {
        if(0 != err)
            throw new FXCFatalException(err);
    }

    /**
     * Maps 0 to success, 513, 4098 and 4099 to FXCNonFatalException, and anything else, e.g. -1,
     * to FXCFatalException.
     */
    private void throwFXCException(final int err) throws FXCFatalException, FXCNonFatalException {
        if(0 == err)
            return;
        else if(513 == err ||
                4098 == err ||
                4099 == err)
            throw new FXCNonFatalException(err); /* Codes treated as non-fatal */
        else
            throw new FXCFatalException(err); /* Any other code is fatal */
    }
}
