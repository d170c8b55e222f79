/*
 * Parses a line-based protocol response. Header lines up to the first blank line set the status,
 * ids, properties and ack lists, and each Sent line records a chunk header whose bytes follow the
 * headers. After the headers, the constructor reads each chunk's data in turn: it skips forward to
 * the chunk's offset, fills a buffer of the chunk's length, then stores the bytes on the header.
 * An unknown or malformed header line raises xmstp; a stalled or early-closed stream raises xconn.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class ServerResponse extends AbstractBase {

	private int statusCode; //value of the StatusCode line
	private String responseId; //value of the ResponseId line

	private String sessionId; //sets the session id to the supplied value 

	private Vector acks = new Vector();
	private Vector naks = new Vector();

	//chunk headers of the Sent lines; their data is read after the header lines
	private Vector sentLines = new Vector();

	private Vector ackRequired = new Vector();

	private String property;
	private String appProperty;

	private ServerResponse() {
	}

	/**
	 * reads the header lines from the given stream, then the data of each chunk
	 * named by a Sent line.
	 */
	public ServerResponse(InputStream inputStream) throws IOException {
		this();

		final LineReader reader = new LineReader(inputStream);

		// When the stream wraps a ReadBuffer, that buffer is kept so the chunk loop can wait on it
		// for more data instead of spinning.
		ReadBuffer readerBuffer = null;
		InputStream innerStream;
		if (inputStream instanceof PrefetchInputStream) {
			innerStream = ((PrefetchInputStream) inputStream).getWrapped();
			if (innerStream instanceof ReadBuffer) {
				readerBuffer = (ReadBuffer) innerStream;
			}
		}

		String line = null;
		// Stops at end of stream or at the first blank or whitespace-only line, which ends the
		// headers.
		while (((line = reader.readLine()) != null) && (line.trim().length() > 0)) {
			line = line.trim();
			if (line.startsWith("MSTP")) {
				String version = StringExtractor.extractBetween(line, "MSTP", "/");

				if (version != null) {
					// Only version 0.2 is accepted. For example, a line with 0.3 between MSTP and
					// the slash is rejected.
					if (!version.equals("0.2")) {
						throw new xmstp("This version of the protocol is not understood. Version supported [0.2]. Version received" + "[" + version + "]", line);
					}
				} else {
					throw new xmstp("Malformed Protocol Identifier Version Number Line", line);
				}
			} else if (line.startsWith("ResponseId:")) {
				String value = StringExtractor.extractBetween(line, "ResponseId", ":");
				if (value != null) {
					responseId = value;
				} else {
					throw new xmstp("Malformed Response Id Line", line);
				}
			} else if (line.startsWith("StatusCode:")) {
				String value = StringExtractor.extractBetween(line, "StatusCode", ":");
				if (value != null) {
					// A non-numeric code makes Integer.parseInt throw NumberFormatException, which
					// is not wrapped in xmstp.
					statusCode = Integer.parseInt(value);
				} else {
					throw new xmstp("Malformed Code Line", line);
				}
			} else if (line.startsWith("SetSessionId:")) {
				String value = StringExtractor.extractBetween(line, "SetSessionId", ":");
				if (value != null) {
					sessionId = value;
				} else {
					throw new xmstp("Malformed setSessionId Line", line);
				}
			} else if (line.startsWith("Property:")) {
				String value = StringExtractor.extractBetween(line, "Property", ":");
				if (value != null) {
					property = value;
				} else {
					throw new xmstp("Malformed Property Line", line);
				}
			} else if (line.startsWith("AppProperty:")) {
				String value = StringExtractor.extractBetween(line, "AppProperty", ":");
				if (value != null) {
					appProperty = value;
				} else {
					throw new xmstp("Malformed AppProperty Line", line);
				}
			} else if (line.startsWith("Ack:")) {
				String value = StringExtractor.extractBetween(line, "Ack", ":");
				if (value != null) {
					acks.addElement(value);
				} else {
					throw new xmstp("Malformed ack Line", line);
				}

			} else if (line.startsWith("Nak:")) {
				String value = StringExtractor.extractBetween(line, "Nak", ":");
				if (value != null) {
					naks.addElement(value);
				} else {
					throw new xmstp("Malformed nak Line", line);
				}

			} else if (line.startsWith("AckRequired:")) {
				String value = StringExtractor.extractBetween(line, "AckRequired", ":");
				AckRequired ackRequiredEntry = new AckRequired(value);
				if (value != null) {
					ackRequired.addElement(ackRequiredEntry);
				} else {
					throw new xmstp("Malformed ackRequired Line", line);
				}
			} else if (line.startsWith("Sent:")) {
				String value = StringExtractor.extractBetween(line, "Sent", ":");
				ChunkHeaderParser sentLine = new ChunkHeaderParser(value);
				if (value != null) {
					sentLines.addElement(sentLine);
				} else {
					throw new xmstp("Malformed Sent Line", line);
				}
			} else {
				throw new xmstp("Unrecognized Line", line);
			}
		}

		int sentCount;
		if ((sentCount = sentLines.size()) > 0) {
			// Counts the bytes consumed since the headers, across all chunks, so each offset is
			// measured from the end of the header block. A chunk whose offset is behind the
			// current position is read from wherever the stream is, with no seek back.
			int bytesRead = 0;

			for (int i = 0; i < sentCount; i++) {
				ChunkHeaderParser current = (ChunkHeaderParser) sentLines.elementAt(i);
				int offset = current.getOffset();
				long length = current.getLength();

				//skip to the offset if we need to
				while (offset > bytesRead) {
					long skipped = reader.skip(offset - bytesRead);
					if (skipped <= 0) {
						throw new xconn("Connection closed before offset " + offset);
					}
					bytesRead += skipped;
				}

				byte rawValue[] = new byte[(int) length];

				int remainingContent = 0;
				int bytesReadLocal = 0;
				int totalBytesRead = 0;

				// Loops until the buffer is full or available() reports -1. Each pass reads no
				// more than is both available and still needed.
				while (((remainingContent = reader.available()) != -1) && (totalBytesRead != rawValue.length)) {
					if (remainingContent > 0) {
						int unAllocatedLen = rawValue.length - bytesReadLocal;
						long readCount = reader.read(rawValue, bytesReadLocal, (Math.min(unAllocatedLen, remainingContent)));

						totalBytesRead += readCount;
						remainingContent -= readCount;
						bytesReadLocal = totalBytesRead;
						bytesRead += readCount;
					}
					// When nothing is available and a ReadBuffer exists, waits on the buffer in
					// 500 ms steps. Once more than 30 seconds pass with no data, it interrupts the
					// buffer's reader thread and fails.
					if (remainingContent <= 0 && (readerBuffer != null) && (totalBytesRead != rawValue.length)) {
						synchronized (readerBuffer) {
							long bufferTimeout = 0;
							while (reader.available() == 0) {
								if (bufferTimeout <= 30000) { // if no data received for 30 seconds then throw exception
									try {
										int waitTime = 500;
										readerBuffer.wait(waitTime);
										bufferTimeout += waitTime;
									} catch (InterruptedException ie) {
									}
								} else {
									Thread readerThread = readerBuffer.getReaderThread();
									if (null != readerThread) {
										readerThread.interrupt();
									}
									throw new xconn("Connection not responding");
								}
							}
						}
						continue;
					}
					// Without a ReadBuffer to wait on, the loop yields between polls of
					// available().
					Thread.yield();
				}
				// The data is attached to the same header objects that getSentLines returns.
				current.setData(rawValue);
			}
		}
	}

	public final int getStatusCode() {
		return statusCode;
	}

	public final String getResponseId() {
		return responseId;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final Vector getSentLines() {
		return sentLines;
	}

	public final Vector getAckRequired() {
		return ackRequired;
	}

	public final String getProperty() {
		return property;
	}

	public final String getAppProperty() {
		return appProperty;
	}
}
