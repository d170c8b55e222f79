package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Sends one MSTP request to the service's processor and reads its reply.
 * <p>
 * The request is an HTTP POST of content type
 * {@link MstpRequest#contentType} to the server URL (message 288) followed
 * by {@link AppSettings#processorPath}. Its body is the shared request header
 * (client, user, session, acks, language) with a Get line for the resource
 * asked for, or a Put line and the data for a resource sent. The reply body
 * is read as a {@link ServerResponse}; the chunks it asks to acknowledge are
 * acknowledged by the next request.
 */
public final class ServerConnection {

    private final MstpRequest header;

    private final byte flags;

    private long timeout;

    /**
     * @param header the request header every request shares
     * @param flags the retry count of the request; 0 or less sends once
     */
    public ServerConnection(MstpRequest header, byte flags) {
        this.header = header;
        this.flags = flags;
    }

    /**
     * @param timeout time to wait for the server's reply, in milliseconds;
     *            0 keeps the one given to send
     */
    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Keeps the session id the server set for the next requests.
     *
     * @param sessionId the id, or null to keep the current one
     */
    public final void setSessionId(String sessionId) {
        if (sessionId != null) {
            header.setSessionId(sessionId);
        }
    }

    /**
     * Asks the server for a resource (a Get line).
     *
     * @param name the resource name with its parameters
     * @param openTimeout time to wait for the connection, in milliseconds
     * @param responseTimeout time to wait for the reply, in milliseconds
     * @param bufferSize size of the HTTP read buffer
     * @param readSize size of the reply's read-ahead buffer
     * @param secure use https
     * @return the reply
     */
    public final ServerResponse send(String name, int openTimeout, int responseTimeout, int bufferSize,
            int readSize, boolean secure) throws IOException {
        return send(name, null, openTimeout, responseTimeout, bufferSize, readSize, secure);
    }

    /**
     * Sends data to the server (a Put line), or asks for a resource if there
     * is no data.
     *
     * @param name the resource name with its parameters
     * @param body the data to put, or null for a Get
     * @param openTimeout time to wait for the connection, in milliseconds
     * @param responseTimeout time to wait for the reply, in milliseconds
     * @param bufferSize size of the HTTP read buffer
     * @param readSize size of the reply's read-ahead buffer
     * @param secure use https
     * @return the reply
     */
    public final ServerResponse send(String name, byte[] body, int openTimeout, int responseTimeout,
            int bufferSize, int readSize, boolean secure) throws IOException {
        if (timeout > 0) {
            responseTimeout = (int) timeout;
        }
        String url = getProcessorUrl(secure);
        int attempt = 0;
        while (true) {
            try {
                return sendOnce(url, name, body, openTimeout, responseTimeout, bufferSize, readSize);
            } catch (xconn e) {
                // connection failures are retried as often as the flags say
                if (++attempt > flags) {
                    throw e;
                }
            }
        }
    }

    private ServerResponse sendOnce(String url, String name, byte[] body, int openTimeout,
            int responseTimeout, int bufferSize, int readSize) throws IOException {
        InputStream request;
        int length;
        synchronized (header) {
            if (body != null) {
                header.addPut(new DownloadHeader(name, body));
            } else {
                header.addGet(name);
            }
            String language = MidletApp.getInstance().getConfig().getLanguage();
            if (language != null) {
                header.setLanguage(language);
            }
            request = header.toInputStream();
            length = header.getContentLength();
            header.clearItems();
        }

        HttpTransfer transfer = HttpTransfer.create("POST", url, false, 0L, -1L, null,
                MstpRequest.contentType, request, length, bufferSize, true);
        ServerResponse response;
        try {
            transfer.connect(openTimeout, responseTimeout);
            response = new ServerResponse(new PrefetchInputStream(transfer.getInputStream(), readSize));
        } finally {
            transfer.close();
        }

        if (response.getStatusCode() >= 400) {
            HttpResponseException error = new HttpResponseException();
            error.setStatusCode(response.getStatusCode());
            error.setUrl(url);
            throw error;
        }

        Vector ackRequired = response.getAckRequired();
        synchronized (header) {
            for (int i = 0; i < ackRequired.size(); i++) {
                header.addAck((MessageRef) ackRequired.elementAt(i));
            }
        }
        return response;
    }

    /**
     * @param secure use https
     * @return the URL of the service's processor
     */
    private static String getProcessorUrl(boolean secure) {
        String base = MidletApp.getInstance().getConfig().getMessage((short) 288);
        if (base == null) {
            base = "";
        }
        if (secure && base.startsWith("http://")) {
            base = "https://" + base.substring("http://".length());
        }
        if (base.length() > 0 && !base.endsWith("/")) {
            base += "/";
        }
        return base + AppSettings.processorPath;
    }
}
