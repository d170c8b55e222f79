package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The MSTP messages on the wire, and HTTP error statuses as the transport reports them. */
public class TransportTest {

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[64];
        for (int n; (n = in.read(buf, 0, buf.length)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static ServerResponse response(String text) throws IOException {
        // a small read-ahead buffer, so the chunks cross its refills
        return new ServerResponse(new PrefetchInputStream(new ByteArrayInputStream(text.getBytes("UTF-8")), 8));
    }

    @Test
    public void requestHasHeaderLinesThenPutBodiesAtTheirOffsets() throws IOException {
        MstpRequest request = new MstpRequest();
        request.setRequestId("42");
        request.setClient("store1");
        request.setSessionId("s9");
        request.addAck(new AckRequired("7"));
        request.addGet("properties");
        request.addGet("messages");
        DownloadHeader first = new DownloadHeader("exceptions", "abc".getBytes("UTF-8"));
        DownloadHeader second = new DownloadHeader("messages", "de".getBytes("UTF-8"));
        request.addPut(first);
        request.addPut(second);

        byte[] bytes = readAll(request.toInputStream());
        String text = new String(bytes, "UTF-8");
        assertEquals("MSTP/0.2\nRequestId: 42\nClient: store1\nSessionId: s9\nAck: 7\n"
                + "Put: exceptions; ackId=" + first.getAckId() + "; offset=0; length=3; type=\"application/octet-stream\"\n"
                + "Put: messages; ackId=" + second.getAckId() + "; offset=3; length=2; type=\"application/octet-stream\"\n"
                + "Get: properties\nGet: messages\n\nabcde", text);
        assertEquals(bytes.length, request.getContentLength());
    }

    @Test
    public void responseHeaderLinesAndChunksAreReadBack() throws IOException {
        ServerResponse response = response("MSTP/0.2\r\nResponseId: 42\r\nStatusCode: 0\r\nSetSessionId: s9\r\n"
                + "AckRequired: 11\r\n"
                + "Sent: properties; ackId=10; offset=0; length=12; type=\"text/plain\"\r\n"
                + "Sent: 64.data; ackId=11; offset=14; length=5; type=\"application/octet-stream\"\r\n"
                + "\r\nlang=en\nx=yz--WXYZ!");

        assertEquals("42", response.getResponseId());
        assertEquals(0, response.getStatusCode());
        assertEquals("s9", response.getSessionId());
        assertEquals("11", ((MessageRef) response.getAckRequired().elementAt(0)).getId());
        Vector chunks = response.getSentLines();
        assertEquals(2, chunks.size());
        ChunkHeader properties = (ChunkHeader) chunks.elementAt(0);
        ChunkHeader records = (ChunkHeader) chunks.elementAt(1);
        assertEquals("properties", properties.getPrefix());
        assertEquals("10", properties.getAckId());
        assertEquals("text/plain", properties.getContentType());
        assertArrayEquals("lang=en\nx=yz".getBytes("UTF-8"), properties.getData());
        // the two bytes between the chunks are skipped: offsets count from the end of the header
        assertEquals("64.data", records.getPrefix());
        assertEquals("11", records.getAckId());
        assertArrayEquals("WXYZ!".getBytes("UTF-8"), records.getData());
    }

    @Test
    public void sentLineWithoutParametersKeepsItsName() throws IOException {
        assertEquals("properties", new ChunkHeaderParser("properties").getPrefix());
    }

    @Test(timeout = 5000)
    public void replyEndingBeforeAChunkOffsetThrowsXconn() throws IOException {
        try {
            response("MSTP/0.2\nSent: properties; offset=20; length=2\n\nshort");
            fail("read past the end");
        } catch (xconn expected) {
        }
    }

    @Test
    public void base64WrappedInLinesDecodesOnce() throws IOException {
        assertArrayEquals("ABCDEF".getBytes("UTF-8"), Compressor.decompress("QUJD\r\nREVG".getBytes("UTF-8")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Base64Codec().writeString("QUJD\nREVG\n", out);
        assertArrayEquals("ABCDEF".getBytes("UTF-8"), out.toByteArray());
    }

    @Test
    public void hexBlockOfOtherTextGivesItsOwnBytes() throws IOException {
        byte[] text = "caf\u00e9".getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new HexCodec().writeBlock(text, 0, text.length, out);
        assertArrayEquals(text, out.toByteArray());
    }

    @Test
    public void bufferedOutputFlushReachesDataWrittenPastTheBuffer() throws IOException {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        BufferedOutput out = new BufferedOutput(new java.io.BufferedOutputStream(sink, 64), 4);
        out.write(new byte[] { 1, 2, 3, 4, 5 }, 0, 5);
        out.flush();
        assertEquals(5, sink.size());
    }

    @Test
    public void unknownHeaderLineOrProtocolVersionThrowsXmstp() throws IOException {
        String[] replies = {
            "MSTP/0.2\nResponseId: 1\nRetryAfter: 5\n\n",
            "MSTP/0.3\nResponseId: 1\n\n",
            "MSTP\nResponseId: 1\n\n",
        };
        for (int i = 0; i < replies.length; i++) {
            try {
                response(replies[i]);
                fail("accepted: " + replies[i]);
            } catch (xmstp expected) {
            }
        }
    }

    @Test
    public void xmlTextSplitAtAnEntityKeepsItsSpaces() throws Exception {
        XmlResponseParser parser = new XmlResponseParser();
        SAXParserFactory.newInstance().newSAXParser().parse(
                new ByteArrayInputStream("<header><key>rock &amp; roll</key></header>".getBytes("UTF-8")), parser);
        assertEquals("rock & roll", parser.readString("key"));
    }

    @Test
    public void httpErrorStatusReachesItsException() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            readAll(exchange.getRequestBody());
            int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            int[] statuses = { 401, 403, 404, 500, 502, 503 };
            Class[] expected = { UnauthorizedException.class, ForbiddenException.class, NotFoundException.class,
                    InternalServerException.class, GatewayException.class, ServiceUnavailableException.class };
            for (int i = 0; i < statuses.length; i++) {
                HttpTransfer transfer = HttpTransfer.create("POST", base + statuses[i], false, 0L, -1L, null,
                        MstpRequest.contentType, new ByteArrayInputStream(new byte[] { 1, 2 }), 2, 256, true);
                try {
                    transfer.connect(5000, 5000);
                    fail("no error for HTTP " + statuses[i]);
                } catch (HttpResponseException e) {
                    assertEquals("HTTP " + statuses[i], expected[i], e.getClass());
                    assertEquals(statuses[i], e.getErrorCode());
                } finally {
                    transfer.close();
                }
            }
        } finally {
            server.stop(0);
        }
    }
}
