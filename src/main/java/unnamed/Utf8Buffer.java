/*
 * A ByteArrayOutputStream that appends strings in the modified UTF-8 form of
 * DataOutputStream.writeUTF. That form is a two-byte big-endian byte count, then one to three
 * bytes per char, with char 0 written as two bytes. getBuffer exposes the internal array.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class Utf8Buffer extends ByteArrayOutputStream {
   public final byte[] getBuffer() {
      return this.buf;
   }

   public Utf8Buffer() {
   }

   public Utf8Buffer(int size) {
      super(17);
   }

   public final void writeUtf(String text) {
      int length = text.length();
      int byteCount = 0;
      // start marks where this string's length prefix goes, because the buffer may already hold
      // earlier strings. The two zero bytes reserve that space.
      int start = super.count;
      this.write(0);
      this.write(0);

      for(int i = 0; i < length; ++i) {
         char c;
         // Example: 'é' (0xE9) takes the two-byte branch. 0xC0 | 3 gives 0xC3, and 0x80 | 0x29
         // gives 0xA9.
         if((c = text.charAt(i)) >= 1 && c <= 127) {
            this.write((byte)c);
            ++byteCount;
         } else if(c > 2047) {
            this.write((byte)('\u00e0' | c >> 12 & 15));
            this.write((byte)('\u0080' | c >> 6 & 63));
            this.write((byte)('\u0080' | c >> 0 & 63));
            byteCount += 3;
         } else {
            this.write((byte)('\u00c0' | c >> 6 & 31));
            this.write((byte)('\u0080' | c >> 0 & 63));
            byteCount += 2;
         }
      }

      // fill in the two-byte length prefix reserved above
      super.buf[start++] = (byte)(byteCount >>> 8);
      super.buf[start++] = (byte)(byteCount >>> 0);
   }
}
