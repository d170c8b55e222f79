/*
 * An input stream that passes every byte read from the wrapped stream through an Rc4Cipher. The
 * cipher is keyed from the text given to the constructor. Each read fills a reusable buffer with
 * up to length bytes and processes exactly the count received into the caller's array. skip
 * advances the cipher by the same count, so the data and the cipher stay aligned. The boolean
 * constructor argument is not used.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class TransformInputStream extends DelegatingInputStream {
   private Rc4Cipher transform;
   private byte[] key;
   private byte[] buffer;
   private byte[] singleByte = new byte[1];

   public TransformInputStream(InputStream stream, Rc4Cipher cipher, boolean flag, String keyText) {
      super(stream);
      this.key = ByteEncoder.encodeText(keyText);
      this.transform = cipher;
      this.transform.setKey(new ByteSource(this.key));
   }

   public final int read(byte[] target) {
      return this.read(target, 0, target.length);
   }

   public final int read() {
      // The mask returns a 0xFF byte as 255, so it cannot be confused with -1 for end of stream.
      return this.read(this.singleByte, 0, 1) != -1?this.singleByte[0] & 0xff:-1;
   }

   public final int read(byte[] target, int offset, int length) {
      try {
         // The buffer only grows. A read no larger than an earlier one reuses the same array.
         if(this.buffer == null || this.buffer.length < length) {
            this.buffer = new byte[length];
         }

         int count;
         if((count = super.wrapped.read(this.buffer, 0, length)) == -1) {
            return -1;
         } else {
            this.transform.process(this.buffer, 0, count, target, offset);
            return count;
         }
      } catch(Throwable thrown) {
         // Checked exceptions from the wrapped stream pass out unchanged even though read declares
         // none.
         throw rethrowUnchecked(thrown);
      }
   }

   public final long skip(long count) throws IOException {
      count = super.skip(count);
      // The cipher advances by the count actually skipped, not the count requested. A short skip
      // therefore keeps the positions matched.
      this.transform.skip(count);
      return count;
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
