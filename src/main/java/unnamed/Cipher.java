/*
 * Wraps byte streams in RC4 and runs a one-shot RC4 pass over byte arrays and strings, keyed from
 * text. An instance holds a key and a mode, and setKey and setMode must be called before wrapInput
 * or wrapOutput. Mode 0 passes streams through, mode 1 wraps them, and any other mode yields null.
 * The static helpers build a new Rc4Cipher on each call and pair the keystream with Compressor,
 * and one shared DigestRandom supplies token bytes.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public class Cipher
{
    private String key;
    private byte mode;
    /**
     * Shared by every instance and created once in the static initializer; generateToken draws
     * from it.
     */
    private static DigestRandom random;
    
    public final InputStream wrapInput(InputStream inputStream) {
        InputStream inputStream2 = null;
        if (this.mode == 0) {
            inputStream2 = inputStream;
        }
        else if (this.mode == 1) {
            // Each call builds its own Rc4Cipher, so two wrapped streams never share keystream
            // position. The key string is passed now, so a later setKey does not change this
            // stream.
            inputStream2 = new PrefetchInputStream(new TransformInputStream(inputStream, new Rc4Cipher(), false, this.key), 4096);
        }
        return inputStream2;
    }
    
    public final OutputStream wrapOutput(OutputStream out) {
        OutputStream outputStream = null;
        if (this.mode == 0) {
            outputStream = out;
        }
        else if (this.mode == 1) {
            // The output side passes true where the input side passes false, and it buffers 4096
            // bytes in front of the encrypting stream.
            outputStream = new BufferedOutput(new EncryptingOutputStream(out, new Rc4Cipher(), true, this.key), 4096);
        }
        return outputStream;
    }
    
    /** Same as wrapInput. */
    public final InputStream decode(InputStream in) {
        return wrapInput(in);
    }

    /** Same as wrapInput. */
    public final InputStream readFrom(InputStream in) {
        return wrapInput(in);
    }

    public final void setKey(final String key) {
        this.key = key;
    }
    
    public final void setMode(final byte mode) {
        this.mode = mode;
    }
    
    public static String encryptString(final String s, final String s2) {
        String s3 = null;
        if (s2 != null) {
            // getBytes and new String both use the platform default charset, so text round-trips
            // only when both sides use the same one.
            s3 = new String(encryptBytes(s, s2.getBytes()));
        }
        return s3;
    }
    
    public static byte[] encryptBytes(final String s, final byte[] array) {
        final ByteSource byteSource = new ByteSource(ByteEncoder.encodeText(s));
        final Rc4Cipher rc4Cipher = new Rc4Cipher();
        rc4Cipher.setKey(byteSource);
        // Compressor.decompress runs before the keystream. decryptBytes takes the same steps in
        // reverse order: keystream first, then Compressor.compress.
        final byte[] decompress = Compressor.decompress(array);
        final byte[] array2 = new byte[decompress.length];
        rc4Cipher.process(decompress, 0, decompress.length, array2, 0);
        return array2;
    }
    
    public static String decryptString(final String s, final String s2) {
        String s3 = null;
        if (s2 != null) {
            s3 = new String(decryptBytes(s, s2.getBytes()));
        }
        return s3;
    }
    
    public static byte[] decryptBytes(final String s, final byte[] array) {
        // A null array is treated as empty, so the output buffer has length 0.
        final int length = array != null ? array.length : 0;
        final ByteSource byteSource = new ByteSource(ByteEncoder.encodeText(s));
        final Rc4Cipher rc4Cipher = new Rc4Cipher();
        rc4Cipher.setKey(byteSource);
        final byte[] array2 = new byte[length];
        rc4Cipher.process(array, 0, length, array2, 0);
        final byte[] compress;
        return compress = Compressor.compress(array2);
    }
    
    public static String generateToken(final int n) {
        // Sixteen bytes from the shared generator are passed through ByteEncoder.encode to form
        // the token.
        final int n2 = 16;
        final byte[] array = new byte[n2];
        Cipher.random.fillBytes(array);
        return new String(ByteEncoder.encode(array));
    }
    
    static {
        Cipher.random = new DigestRandom();
    }
}
