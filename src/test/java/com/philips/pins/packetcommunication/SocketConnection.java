/*
 * Adapts a connected Socket to TCPConnection for the loopback tests: sendData writes one byte per
 * call to the socket's stream, and setOnReceivedDataListener starts a daemon thread that hands
 * each block it reads to the listener.
 */
package com.philips.pins.packetcommunication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.Arrays;

/**
 * TCPConnection over a socket: bytes are sent one per call, and a reader thread hands on each
 * block it receives.
 */
class SocketConnection implements TCPConnection {
    private final Socket socket;
    private final OutputStream out;

    SocketConnection(Socket socket) throws IOException {
        this.socket = socket;
        // Turns off Nagle's algorithm, so single-byte writes are not held back to be batched.
        socket.setTcpNoDelay(true);
        out = socket.getOutputStream();
    }

    @Override
    public void sendData(byte data) {
        try {
            out.write(data & 0xFF);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setOnReceivedDataListener(final OnDataReceivedListener listener) {
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[64];
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(buf)) > 0) {
                    // buf is reused on the next read, so each listener call gets its own copy of
                    // just the n bytes read.
                    listener.onDataReceived(Arrays.copyOf(buf, n));
                }
            } catch (IOException e) {
                // closed
            }
        });
        reader.setDaemon(true);
        reader.start();
    }
}
