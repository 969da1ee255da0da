/*
 * Splits a binary stream into tokens and stores each one as a byte array in result. Each token has
 * a 3-byte header whose second and third bytes give a little-endian payload length. The first
 * bytes read decide the path. Without the three signature bytes, the stream is a flat run of
 * tokens. With them, it is a sequence of 6-byte block headers, and only tokens with first byte 47
 * inside type-15 blocks are kept. getResult returns null until process has run.
 */
package vso.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReadBinFile implements ReadFile {
    static int OHRHdrSize = 5;
    List<byte[]> result;
    InputStream in;

    public List<byte[]> getResult() {
        return result;
    }

    public ReadBinFile(InputStream in) {
        this.in = in;
    }

    /** Reads a binary file, either plain or in OHR format, and collects its tokens as byte arrays.<p>
     * Each token consists of a 3-byte header followed by its payload.
     * The stream is closed afterwards.
     *
     * @throws IOException if reading from the stream fails*/
    public void process() throws IOException {
        result = new ArrayList<byte[]>();
        // large enough for a 3-byte token header plus the largest payload its 16-bit length can describe
        byte[] buffer = new byte[3 + 0xFFFF];

        // read the first bytes to check for the OHR signature
        int i = this.in.read(buffer,0,4);
        boolean ohrFormat = (buffer[0] == 0x4F && buffer[1] == 0x48 && buffer[2] == 0x52);


        if (!ohrFormat) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            while (i > 2) {
                // Example: header bytes 01 05 00 give len = 0*256 + 5 + 3 = 8, the header plus
                // five payload bytes.
                int len = (buffer[2] & 0xff) * 256 + (buffer[1] & 0xff) + 3;
                while (i < len) {
                    int m = this.in.read(buffer, i, len - i);
                    if (m < 0) {
                        break;
                    }
                    i += m;
                }
                // On a truncated stream only the bytes actually read are written, so the last
                // token can be shorter than its header states.
                out.write(buffer,0,Math.min(i, len));

                result.add(out.toByteArray());
                out.reset();

                if (i < len) {
                    break;
                }
                // bytes already read beyond this token belong to the next header
                int rest = i - len;
                System.arraycopy(buffer, len, buffer, 0, rest);
                // Tops the header back up to three bytes; the outer loop continues only while more
                // than two header bytes are present.
                i = rest + this.in.read(buffer,rest,3 - rest);
            }

        }

        if (ohrFormat) {
            // Completes the six-byte block header (signature, length in bytes 3 and 4, type at
            // byte 5); blocks are processed only while all six bytes arrive.
            int offset = i + this.in.read(buffer,i,OHRHdrSize - i + 1);
            while (offset == OHRHdrSize + 1) {

                if (!(buffer[0] == 0x4F && buffer[1] == 0x48 && buffer[2] == 0x52)) {
                    throw new Error("OHR error.");
                }
                // The length includes the type byte, so blockLen - 1 body bytes follow; bytes 10
                // 00 give 16, leaving 15.
                int blockLen = (buffer[3] & 0xff) + (buffer[4] & 0xff) * 256;

                // only blocks of type 15 are read, all others are skipped
                if (buffer[5] != 15) {
                    this.in.skip(blockLen - 1);

                    offset = this.in.read(buffer,0, OHRHdrSize + 1);
                }
                else {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    int count = 0;
                    do {
                        int n = this.in.read(buffer, 0, 3);
                        count += n;

                        int l = (buffer[2] & 0xff) * 256 + (buffer[1] & 0xff);

                        if (buffer[0] == 47) {
                            // read the l payload bytes following the header

                            int m = this.in.readNBytes(buffer,n,l);
                            out.write(buffer,0,n+m);

                            result.add(out.toByteArray());
                            out.reset();

                            count += m;
                        }
                        else {
                            this.in.skip(l);
                            count += l;
                        }
                    } while (count < blockLen - 1);

                    // count may overshoot or fall short of the block end; any shortfall is skipped
                    // so the next read starts on a block header.
                    if (count != blockLen - 1) {
                        this.in.skip(blockLen - 1 - count);
                    }

                    offset = this.in.read(buffer,0,OHRHdrSize + 1);
                }

            }
        }

        this.in.close();
    }
}
