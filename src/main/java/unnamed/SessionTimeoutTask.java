package unnamed;

/**
 * Ends the session when the application stayed hidden too long: the session id is dropped and
 * the screens built from the stores are cleared, to be built again when the application shows.
 */
public final class SessionTimeoutTask extends MessageHandler {

    public final void runTask() {
        MidletApp.getInstance().setSessionToken(null);
        MidletApp.getInstance().clearScreen();
    }
}
