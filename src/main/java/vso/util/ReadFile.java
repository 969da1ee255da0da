/*
 * Declares a reader whose process call parses the input once, after which getResult returns the
 * collected tokens.
 */
package vso.util;

import java.io.IOException;
import java.util.List;

public interface ReadFile {
    /** Reads the input and collects its tokens as byte arrays.
     *
     * @throws IOException if reading the input fails*/
    void process() throws IOException;

    List<byte[]> getResult();
}
