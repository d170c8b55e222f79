/*
 * Writes a byte range, a block or a string to an OutputStream; each call returns an int and may
 * throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWriter {

    int writeBytes(byte[] data, int offset, int length, OutputStream out) throws IOException;

    int writeBlock(byte[] data, int offset, int length, OutputStream out) throws IOException;

    int writeString(String str, OutputStream out) throws IOException;
}
