/*
 * Stand-in for the music service's server, part of stubs/server: the MSTP/0.2 messages
 * of the musicstation/Processor endpoint, read as unnamed.MstpRequest writes them and written as
 * unnamed.ServerResponse reads them. The item lines are parsed and written with the program's own
 * ChunkHeaderParser and DownloadHeader.
 */
package musicserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChunkHeaderParser;
import unnamed.DownloadHeader;

/** An MSTP request as the server reads it, and the reply it writes. */
final class Mstp {

    private Mstp() {
    }

    /** One Put item of a request: its name, ack id and body. */
    static final class Put {
        final String name;
        final String ackId;
        final byte[] body;

        Put(String name, String ackId, byte[] body) {
            this.name = name;
            this.ackId = ackId;
            this.body = body;
        }
    }

    /** A request: its header lines, its Gets and its Puts with their bodies. */
    static final class Request {
        String requestId;
        String userGuid;
        String sessionId;
        final List<String> gets = new ArrayList<String>();
        final List<Put> puts = new ArrayList<Put>();

        /**
         * Reads a request as MstpRequest writes it: "MSTP/0.2", header lines "Name: value", a
         * blank line, then the bodies of the Puts at the offsets their lines give, counted from
         * the end of the header.
         *
         * @param message the request body of the HTTP POST
         * @throws IOException when it is not an MSTP/0.2 request
         */
        static Request parse(byte[] message) throws IOException {
            Request request = new Request();
            int pos = 0;
            boolean first = true;
            List<ChunkHeaderParser> putLines = new ArrayList<ChunkHeaderParser>();
            while (true) {
                int end = pos;
                while (end < message.length && message[end] != '\n') {
                    end++;
                }
                if (end >= message.length) {
                    throw new IOException("MSTP header not ended by a blank line");
                }
                String line = new String(message, pos, end - pos, "UTF-8");
                pos = end + 1;
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                if (line.length() == 0) {
                    break;
                }
                if (first) {
                    if (!line.trim().equals("MSTP/0.2")) {
                        throw new IOException("not an MSTP/0.2 request: " + line);
                    }
                    first = false;
                    continue;
                }
                int colon = line.indexOf(':');
                if (colon < 0) {
                    throw new IOException("malformed MSTP line: " + line);
                }
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (name.equals("RequestId")) {
                    request.requestId = value;
                } else if (name.equals("UserGUID")) {
                    request.userGuid = value;
                } else if (name.equals("SessionId")) {
                    request.sessionId = value;
                } else if (name.equals("Put")) {
                    putLines.add(new ChunkHeaderParser(value));
                } else if (name.equals("Get")) {
                    request.gets.add(value);
                } else if (name.equals("Client") || name.equals("Ack") || name.equals("Nak")
                        || name.equals("Property") || name.equals("AppProperty") || name.equals("Language")) {
                    // read past: nothing uses these lines
                } else {
                    throw new IOException("unknown MSTP line: " + line);
                }
            }
            if (first) {
                throw new IOException("empty MSTP request");
            }
            for (ChunkHeaderParser line : putLines) {
                int length = (int) line.getLength();
                int start = pos + line.getOffset();
                byte[] body = null;
                if (length > 0) {
                    if (start + length > message.length) {
                        throw new IOException("Put " + line.getPrefix() + " runs past the end of the request");
                    }
                    body = new byte[length];
                    System.arraycopy(message, start, body, 0, length);
                }
                request.puts.add(new Put(line.getPrefix(), line.getAckId(), body));
            }
            return request;
        }
    }

    /** A reply: its header lines and the chunks it sends. */
    static final class Reply {
        final String responseId;
        int statusCode = 200;
        String setSessionId;
        final List<String> acks = new ArrayList<String>();
        final List<String> naks = new ArrayList<String>();
        private final List<DownloadHeader> chunks = new ArrayList<DownloadHeader>();

        Reply(String responseId) {
            this.responseId = responseId;
        }

        /**
         * Sends a chunk: a Sent line whose name is the name the request used, so that the
         * program finds the answer to its Get or Put by that name.
         *
         * @param name the resource name
         * @param data the chunk's data
         * @param type its MIME type
         */
        void send(String name, byte[] data, String type) {
            DownloadHeader chunk = new DownloadHeader(name, data);
            chunk.setType(type);
            int offset = 0;
            for (DownloadHeader previous : chunks) {
                offset += previous.getLength();
            }
            chunk.setOffset(offset);
            chunks.add(chunk);
        }

        /** @return how many chunks the reply sends */
        int size() {
            return chunks.size();
        }

        /**
         * @return the reply as ServerResponse reads it: "MSTP/0.2", ResponseId, StatusCode,
         *         SetSessionId, Ack, Nak and Sent lines, a blank line, then the chunks
         */
        byte[] toBytes() throws IOException {
            StringBuilder header = new StringBuilder();
            header.append("MSTP/0.2\n");
            header.append("ResponseId: ").append(responseId == null ? "0" : responseId).append('\n');
            header.append("StatusCode: ").append(statusCode).append('\n');
            if (setSessionId != null) {
                header.append("SetSessionId: ").append(setSessionId).append('\n');
            }
            for (String ack : acks) {
                header.append("Ack: ").append(ack).append('\n');
            }
            for (String nak : naks) {
                header.append("Nak: ").append(nak).append('\n');
            }
            for (DownloadHeader chunk : chunks) {
                header.append("Sent: ").append(chunk.toHeaderString()).append('\n');
            }
            header.append('\n');
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(header.toString().getBytes("UTF-8"));
            for (DownloadHeader chunk : chunks) {
                out.write(chunk.getBody());
            }
            return out.toByteArray();
        }
    }
}
