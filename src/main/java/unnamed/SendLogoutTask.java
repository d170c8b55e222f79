package unnamed;

/**
 * Sends the member's account record, stamped with the logout time, to the server to end
 * the session; the session id is dropped afterwards.
 */
public final class SendLogoutTask extends RequestTask {

    /**
     * @param account  the account record to send
     * @param priority the priority of the request
     * @param event    the code the request is logged by
     */
    public SendLogoutTask(SyncRecord account, int priority, Short event) {
        super(account);
        setPriority(priority);
        setEvent(event);
    }

    public final void runTask() {
        try {
            super.runTask();
        } finally {
            MidletApp.getInstance().setSessionToken(null);
        }
    }
}
