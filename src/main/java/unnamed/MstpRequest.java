/*
 * Builds a line-based MSTP request. First come the header lines (version, id, client, optional
 * user and session), then Ack and Nak lines, then Put and Get lines, then optional property lines
 * and a blank line. toInputStream serialises this header into memory and chains the Put bodies
 * after it in the order they were added, computing the content length on the way. clearItems
 * empties the per-request lists and takes a new id, so one instance can be reused for the next
 * exchange.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public final class MstpRequest extends AbstractBase
{
	/**
	 * Shared across all instances; the constructor and clearItems each take the next value, giving
	 * ids "1", "2", "3", and so on.
	 */
	private static int nextId = 1;
	
	private String requestId;

	private String client;

	private String userGuid;

	private Vector gets;

	private Vector puts;
	
	private Vector acks;
	
	private Vector naks;
	
	private String sessionId;
	
	private String property;

	private String appProperty;

	private String language;

	/**
	 * Total byte length of the Put bodies found by the last buildBody, or -1 once any of them
	 * reports an unknown length.
	 */
	private long pendingLength = 0;

	/**
	 * Set only by toInputStream; -1 means the body length is unknown.
	 */
	private int contentLength;
	
	public static String contentType = "application/octet-stream";
	
	public MstpRequest()
	{
		requestId = String.valueOf(nextId++);
		gets = new Vector();
		puts = new Vector();
		acks = new Vector();
		naks = new Vector();
	}
	
	/**
	 * Writes the header text to output and returns the Put bodies as one chained stream, or null
	 * when no Put has a body; as a side effect it recomputes pendingLength.
	 */
	private InputStream buildBody(OutputStream output)
		throws IOException
	{
		StringBuffer buf = new StringBuffer();
		
		// protocol version line
		buf.append("MSTP").append("/").append("0.2").append("\n");
		
		buf.append("RequestId").append(":").append(" ").append(requestId).append("\n");
		// The Client line is always written; with no client set, StringBuffer appends the text
		// "null".
		buf.append("Client").append(":").append(" ").append(client).append("\n");
		if(userGuid != null) buf.append("UserGUID").append(":").append(" ").append(userGuid).append("\n");
		if(sessionId != null) buf.append("SessionId").append(":").append(" ").append(sessionId).append("\n");
		
		writeBuffer(output, buf);
		// The buffer is emptied after each write so that the next batch does not send earlier
		// lines again.
		buf.setLength(0);
		
		for(int i = 0; i < acks.size(); i++)
		{
			MessageRef item = (MessageRef) acks.elementAt(i);
			buf.append("Ack").append(":").append(" ").append(item.getId()).append("\n");
		}
		for(int i = 0; i < naks.size(); i++)
		{
			MessageRef item = (MessageRef) naks.elementAt(i);
			buf.append("Nak").append(":").append(" ").append(item.getId()).append("\n");
		}
		
		writeBuffer(output, buf);
		buf.setLength(0);
		
		for(int i = 0; i < puts.size(); i++)
		{
			DownloadHeader p = (DownloadHeader) puts.elementAt(i);
			buf.append("Put").append(":").append(" ").append(p.toHeaderString()).append("\n");
		}
		
		for(int i = 0; i < gets.size(); i++)
		{
			buf.append("Get").append(":").append(" ").append(gets.elementAt(i)).append("\n");
		}
		
		if(property != null) buf.append("Property").append(":").append(" ").append(property).append("\n");
		if(appProperty != null) buf.append("AppProperty").append(":").append(" ").append(appProperty).append("\n");
		if(language != null) buf.append("Language").append(":").append(" ").append(language).append("\n");
		
		// The empty line ends the header section; the Put bodies follow it directly in
		// toInputStream.
		buf.append("\n");
		writeBuffer(output, buf);
		
		InputStream body = null;
		InputStream in;
		DownloadHeader p;
		int length = puts.size();
		pendingLength = 0;
		
		if(length > 0)
		{
			for(int i = 0; i < length; i++)
			{
				p = (DownloadHeader) puts.elementAt(i);
				
				if(p.getBody() != null) in = new ByteArrayInputStream(p.getBody());
				else in = null;
				
				if(in != null)
				{
					// Once -1 is reached it sticks; for example, lengths 10 and 20 give 30, while
					// 10, -1 and 20 give -1.
					if(p.getLength() == -1) pendingLength = -1;
					else if(pendingLength != -1) pendingLength += p.getLength();
					if(body == null) body = in;
					else body = new ChainedStream(body, in);
				}
			}
		}
		
		return body;
	}
	
	/**
	 * Each char is written through write(int), which keeps only its low 8 bits, one byte per char.
	 */
	private static void writeBuffer(OutputStream os, StringBuffer buf)
		throws IOException
	{
		for(int i = 0; i < buf.length(); i++)
		{
			os.write(buf.charAt(i));
		}
	}
	
	public final String getRequestId()
	{
		return requestId;
	}
	
	public final void setRequestId(String requestId)
	{
		this.requestId = requestId;
	}

	public final void setClient(String client)
	{
		this.client = client;
	}

	public final void setUserGuid(String userGuid)
	{
		this.userGuid = userGuid;
	}

	/** Sets the UserGUID line; same as {@link #setUserGuid(String)}. */
	public final void setUser(String user)
	{
		setUserGuid(user);
	}

	/** Sets the Client line; same as {@link #setClient(String)}. */
	public final void setStoreId(String storeId)
	{
		setClient(storeId);
	}

	/** Sets the Property line; same as {@link #setProperty(String)}. */
	public final void setSettingValue(String value)
	{
		setProperty(value);
	}

	/**
	 * Removes the Get, Put, Ack and Nak items once they are sent and gives
	 * the next request a new id; the other header lines stay.
	 */
	public final void clearItems()
	{
		gets.removeAllElements();
		puts.removeAllElements();
		acks.removeAllElements();
		naks.removeAllElements();
		requestId = String.valueOf(nextId++);
	}

	public final void addGet(String url)
	{
		gets.addElement(url);
	}
	
	/**
	 * A Put's offset is the sum of the lengths of the Puts before it; for example, with lengths
	 * 100 and 50 already added, the next one gets offset 150.
	 */
	public final void addPut(DownloadHeader p)
	{
		int offset = 0;
		
		for(int i = 0; i < puts.size(); i++)
		{
			DownloadHeader existing = (DownloadHeader) puts.elementAt(i);
			offset += existing.getLength();
		}
		
		p.setOffset(offset);
		puts.addElement(p);
	}
	
	public final void addAck(MessageRef ack)
	{
		acks.addElement(ack);
	}
	
	public final void addNak(MessageRef nak)
	{
		naks.addElement(nak);
	}
	
	public final void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	/**
	 * Returns a string with the complete request data. Does not include
	 * any binary data of PUT headers.
	 */
	public final String toString()
	{
		ByteArrayOutputStream bos = null;
		
		try
		{
			bos = new ByteArrayOutputStream();
			// The returned body stream is discarded here, so only the header text reaches bos.
			buildBody(bos);
			
			return bos.toString();
		}
		catch(Exception e)
		{
			// Any failure while building turns into a NullPointerException with no message.
			throw new NullPointerException();
		}
	}
	
	public final void setProperty(String property)
	{
		this.property = property;
	}

	public final void setAppProperty(String appProperty)
	{
		this.appProperty = appProperty;
	}
	
	public final void setLanguage(String language)
	{
		this.language = language;
	}
	
	/**
	 * The header is buffered first so that its byte count is known; for example, a 120-byte header
	 * with 30 bytes of Put bodies gives a content length of 150, and any unknown body length makes
	 * it -1.
	 */
	public final InputStream toInputStream()
		throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream body = buildBody(out);
		byte[] bytes = out.toByteArray();
		contentLength = bytes.length;
		ByteArrayInputStream buffer = new ByteArrayInputStream(bytes);
		
		if(body != null)
		{
			if(pendingLength != -1) contentLength += (int) pendingLength;
			else contentLength = -1;

			return new ChainedStream(buffer, body);
		}
		else return buffer;
	}
	
	/**
	 * Meaningful only after toInputStream has run.
	 */
	public final int getContentLength()
	{
		return contentLength;
	}
}
