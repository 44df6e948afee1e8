/*
 * Writes names and booleans, returning the writer so calls chain.
 */
package io.writer;

import java.io.IOException;

public interface TextWriter {

    TextWriter writeName(String name) throws IOException;

    TextWriter writeBoolean(boolean value) throws IOException;
}
