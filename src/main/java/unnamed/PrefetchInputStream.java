/*
 * Input stream that reads its delegate in chunks of bufferSize bytes into a local array and serves
 * reads, skips and available() from that array. Every refill goes through fillBuffer. It either
 * discards the buffer or, while a mark is still within its read-ahead limit, slides the marked
 * bytes to the front so reset() can return to them. Closing drops the buffer, after which refills,
 * skip and reset throw xconn.
 */
package unnamed;

import java.io.InputStream;

public final class PrefetchInputStream extends DelegatingInputStream {

      private byte[] buffer;

      private int consumed;

      private int markPos = -1;

      private int readAheadLimit;

      private int bufferSize;

      private int end;

      private int position;

      private int lastRead;

      public PrefetchInputStream(
            InputStream delegate, int bufferSize) {
         super(delegate);

         if (bufferSize <= 0) {
            throw new IllegalArgumentException();
         }

         buffer = new byte[bufferSize];
         consumed = 0;
         this.bufferSize = bufferSize;
         // Starting with position equal to end makes the first read call fillBuffer.
         end = bufferSize;
         position = bufferSize;
      }

      public synchronized int available() {
         int localAvailable;

         // check for stream end with buffered data
         if ((localAvailable = super
               .available()) == -1) {
            if (end - position == 0) {
               return -1;
            }

            localAvailable = 0;
         }

         return end - position
               + localAvailable;
      }

      public void close() {
         // A null buffer is the closed marker that fillBuffer, skip and reset check.
         buffer = null;
         end = position = consumed = 0;
         markPos = -1;
         super.close();
      }

      public synchronized void mark(
            int readLimit) {
         readAheadLimit = readLimit;
         markPos = position;
      }

      public boolean markSupported() {
         return false;
      }

      public synchronized int read()
            throws xconn {
         if (position >= end) {
            if (!fillBuffer()) {
               return -1;
            }
         }

         consumed++;

         // Masking turns the signed byte into 0 to 255, so -1 stays reserved for end of stream.
         return buffer[position++] & 0xFF;
      }

      public synchronized int read(
            byte[] buffer, int offset, int length)
            throws xconn {

         if (offset < 0 || length < 0
               || buffer.length - offset < length) {
            throw new IndexOutOfBoundsException();
         }

         if (length == 0) {
            return 0;
         }

         if (position >= end) {
            if (!fillBuffer()) {
               return -1;
            }
         }

         int localRead = Math.min(end
               - position, length);

         System
               .arraycopy(this.buffer, position,
                     buffer, offset, localRead);

         consumed += localRead;
         position += localRead;
         offset += localRead;
         length -= localRead;

         // Further refills happen only while the delegate reports bytes available, so the call
         // returns what it has instead of blocking; e.g. 4 buffered, 10 wanted and nothing
         // available gives 4.
         while (length > 0
               && super.available() > 0
               && fillBuffer()) {
            int copylen = Math.min(end
                  - position, length);
            System.arraycopy(this.buffer,
                  position, buffer, offset,
                  copylen);

            consumed += copylen;
            position += copylen;
            offset += copylen;
            length -= copylen;
            localRead += copylen;
         }

         return localRead;
      }

      public synchronized void reset()
            throws xconn {
         // markPos is -1 after close, before any mark, or once fillBuffer drops an outdated mark.
         if (markPos == -1) {
            throw new xconn(
                  buffer == null ? "Stream closed."
                        : "Invalid mark.");
         }
         position = markPos;
      }

      public synchronized long skip(long amount)
            throws xconn {

         if (buffer == null) {
            throw new xconn("Stream closed.");
         }

         long skipVal = amount;

         // Stops early at end of input and returns the number of bytes actually skipped.
         while (amount > 0) {
            if (position >= end) {
               if (!fillBuffer()) {
                  break;
               }
            }

            int inCount = (int) Math.min(end
                  - position, amount);

            consumed += inCount;
            position += inCount;
            amount -= inCount;
         }

         return skipVal - amount;
      }

      private boolean fillBuffer() throws xconn {
         if (buffer == null) {
            throw new xconn("Stream closed.");
         }

         if (markPos != -1
               && end - markPos < readAheadLimit) {
            // the mark is still valid, so keep the
            // marked data by moving it to the front
            // of the buffer before reading more.
            // A new, larger buffer is allocated when
            // the mark lies within the first
            // bufferSize bytes.
            byte[] copyBuffer = buffer;
            // Example: markPos 2, end 8 and bufferSize 8 give a 14-byte array. The 6 marked bytes
            // move to indexes 0 to 5, position drops by 2, and the read below fills up to 8 bytes
            // from index 6.
            if (markPos < bufferSize) {
               copyBuffer = new byte[end
                     - markPos + bufferSize];
            }

            System
                  .arraycopy(buffer, markPos,
                        copyBuffer, 0, end
                              - markPos);

            buffer = copyBuffer;
            end -= markPos;
            position -= markPos;
            consumed -= markPos;
            markPos = 0;
         } else {
            // no mark or mark is outdated, so just
            // get the contents into local buffer
            end = position = 0;
            markPos = -1;
         }

         try {
            // Reads up to bufferSize bytes after end; any other IOException is rethrown as xconn
            // carrying its text.
            lastRead = super.read(buffer, end,
                  bufferSize);
         } catch (xconn e) {
            throw e;
         } catch (java.io.IOException e) {
            // a failing source is a broken connection
            throw new xconn(e.toString());
         }

         // nothing was read
         if (lastRead <= 0) {
            // A result of 0 or -1 ends the fill and leaves end unchanged.
            return false;
         }

         end += lastRead;

         return true;
      }
   }
