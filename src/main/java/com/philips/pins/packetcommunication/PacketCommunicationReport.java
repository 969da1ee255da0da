/*
 * Splits outgoing packets into fixed-length reports and reassembles incoming reports into one
 * packet for the base class to parse. Each report starts with a one-byte header, or a two-byte
 * header when the report length exceeds 64. In the first byte, bit 7 marks a packet's first
 * report, bit 6 marks its last, and the low six bits hold the payload count, extended by the
 * second byte when present. Incoming payload fills receiveBuffer and receive() runs on the last
 * report, after which readByte serves bytes from that buffer.
 */
package com.philips.pins.packetcommunication;

public class PacketCommunicationReport extends PacketCommunication {

    private static final boolean LOGGING = false;
    private static final String TAG = PacketCommunicationReport.class.getSimpleName();

    public static final int DEFAULT_BUFFER_SIZE = 1024;

    public static final int IS_FIRST_REPORT_MASK = 128;
    public static final int IS_LAST_REPORT_MASK = 64;
    public static final int REPORT_SIZE_MASK= 63;

    /**
     * The report length sizes the write buffer and decides the header size; send gets the buffer
     * and the number of valid bytes.
     */
    public interface IReportIO
    {
        public short getReportLength();

        public void send(byte[] buf, int length);
    }

    private IReportIO mReportIO;

    private short mHeaderSize;

    private short mWr;
    private byte[] mWrBuffer;

    private short mReadRemain;

    private final byte[] receiveBuffer;

    /**
     * This is set by a first report and cleared when receiveBuffer overflows, so bytes after an
     * overflow are dropped until the next first report.
     */
    private boolean collectingData;
    private int currentReceivingLength;
    private int currentReadingOffset;


    public PacketCommunicationReport(IReportIO reportIO_) {
        this(reportIO_, DEFAULT_BUFFER_SIZE);
    }

    public PacketCommunicationReport(IReportIO reportIO_, int receiverBufferSize) {
        mReportIO = reportIO_;

        mHeaderSize = reportHeaderSize(mReportIO.getReportLength());
        mWr = 0;
        mWrBuffer = new byte[mReportIO.getReportLength()];

        receiveBuffer = new byte[receiverBufferSize];
    }


    public void receivedReport(byte[] buf) {
        // With a one-byte header, buf[0] = 0xC5 has both flags set and a payload length of 5. With
        // a two-byte header, 0x01 and 0x10 give (1 << 8) + 16 = 272.
        short length = (short)(buf[0] & REPORT_SIZE_MASK);
        if (mHeaderSize == 2) {
            length = (short)(((int)length << 8) + (buf[1] & 0xFF));
        }

        if ((buf[0] & IS_FIRST_REPORT_MASK) != 0) receivedStart();
        // A length beyond the report's payload room skips the data, but the first and last flags
        // are still acted on.
        if (length <= (mReportIO.getReportLength() - mHeaderSize)) {
            for (int n = 0; n < length; ++n) {
                receivedData(buf[mHeaderSize + n]);
            }
        }
        if ((buf[0] & IS_LAST_REPORT_MASK) != 0) receivedEnd();
    }

    private void receivedStart() {
        collectingData = true;
        currentReceivingLength = 0;
        currentReadingOffset = 0;
    }

    private void receivedData(byte b) {
        if (collectingData) {
            if (currentReceivingLength < receiveBuffer.length) {
                receiveBuffer[currentReceivingLength++] = b;
            } else { bufferFull(); }
        }
    }

    private void receivedEnd() {
        processReceive();
    }

    //
    // PacketCommunication
    //

    @Override
    public void processReceive() {
        receive();
    }

    public void bufferFull() {
        collectingData = false;
    }

    @Override
    public boolean isPacketEnded() {
        return currentReadingOffset == currentReceivingLength;
    }

    @Override
    public void packetStart() {
        // Only the first report of a packet keeps this flag, because sendReport clears byte 0
        // after each send.
        mWrBuffer[0] = (byte)IS_FIRST_REPORT_MASK;
        mWr = mHeaderSize;
    }

    @Override
    public void packetEnd() {
        mWrBuffer[0] = (byte)(mWrBuffer[0] | IS_LAST_REPORT_MASK);
        sendReport();
    }

    @Override
    public void writeByte(byte b) {
        // A full buffer is flushed before the next byte is stored. For example, with 20-byte
        // reports and a one-byte header, a 25-byte packet goes out as header 0x93 with 19 bytes,
        // then at packetEnd as header 0x46 with 6 bytes.
        if (mWr == mWrBuffer.length) {
            sendReport();
        }
        mWrBuffer[mWr++] = b;
    }

    @Override
    public byte readByte() throws NoDataException {
        byte b;
        if (currentReadingOffset < currentReceivingLength) {
            b = receiveBuffer[currentReadingOffset++];
        } else {
            throw new NoDataException();
        }
        return b;
    }

    public void sendReport() {
        short count = (short) (mWr - mHeaderSize);
        if (mHeaderSize == 2)
        {
            // The low byte of the count goes into byte 1, and the bits above it are merged into
            // byte 0's low six bits.
            mWrBuffer[1] = (byte) (count & 0xFF);
            count = (short) (count >> 8);
        }
        mWrBuffer[0] = (byte) ((mWrBuffer[0]&0xFF) | (count & REPORT_SIZE_MASK));
        mReportIO.send(mWrBuffer, mWr);
        mWrBuffer[0] = 0;
        mWr = mHeaderSize;
    }

    public short reportHeaderSize(int reportLength_) {
        return reportLength_ <= 64 ? (short)1 : (short)2;
    }
}
