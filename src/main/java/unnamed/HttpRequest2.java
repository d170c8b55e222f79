package unnamed;

import java.io.InputStream;

public abstract class HttpRequest2 extends RequestTask {

	public HttpRequest2() {
		super(10);
	}

	public abstract String getUrl();

	public abstract byte[] getBody();

	public final InputStream openStream() {
		HttpRequest thisRequest = new HttpRequest(MidletApp.getInstance().getDataFolder());
		setRequest(thisRequest);
		thisRequest.setEvent(getEvent());
		thisRequest.setPriority(getPriority());
		thisRequest.setMethod("POST");
		thisRequest.setBody(getBody());
		thisRequest.setUrl(getUrl());
		thisRequest.setFlags(getRetryCount());
		HttpResponse response = sendRequest(null, thisRequest);
		return response.getInputStream();
	}

	public byte getRetryCount() {
		return -1;
	}

	public abstract void runTask();

}
