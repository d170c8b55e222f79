package unnamed;

/**
 * How a failure is handled: its retries, the options of its error screen and the texts of its alert.
 */
public interface StatusFlags extends ErrorEntry
{
/** Gets the first retry interval, in milliseconds. */
public int getFirstRetryInterval();

/** Gets how often the request is retried after the first interval. */
public byte getFirstRetryCount();

/** Gets the second retry interval, in milliseconds. */
public int getSecondRetryInterval();

/** Gets how often the request is retried after the second interval. */
public byte getSecondRetryCount();

/** Indicates if the request may be retried in a new session. */
public boolean allowsSessionRetry();

/** Indicates if the local file of the failed item is deleted. */
public boolean deletesLocalFile();

/** Indicates if the error is shown in an alert. */
public boolean showsAlert();

/** Indicates if the error screen offers to continue. */
public boolean hasContinueOption();

/** Indicates if the error screen offers to retry. */
public boolean hasRetryOption();

/** Indicates if the error screen offers the client upgrade. */
public boolean hasUpgradeOption();

/** Indicates if the error screen offers to close. */
boolean hasCloseOption();

/** Indicates if the error screen offers to subscribe. */
public boolean hasSubscribeOption();

/** Indicates if the failure is notified. */
public boolean notifiesOnFailure();

/** Gets the code. */
public short getCode();

/** Gets the message of the alert. */
public LocalizedMessage getAlertMessage();

/** Gets the title of the alert. */
public LocalizedMessage getAlertTitle();

/** Gets the extra information: the resource that the error screen links to. */
public String getExtraInfo();
}
