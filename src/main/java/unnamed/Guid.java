/*
 * Represents a 16-byte identifier built from a 32-character hex string or a 16-byte array, then
 * turned back into lowercase hex or compared byte by byte. One TextBuffer per instance, locked
 * while in use, serves both the hex parsing in the constructor and the hex output.
 */
package unnamed;

public final class Guid {
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private TextBuffer digestBuffer = new TextBuffer(2);
    private byte[] bytes;

    /**
     * Only the length is checked here; parseHex then reads 16 two-character pairs, and a pair read
     * as 255 is cast to byte -1.
     */
    public Guid(String hex) {
        if (hex == null) {
            throw new NullPointerException("Guid can't be created from null String");
        } else if (hex.length() != 32) {
            throw new IllegalArgumentException(new StringBuffer().append("Guid[").append(hex).append("]").toString());
        } else {
            setBytes(parseHex(hex));
        }
    }

    /**
     * Leaves bytes null; no method of this class sets it afterwards.
     */
    public Guid() {
    }

    public Guid(byte[] data) {
        setBytes(data);
    }

    public final String toString() {
        return toHexString();
    }

    /**
     * Masks each signed byte to 0..255 and emits its high then low nibble, e.g. byte -6 becomes
     * 250 and "fa"; interning makes equal ids share one String instance.
     */
    public final String toHexString() {
        String interned;
        synchronized (this.digestBuffer) {
            this.digestBuffer.setLength(0);
            for (int i = 0; i < 16; i++) {
                int unsignedByte = this.bytes[i] & 255;
                this.digestBuffer.appendChar(hexDigits[unsignedByte >>> 4]);
                this.digestBuffer.appendChar(hexDigits[unsignedByte & 15]);
            }
            interned = this.digestBuffer.toString().intern();
        }
        return interned;
    }

    /**
     * Returns the internal array itself, so writing to it changes this Guid.
     */
    public final byte[] getBytes() {
        return this.bytes;
    }

    private void setBytes(byte[] data) {
        if (data == null || data.length != 16) {
            throw new IllegalArgumentException();
        }
        this.bytes = data;
    }

    private byte[] parseHex(String hex) {
        byte[] hexBytes = new byte[(hex.length() / 2)];
        synchronized (this.digestBuffer) {
            for (int i = 0; i < hexBytes.length; i++) {
                this.digestBuffer.setLength(0);
                this.digestBuffer.appendChars(hex, i * 2, 2);
                hexBytes[i] = (byte) this.digestBuffer.parseHex(16);
            }
        }
        return hexBytes;
    }

    /** Same as isEqualTo. */
    public final boolean matches(Guid other) {
        return isEqualTo(other);
    }

    /**
     * Stops at the first differing byte; a null argument gives false.
     */
    public final boolean isEqualTo(Guid other) {
        if (other == null) {
            return false;
        }
        boolean equal = true;
        for (int i = 0; equal && i < this.bytes.length; i++) {
            equal = this.bytes[i] == other.bytes[i];
        }
        return equal;
    }
}
