/*
 * Turns byte arrays into new arrays by running them through one shared static codec: writeBytes in
 * compress and writeBlock in decompress, with the output collected in memory. An IOException
 * becomes a RuntimeException, and a null array fails on its length.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Compressor {
    private static final StreamWriter codec = new Base64Codec();

    public static byte[] compress( byte[] uncompressed ) {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        try {
            codec.writeBytes( uncompressed, 0, uncompressed.length, temp );
        } catch(IOException ioe) {
            throw new RuntimeException(ioe.toString());
        }
        return temp.toByteArray();
    }

    public static byte[] decompress( byte[] compressed ) {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        try {
            codec.writeBlock( compressed, 0, compressed.length, temp );
        } catch (IOException ioe) {
            throw new RuntimeException(ioe.toString());
        }
        return temp.toByteArray();
    }
}
