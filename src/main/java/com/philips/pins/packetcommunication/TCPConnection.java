/*
 * Abstraction of a byte link: outgoing data goes out one byte per sendData call, while incoming
 * data is delivered as arrays to the listener set through setOnReceivedDataListener.
 */
package com.philips.pins.packetcommunication;

public interface TCPConnection {

    interface OnDataReceivedListener {

        void onDataReceived(byte[] data);

    }

    void sendData(byte data);

    void setOnReceivedDataListener(OnDataReceivedListener onDataReceivedListener);

}
