/*
 * Frames packets over a TCP connection with SLIP-style markers: each packet goes out as
 * SLIP_BEGIN, the escaped payload and SLIP_END. Incoming bytes pass through a listener that fills
 * packetBuffer. On SLIP_END after a begin, the listener wraps the collected bytes in byteBuffer
 * and runs receive(), during which readByte and isPacketEnded serve that packet. Each BEGIN, END
 * or ESC byte in the payload is sent as ESC followed by its own code, so markers never appear
 * inside the data.
 */
package com.philips.pins.packetcommunication;

import android.util.Log;

import java.nio.ByteBuffer;

public class PacketCommunicationSLIPBuffered extends PacketCommunication {
    private static final String TAG = PacketCommunicationSLIPBuffered.class.getSimpleName();

    private final TCPConnection tcpConnection;

    public static final byte SLIP_BEGIN = (byte) 193;

    public static final byte SLIP_END = (byte) 192;

    public static final byte SLIP_ESC = (byte) 218;

    public static final byte SLIP_ESC_BEGIN = (byte) 220;

    public static final byte SLIP_ESC_END = (byte) 219;

    public static final byte SLIP_ESC_ESC = (byte) 221;
    private ByteBuffer byteBuffer;

    public PacketCommunicationSLIPBuffered(TCPConnection tcpConnection) {
        this(tcpConnection, 1024);
    }

    public PacketCommunicationSLIPBuffered(TCPConnection tcpConnection_, final int receiveBufferSize) {
        tcpConnection = tcpConnection_;

        tcpConnection.setOnReceivedDataListener(new TCPConnection.OnDataReceivedListener() {

            // This state lives in the listener and persists across onDataReceived calls, so one
            // packet may arrive split over several TCP reads.
            private boolean hasBegin = false;

            private byte[] packetBuffer = new byte[receiveBufferSize];

            public int index = 0;

            public boolean escaping = false;

            @Override
            public void onDataReceived(byte[] data) {
                try {
                    for (byte b : data) {
                        if (!escaping) {
                            processByte(b);
                        } else {
                            processEscapedByte(b);
                        }
                    }
                } catch (NoDataException e) {
                    Log.w(TAG, "Invalid packet received");
                }
            }

            private void processByte(byte b) throws NoDataException {
                switch (b) {
                    case SLIP_BEGIN:
                        // A new BEGIN restarts collection and overwrites anything gathered for a
                        // frame that never saw its END.
                        index = 0;
                        hasBegin = true;
                        return;
                    case SLIP_ESC:
                        escaping = true;
                        return;
                    case SLIP_END:
                        // An END without a preceding BEGIN is ignored, as is an END after an
                        // overflow has cleared hasBegin.
                        if (hasBegin) {
                            // The wrap shares packetBuffer rather than copying it, so the packet
                            // must be consumed within processReceive, before further bytes
                            // overwrite the buffer.
                            byteBuffer = ByteBuffer.wrap(packetBuffer, 0, index);
                            processReceive();
                            hasBegin = false;
                        }
                        return;
                    default:
                        append(b);
                        return;
                }
            }

            private void append(byte b) {
                if (index < packetBuffer.length) {
                    packetBuffer[index++] = b;
                } else {
                    // After an overflow, later bytes are still not stored, and the frame's END is
                    // ignored.
                    hasBegin = false;
                }
            }

            private void processEscapedByte(byte b) {
                // Any code after ESC other than these three is dropped together with the escape.
                switch (b) {
                    case SLIP_ESC_BEGIN:
                        append(SLIP_BEGIN);
                        break;
                    case SLIP_ESC_END:
                        append(SLIP_END);
                        break;
                    case SLIP_ESC_ESC:
                        append(SLIP_ESC);
                        break;
                }
                escaping = false;
            }
        });
    }

    @Override
    public void processReceive() throws NoDataException {
        receive();
    }

    @Override
    public boolean isPacketEnded() {
        // Before any packet has arrived, byteBuffer is null and counts as ended.
        return byteBuffer == null || !byteBuffer.hasRemaining();
    }

    @Override
    public void packetStart() {
        tcpConnection.sendData(SLIP_BEGIN);
    }

    @Override
    public void packetEnd() {
        tcpConnection.sendData(SLIP_END);
    }

    @Override
    public void writeByte(byte b) {
        // For example, a payload byte equal to SLIP_END (0xC0) goes out as 0xDA 0xDB.
        switch (b) {
            case SLIP_BEGIN:
                tcpConnection.sendData(SLIP_ESC);
                tcpConnection.sendData(SLIP_ESC_BEGIN);
                break;
            case SLIP_END:
                tcpConnection.sendData(SLIP_ESC);
                tcpConnection.sendData(SLIP_ESC_END);
                break;
            case SLIP_ESC:
                tcpConnection.sendData(SLIP_ESC);
                tcpConnection.sendData(SLIP_ESC_ESC);
                break;
            default:
                tcpConnection.sendData(b);
                break;
        }
    }

    @Override
    public byte readByte() throws NoDataException {
        if (byteBuffer == null || !byteBuffer.hasRemaining()) {
            throw new NoDataException();
        }

        return byteBuffer.get();
    }
}
