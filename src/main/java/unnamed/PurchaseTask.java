/*
 * A request task that turns an order into a recurring purchase Request and sends it over HTTP. It
 * builds the HTTP request through the app registry and attaches the event code, an optional coupon
 * and the MPS-Code application property. The handler item is bound to this task and the cart, then
 * used as the transport. If a redirect was flagged and no stages remain pending, control passes to
 * the app's current task. A failure removes the cart from the commands, restores the order's
 * pinned flag and date, and rethrows. The order's note is saved to config in every case. getId and
 * setId expose the same event code.
 */
package unnamed;

import java.util.Date;

public class PurchaseTask extends RequestTask implements Observer {

	private OrderRef order;

	private MenuScreen cart;

	private FormItem handler;

	private boolean autoRenew = false;
	
	private Date startDate = null;

	private Short code;
	
	private String coupon;

	private boolean needsRedirect;

	/**
	 * Uses auto-renew and takes the start date from the order's days value.
	 */
	public PurchaseTask(OrderRef order, MenuScreen cart, FormItem handler, Short code) {
		this(order, cart, handler, true, order.getDays(), code);
	}

	public PurchaseTask(OrderRef order, MenuScreen cart, FormItem handler, boolean autoRenew, Date startDate, Short code) {
		this.order = order;
		this.handler = handler;
		this.cart = cart;

		this.autoRenew = autoRenew;
		this.startDate = startDate;

		setPriority(10);
		this.code = code;
	}

	public final Choice getItem() {
		return new ActionItem(cart);
	}

	public final void runTask() {
		// Captured before prepare so that the catch block can restore the order if any later step
		// fails.
		boolean pinned = order.isPinned();
		Date date = order.getDays();
		try {
			prepare(order);

			Request request = new Request();
			request.setType(order.getTypeCode((byte) 0));
			request.setRecurring(true);
			request.setAutoRenew(autoRenew);
			request.setStartDate(startDate);

			request.setOption1((LocalizedMessage) null);
			request.setOption2((LocalizedMessage) null);
			request.setOption3((LocalizedMessage) null);
			request.setOption4((LocalizedMessage) null);
			request.setOption5((LocalizedMessage) null);

			request.setOption6(null);
			request.setOption7(null);
			request.setOption8(null);
			request.setOption9(null);
			request.setOption10(null);

			request.setOption11(null);
			request.setOption12(null);
			request.setOption13(null);
			request.setOption14(null);
			request.setOption15(null);

			request.setOption16(null);
			request.setOption17(null);
			request.setOption18(null);
			request.setOption19(null);
			request.setOption20(null);

			request.setOption21(null);
			request.setOption22(null);

			MidletApp midletApp = MidletApp.getInstance();
			HttpRequest httpRequest = midletApp.getRegistry().createRequest(request);

			httpRequest.setEvent(code);

			// createScreen yields the task's screen, or the cart when the task has none;
			// setHandler is called again with the cart further down.
			httpRequest.setHandler(createScreen());

			if (coupon != null) {
				httpRequest.addRawParam(coupon);
			}

			// Reads the MIDlet application property and sends it as the "mps" parameter only when
			// it is present.
			String code = MidletApp.getInstance().getMidlet().getAppProperty("MPS-Code");
			if (code != null) {
				httpRequest.addParam("mps", code);
			}

			// The handler is bound to this task and the cart before it becomes the request's
			// transport.
			handler.setTheme(this);
			handler.setScreen(cart);

			httpRequest.setTransport(this.handler);

			httpRequest.setHandler(cart);

			httpRequest.setFlags((byte) 7);

			enableKeepBody(true);

			sendRequest(order, httpRequest);

			midletApp.getCommands();
			// A redirect happens only when no stages remain pending and setNeedsRedirect(true) was
			// called; without a task screen it uses MainCanvas's current screen.
			if (getPendingStages().size() == 0) {
				if (this.needsRedirect) {
					MenuScreen screen = getScreen();
					if (screen == null) {
						midletApp = MidletApp.getInstance();
						midletApp.getCommands();
						screen = MainCanvas.getCurrentScreen();
					}
					midletApp = MidletApp.getInstance();
					midletApp = MidletApp.getInstance();
					midletApp.handle(midletApp.getCurrentTask(), screen);
				}
			}
		} catch (Exception e) {
			// Undoes the visible and order-side effects before rethrowing the same exception.
			MidletApp.getInstance().getCommands().remove(this.cart);
			this.order.setPinned(pinned);
			this.order.setDate(date);
			throw e;
		} finally {
			// Runs on success and on failure; the note is stored only when it is non-null.
			if (this.order.getNote() != null) {
				MidletApp.getInstance().getConfig().put("subscription.weekly.price", this.order.getNote());
			}
		}
	}

	@Override
	public final Short getId() {
		return code;
	}

	@Override
	public final void setId(Short event) {
		this.code = event;
	}

	@Override
	public final void onError(Throwable error) {
		MidletApp.getInstance().getCommands().remove(this.cart);
		MidletApp.getInstance().getScheduler().onError(error);
	}

	/**
	 * @return the screen that the screens of the reply go back to: the task's
	 *         screen, or the cart if the task has none
	 */
	private MenuScreen createScreen() {
		MenuScreen screen = getScreen();
		return screen != null ? screen : cart;
	}

	public final String getReferer() {
		return coupon;
	}

	/**
	 * The value is appended to the request as a raw parameter, unchanged.
	 */
	public final void setReferer(String coupon) {
		this.coupon = coupon;
	}

	@Override
	public final void setNeedsRedirect(boolean needsRedirect) {
		this.needsRedirect = needsRedirect;
	}

}
