/*
 * A task that posts a stored record with HTTP POST while the error screen is shown, then brings
 * back the return form. runTask switches to the error screen, builds the request from the registry
 * with the handler, the transport and the referer text, and sends it. Its finally block switches
 * back even if sending throws. execute runs the normal task only when the app is fully set up
 * without a valid registration. Otherwise it leaves the error screen and hands the retry flag to
 * RetryHandler.
 */
package unnamed;

public final class PostTask extends RequestTask
{
	private Alert2 errorScreen;
	
	private MenuScreen returnForm;
	
	private FormItem listener;
	
	private String title;
	
	private PutItem request3;
	
	private boolean retryPending;
	
	public PostTask(PutItem p, Alert2 errorScreen, MenuScreen returnForm, FormItem listener, Short event)
	{
		this.request3 = p;
		this.returnForm = returnForm;
		this.listener = listener;
		this.errorScreen = errorScreen;
		setEvent(event);
		setPriority(10);
	}
	
	public final void execute()
	{
		// Only this state runs the request; in every other state the task is not sent.
		if(MidletApp.getInstance().isAllSet() && !MidletApp.getInstance().hasValidRegistration())
		{
			super.execute();
		}
		else
		{
			MidletApp.getInstance().getCommands();
			
			// The switch happens only while the error screen is the one shown, so a screen the
			// user has moved to is kept.
			if(MainCanvas.getCurrentScreen() == errorScreen)
			{
				MidletApp.getInstance().getCommands().switchScreen(returnForm);
			}
			
			RetryHandler.handleRetry(retryPending);
		}
	}
	
	public final void runTask()
	{
		try
		{
			MidletApp.getInstance().getCommands();
			
			// The error screen is kept in front for as long as the post is running.
			if(MainCanvas.getCurrentScreen() != errorScreen)
			{
				MidletApp.getInstance().getCommands().switchScreen(errorScreen);
			}
			
			HttpRequest request = MidletApp.getInstance().getRegistry().createRequest(request3);
			request.setMethod("POST");
			Request abstractRequest = new Request();
			abstractRequest.setPayload(request3.toBytes((byte) 0));
			abstractRequest.setSynchronous(true);
			abstractRequest.setSubject(null);
			abstractRequest.setSender(null);
			abstractRequest.setRecipient(null);
			abstractRequest.setCc(null);
			abstractRequest.setBcc(null);
			abstractRequest.setTitle(null);
			abstractRequest.setKey(null);
			abstractRequest.setToken(null);
			abstractRequest.setSecret(null);
			abstractRequest.setNonce(null);
			abstractRequest.setRealm(null);
			abstractRequest.setScope(null);
			abstractRequest.setAudience(null);
			abstractRequest.setIssuer(null);
			abstractRequest.setExpiry(null);
			abstractRequest.setLocale(null);
			abstractRequest.setRegion(null);
			abstractRequest.setVersion(null);
			abstractRequest.setFlavor(null);
			abstractRequest.setBuild(null);
			abstractRequest.setChannel(null);
			abstractRequest.setSource(null);
			request.setBody(abstractRequest.serialize(abstractRequest.getSyncState()));
			request.setBody(getRawParam());
			request.setBody(getBodyBytes());
			request.setHandler(returnForm);
			request.setTransport(listener);
			request.addRawParam(title);
			// Tells the task to keep the body, so that it stays available after sendRequest.
			enableKeepBody(true);
			sendRequest(request3, request);
			MidletApp.getInstance().getCommands();
			MenuScreen current = MainCanvas.getCurrentScreen();
			
			// Passes the app's current task and the return form to handle only when a retry was
			// marked and either no stages are pending or the container screen is in front.
			if((getPendingStages().size() == 0 || current == MidletApp.getInstance().getCurrentScreen().getOrCreateContainer(true)) && retryPending)
			{
				MidletApp.getInstance().handle(MidletApp.getInstance().getCurrentTask(), returnForm);
			}
		}
		finally
		{
			// Runs on success and on failure alike, so the error screen never stays up after the
			// task.
			MidletApp.getInstance().getCommands();
			
			if(MainCanvas.getCurrentScreen() == errorScreen)
			{
				MidletApp.getInstance().getCommands().switchScreen(returnForm);
			}
		}
	}
	
	/** The record to post, as it is stored. */
	private byte[] getRawParam()
	{
		return request3.toBytes((byte) 0);
	}

	/** The body posted: the record wrapped in a synchronous request message. */
	private byte[] getBodyBytes()
	{
		Request wrapper = new Request();
		wrapper.setPayload(getRawParam());
		wrapper.setSynchronous(true);
		return wrapper.serialize(wrapper.getSyncState());
	}

	public final String getReferer()
	{
		return title;
	}
	
	/**
	 * This text is added to the request as a raw parameter in runTask.
	 */
	public final void setReferer(String title)
	{
		this.title = title;
	}
	
	/**
	 * Read after the send in runTask and by execute, which passes it to RetryHandler.
	 */
	public final void markRetry(boolean retry)
	{
		retryPending = retry;
	}
}
