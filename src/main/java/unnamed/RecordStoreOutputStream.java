/*
 * Collects written bytes in memory and, on close, writes all of them to the named record store
 * through RecordStoreUtil. A RecordStoreException becomes an IOException and a SecurityException
 * becomes xrsse.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public final class RecordStoreOutputStream extends ByteArrayOutputStream {

    private String recordName;

    public RecordStoreOutputStream(final String name) {
        this.recordName = name;
    }

    public final void close() throws IOException {
        try {
            // Locks on the stream, as the inherited write methods do, so no write can change buf
            // or count during the copy. super.close runs only if the write succeeded.
            synchronized (this) {
                RecordStoreUtil.writeChunks(recordName, buf, 0, count);
            }
        } catch (RecordStoreException rse) {
            throw new IOException(rse.toString());
        } catch (SecurityException se) {
            throw new xrsse(se.getMessage());
        }
        super.close();
    }
}
