package unnamed;

/**
 * A changeable copy of an error mapping (StatusFlags): the application takes
 * the mapping found for an exception and adjusts retries, options and texts
 * before the error screen is built from it.
 */
public class Bounds implements StatusFlags {

    private int firstRetryInterval;
    private byte firstRetryCount;
    private int secondRetryInterval;
    private byte secondRetryCount;
    private boolean sessionRetry;
    private boolean deleteLocalFile;
    private boolean showAlert;
    private boolean continueOption;
    private boolean retryOption;
    private boolean upgradeOption;
    private boolean closeOption;
    private boolean subscribeOption;
    private boolean notifyOnFailure;
    private short code = -1;
    private LocalizedMessage message;
    private LocalizedMessage title;
    private String name;
    private boolean fatal;
    private boolean exitOnClose;

    /** Copies the given mapping; with null every option is off and an alert is shown. */
    public Bounds(StatusFlags source) {
        if (source == null) {
            showAlert = true;
            closeOption = true;
            return;
        }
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
        code = source.getCode();
        message = source.getAlertMessage();
        title = source.getAlertTitle();
        name = source.getExtraInfo();
    }

    /** Sets how often the request is retried at once. */
    public final void setPrimaryAction(byte count) {
        firstRetryCount = count;
    }

    /** Sets how often the request is retried later. */
    public final void setSecondaryAction(byte count) {
        secondRetryCount = count;
    }

    /** Offers a retry option on the error screen. */
    public final void setRetryable(boolean retry) {
        retryOption = retry;
        if (retry) {
            showAlert = true;
        }
    }

    /** Offers a close option on the error screen. */
    public final void setCloseable(boolean close) {
        closeOption = close;
    }

    /** A fatal error ends the program: no continue or retry. */
    public final void setFatal(boolean fatal) {
        this.fatal = fatal;
        if (fatal) {
            continueOption = false;
            retryOption = false;
            showAlert = true;
        }
    }

    public final boolean isFatal() {
        return fatal;
    }

    /** Closing the error screen ends the program. */
    public final void setExitOnClose(boolean exit) {
        exitOnClose = exit;
    }

    public final boolean isExitOnClose() {
        return exitOnClose;
    }

    /** Replaces the error text. */
    public final void setMessage(LocalizedMessage message) {
        this.message = message;
        showAlert = true;
    }

    /** Replaces the error text. */
    public final void setPrimaryLabel(LocalizedMessage label) {
        setMessage(label);
    }

    /** Replaces the error title. */
    public final void setSecondaryLabel(LocalizedMessage label) {
        title = label;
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

    public final LocalizedMessage getAlertMessage() {
        return message;
    }

    public final LocalizedMessage getAlertTitle() {
        return title;
    }

    public final String getExtraInfo() {
        return name;
    }
}
