/*
 * Reader contract: process() parses the input, then getResult() returns the records.
 */
package com.philips.respironics.actiwatch.util;

import java.io.IOException;
import java.util.List;

public interface ReadFile {

    List<byte[]> getResult();

    void process() throws IOException;
}
