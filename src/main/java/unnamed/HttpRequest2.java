/*
 * Builds a POST request from the subclass's URL and body, copies this task's event, priority and
 * retry count onto it, sends it and returns the response stream. runTask holds the subclass's own
 * work.
 */
package unnamed;

import java.io.InputStream;

public abstract class HttpRequest2 extends RequestTask {

	public HttpRequest2() {
		super(10);
	}

	public abstract String getUrl();

	public abstract byte[] getBody();

	public final InputStream openStream() {
		HttpRequest request = new HttpRequest(MidletApp.getInstance().getDataFolder());
		setRequest(request);
		request.setEvent(getEvent());
		request.setPriority(getPriority());
		request.setMethod("POST");
		request.setBody(getBody());
		request.setUrl(getUrl());
		request.setFlags(getRetryCount());
		HttpResponse response = sendRequest(null, request);
		return response.getInputStream();
	}

	public byte getRetryCount() {
		return -1;
	}

	public abstract void runTask();

}
