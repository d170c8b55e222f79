package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The data a request received: the chunk of the reply that answers it.
 */
public final class HttpResponse {

    private byte[] body;

    /**
     * @param body the data received
     */
    public final void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * @return the data received, or null
     */
    public final byte[] getData() {
        return body;
    }

    /**
     * @return a stream over the data received, or null if there is none
     */
    public final InputStream getBody() {
        return body == null ? null : new ByteArrayInputStream(body);
    }

    /**
     * @return a stream over the data received, or null if there is none
     */
    public final InputStream getInputStream() {
        return getBody();
    }

    /**
     * @return a stream over the data received, or null if there is none
     */
    public final InputStream getStream() {
        return getBody();
    }

    /**
     * @return a stream over the data received, or null if there is none
     */
    public final InputStream openStream() {
        return getBody();
    }
}
