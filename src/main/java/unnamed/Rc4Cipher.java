/*
 * Implements the RC4 stream cipher. setKey builds the 256-byte permutation from a key and resets
 * both indices; process then XORs data with the keystream, and skip discards keystream bytes. Both
 * advance the same shared state, so successive calls continue one stream. process serves for
 * encryption and decryption alike, and setKey must run before either.
 */
package unnamed;

public final class Rc4Cipher {
    private byte[] state = null;
    private int stateX = 0;
    private int stateY = 0;
    private byte[] key = null;

    public final void setKey(Marker2 marker) {
        this.key = ((ByteSource) marker).getBytes();
        byte[] keyBytes = this.key;
        int keyLen = keyBytes.length;
        this.stateX = 0;
        this.stateY = 0;
        if (this.state == null) {
            this.state = new byte[256];
        }
        for (int i = 0; i < 256; i++) {
            this.state[i] = (byte) i;
        }
        int keyIndex = 0;
        int ksx = 0;
        for (int i2 = 0; i2 < 256; i2++) {
            // Masking the signed sum keeps it mod 256: state byte -56 (200) plus ksx 100 plus key
            // byte 65 gives 109, as does 365 mod 256. An empty key fails here on keyBytes[0].
            ksx = ((this.state[i2] + ksx) + (keyBytes[keyIndex] & 255)) & 255;
            byte temp = this.state[i2];
            this.state[i2] = this.state[ksx];
            this.state[ksx] = temp;
            keyIndex = (keyIndex + 1) % keyLen;
        }
    }

    public final void process(byte[] input, int inOffset, int length, byte[] output, int outOffset) {
        if (inOffset + length > input.length) {
            throw new CipherException("input buffer too short");
        } else if (outOffset + length > output.length) {
            throw new CipherException("output buffer too short");
        } else {
            for (int i = 0; i < length; i++) {
                this.stateX = (this.stateX + 1) & 255;
                this.stateY = (this.state[this.stateX] + this.stateY) & 255;
                byte sx = this.state[this.stateX];
                this.state[this.stateX] = this.state[this.stateY];
                this.state[this.stateY] = sx;
                output[i + outOffset] = (byte) (input[i + inOffset] ^ this.state[(this.state[this.stateX] + this.state[this.stateY]) & 255]);
            }
        }
    }

    /**
     * Runs the same state updates as process without producing output, so skip(n) followed by
     * process yields what process would give after n earlier bytes.
     */
    public final void skip(long length) {
        for (long i = 0; i < length; i++) {
            this.stateX = (this.stateX + 1) & 255;
            this.stateY = (this.state[this.stateX] + this.stateY) & 255;
            byte sx = this.state[this.stateX];
            this.state[this.stateX] = this.state[this.stateY];
            this.state[this.stateY] = sx;
        }
    }
}
