/*
 * Output filter that passes every written byte through the given cipher before it reaches the
 * wrapped stream. The cipher is keyed once, in the constructor, from the encoded bytes of the
 * password. All write overloads funnel into the array-range write.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class EncryptingOutputStream extends FilterOutput {
    private Rc4Cipher cipher;
    private byte[] key;
    private byte[] oneByte = new byte[1];
    private byte[] buffer = null;

    public EncryptingOutputStream(OutputStream os,
                                  Rc4Cipher cipher,
                                  boolean encrypt,
                                  String password) {
        super(os);
        this.key = ByteEncoder.encodeText(password);
        this.cipher = cipher;
        this.cipher.setKey(new ByteSource(this.key));
    }

    public final void write(byte[] bytes) throws IOException {
        this.write(bytes, 0, bytes.length);
    }

    /**
     * A single byte goes through the same path as an array, so the cipher state advances the same
     * way either way.
     */
    public final void write(int oneByte) throws IOException {
        this.oneByte[0] = (byte) oneByte;
        this.write(this.oneByte);
    }

    public final void write(byte[] bytes, int start, int length)
            throws IOException {

        // The scratch buffer grows only when a write is longer than any before it. For example,
        // writing 512 bytes and then 100 reuses the 512-byte buffer.
        if (this.buffer == null || this.buffer.length < length) {
            this.buffer = new byte[length];
        }
        this.cipher.process(bytes, start, length, this.buffer, 0);
        // Only the first length bytes of the buffer are sent, because the buffer may be larger
        // than this write.
        this.out.write(this.buffer, 0, length);
    }

}
