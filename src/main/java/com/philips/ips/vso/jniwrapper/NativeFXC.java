/*
 * Owns the instance buffer that the native FXC calls read and write, and passes it as the first
 * argument of each call that needs it. The library loads when the class initialises, the
 * constructor sizes and initialises the buffer, and terminate releases it.
 */
package com.philips.ips.vso.jniwrapper;

/**
 * Thin wrapper around the native FXC library calls, holding
 * the FXC instance buffer that is passed to each call.
 */
class NativeFXC {
    private byte[] fxcInst = null;

    static {
        System.loadLibrary("fxcjni");
    }

    NativeFXC(byte[] fxc) throws FXCFatalException {
        final int FXC_INSTANCE_SIZE = GetInstanceSize();

        // A null or too-short buffer is replaced by a fresh one of the size the library reports; a
        // long enough one is used directly, so native calls write into the caller's array.
        if (fxc == null || fxc.length < FXC_INSTANCE_SIZE) {
            fxcInst = new byte[FXC_INSTANCE_SIZE];
        } else {
            fxcInst = fxc;
        }

        final int err = Initialise(fxcInst);
        if(err != 0)
            throw new FXCFatalException(err);
    }

    /**
    * Clone the internal instance and return its clone to
    * the caller for storage purposes
    **/
    byte[] cloneInstance() {
        return fxcInst.clone();
    }

    int listRequiredMetrics(ByteArrayContainer metricsSchema) {
        return ListRequiredMetrics(fxcInst, metricsSchema);
    }

    int setMetric(final byte[] fxcMetrics) {
        // Returns -1 for null or empty input without calling the library.
        if (fxcMetrics == null || fxcMetrics.length <= 0)
            return -1;
        else
            return SetMetric(fxcInst, fxcMetrics);
    }

    int process() {
        return Process(fxcInst);
    }

    int listUpdatedMetrics(ByteArrayContainer metricSchema) {
        return ListUpdatedMetrics(fxcInst, metricSchema);
    }

    int getMetric(final int metricType, ByteArrayContainer fxcMetricsOUT) {
        return GetMetric(fxcInst, metricType, fxcMetricsOUT);
    }

    int terminate(){
        // Clears the buffer after the native call whatever its result.
        final int err = Terminate(fxcInst);
        fxcInst = null;
        return err;
    }

    int getVersion(ByteArrayContainer version){
        // Version info is read into a fixed 16-byte array, independent of the instance buffer; the
        // container is only updated when the code is 0.
        final int VERSION_INFO_ARRAY_BUFFER_SIZE = 16;
        byte[] verByteArray = new byte[ VERSION_INFO_ARRAY_BUFFER_SIZE ];

        final int err = GetVersionInfo(verByteArray);

        if(err == 0)
            version.updateContainer(verByteArray);

        return err;
    }

    private static native int GetInstanceSize();
    private static native int Initialise(byte[] fxcInst);
    private static native int Terminate(byte[] fxcInst);
    private static native int ListRequiredMetrics(byte[] fxcInst, ByteArrayContainer listOUT);
    private static native int GetVersionInfo(byte[] versionByteArray);
    private static native int SetMetric(byte[] fxcInst, byte[] metricIn);
    private static native int GetMetric(byte[] fxcInst, int requestedSchema, ByteArrayContainer metricOUT);
    private static native int Process(byte[] fxcInst);
    private static native int ListUpdatedMetrics(byte[] fxcInst, ByteArrayContainer listOUT);
}
