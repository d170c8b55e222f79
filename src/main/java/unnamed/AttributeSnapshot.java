package unnamed;

/**
 * Copy of the values of another StatusFlags.
 */
public final class AttributeSnapshot implements StatusFlags {
	/**
	 * <p>The first retry interval, in milliseconds.</p>
	 */
	private int firstRetryInterval;

	/**
	 * <p>How often the request is retried after the first interval.</p>
	 */
	private byte firstRetryCount;

	/**
	 * <p>The second retry interval, in milliseconds.</p>
	 */
	private int secondRetryInterval;

	/**
	 * <p>How often the request is retried after the second interval.</p>
	 */
	private byte secondRetryCount;

	/**
	 * <p>Whether the request may be retried in a new session.</p>
	 */
	private boolean sessionRetry;

	/**
	 * <p>Whether the local file of the failed item is deleted.</p>
	 */
	private boolean deleteLocalFile;

	/**
	 * <p>Whether the error is shown in an alert.</p>
	 */
	private boolean showAlert;

	/**
	 * <p>Whether the error screen offers to continue.</p>
	 */
	private boolean continueOption;

	/**
	 * <p>Whether the error screen offers to retry.</p>
	 */
	private boolean retryOption;

	/**
	 * <p>Whether the error screen offers the client upgrade.</p>
	 */
	private boolean upgradeOption;

	/**
	 * <p>Whether the error screen offers to close.</p>
	 */
	private boolean closeOption;

	/**
	 * <p>Whether the error screen offers to subscribe.</p>
	 */
	private boolean subscribeOption;

	/**
	 * <p>Whether the failure is notified.</p>
	 */
	private boolean notifyOnFailure;

	/**
	 * <p>The error code.</p>
	 */
	private short code;

	/**
	 * <p>The message of the alert.</p>
	 */
	private LocalizedMessage alertMessage;

	/**
	 * <p>The title of the alert.</p>
	 */
	private LocalizedMessage alertTitle;

	/**
	 * Copies the values of the given error mapping.
	 * @param    source    The mapping to copy
	 */
	public AttributeSnapshot(StatusFlags source) {
		// Every value is read once, here; later changes to the source are not seen by this
		// snapshot. The two message fields hold whatever references the source returns.
		firstRetryInterval = source.getFirstRetryInterval();
		firstRetryCount = source.getFirstRetryCount();
		secondRetryInterval = source.getSecondRetryInterval();
		secondRetryCount = source.getSecondRetryCount();
		sessionRetry = source.allowsSessionRetry();
		deleteLocalFile = source.deletesLocalFile();
		showAlert = source.showsAlert();
		continueOption = source.hasContinueOption();
		retryOption = source.hasRetryOption();
		upgradeOption = source.hasUpgradeOption();
		closeOption = source.hasCloseOption();
		subscribeOption = source.hasSubscribeOption();
		notifyOnFailure = source.notifiesOnFailure();
		// The code is copied but has no setter, so it stays fixed for the life of the snapshot.
		code = source.getCode();
		alertMessage = source.getAlertMessage();
		alertTitle = source.getAlertTitle();
	}

	public final int getFirstRetryInterval() {
		return firstRetryInterval;
	}

	public final byte getFirstRetryCount() {
		return firstRetryCount;
	}

	public final int getSecondRetryInterval() {
		return secondRetryInterval;
	}

	public final byte getSecondRetryCount() {
		return secondRetryCount;
	}

	public final boolean allowsSessionRetry() {
		return sessionRetry;
	}

	public final boolean deletesLocalFile() {
		return deleteLocalFile;
	}

	public final boolean showsAlert() {
		return showAlert;
	}

	public final boolean hasContinueOption() {
		return continueOption;
	}

	public final boolean hasRetryOption() {
		return retryOption;
	}

	public final boolean hasUpgradeOption() {
		return upgradeOption;
	}

	public final boolean hasCloseOption() {
		return closeOption;
	}

	public final boolean hasSubscribeOption() {
		return subscribeOption;
	}

	public final boolean notifiesOnFailure() {
		return notifyOnFailure;
	}

	public final short getCode() {
		return code;
	}

	/**
	 * A snapshot has no name.
	 *
	 * @return  always null
	 */
	public final String getExtraInfo() {
		// The source's extra info is never copied, so this is null even when the source has a
		// value.
		return null;
	}

	public final LocalizedMessage getAlertMessage() {
		return alertMessage;
	}

	public final LocalizedMessage getAlertTitle() {
		return alertTitle;
	}

	/**
	 * Only the retry counts, alert flag, retry, upgrade and close options and the alert texts can
	 * be changed after construction; the other values stay as copied.
	 */
	public final void setFirstRetryCount(byte firstRetryCount) {
		this.firstRetryCount = firstRetryCount;
	}

	public final void setSecondRetryCount(byte secondRetryCount) {
		this.secondRetryCount = secondRetryCount;
	}

	public final void setShowAlert(boolean showAlert) {
		this.showAlert = showAlert;
	}

	public final void setRetryOption(boolean retryOption) {
		this.retryOption = retryOption;
	}

	public final void setUpgradeOption(boolean upgradeOption) {
		this.upgradeOption = upgradeOption;
	}

	public final void setCloseOption(boolean closeOption) {
		this.closeOption = closeOption;
	}

	public final void setAlertMessage(LocalizedMessage alertMessage) {
		this.alertMessage = alertMessage;
	}

	public final void setAlertTitle(LocalizedMessage alertTitle) {
		this.alertTitle = alertTitle;
	}
}
