package com.philips.ips.vso.jniwrapper;

/**
 * Holder for a byte array that the native calls fill in
 * as an output buffer.
 */
class ByteArrayContainer {
    private byte[] sourceArray = new byte[0]; /* Empty by default */
    public ByteArrayContainer(){

    }

    public ByteArrayContainer(final byte[] source) {
        sourceArray = source;
    }

    public byte[] getArray() {
        return sourceArray;
    }

    /**
     * Null is stored as an empty array so getArray never returns null.
     */
    public void updateContainer(final byte[] byteArray){
        if(byteArray == null)
            sourceArray = new byte[0];
        else
            sourceArray = byteArray;
    }
}
