/*
 * Submits an e-mail (mode 0) or phone number (mode 1) by writing it into the stored profile,
 * posting the serialized profile and parsing the reply as a Profile. The reply's presence byte
 * picks the outcome: 4 or 1 queues a RequestBatch and shows the success screen, mode-specific
 * rejection codes record the value in config and show an alert, and anything else shows the
 * failure screen.
 */
package unnamed;

import java.io.InputStream;

public final class ContactSubmitTask extends RequestTask {

    // 0 = submit e-mail address, 1 = submit phone number
    private byte mode;
    private FormItem successScreen;
    private FormItem failureScreen;
    private String email;
    private String msisdn;
    private Profile message;
    private MessageParser parser = new MessageFactory(false);

    public ContactSubmitTask(String email, String msisdn, byte mode,
            FormItem success, FormItem failureBackScreen) {
        super();
        message = null;
        // Priority 10 is copied onto the request below, where buildUrl appends it as the priority
        // query parameter.
        setPriority(10);
        successScreen = success;
        failureScreen = failureBackScreen;
        this.email = email;
        this.msisdn = msisdn;
        this.mode = mode;
    }

    public final void runTask() {
        try {
            // Declared outside the inner try so the finally block can close it; it stays null if
            // sending fails before a stream exists.
            InputStream in = null;
            try {
                Profile userProfile = MidletApp.getInstance().getDataStore()
                        .getProfile();

                if (mode == 0) {
                    userProfile.setAlias(email);
                } else if (mode == 1) {
                    userProfile.setFirstLine(msisdn);
                }
                HttpRequest req = MidletApp.getInstance()
                        .getRegistry().createRequest(userProfile);
                req.setPriority(getPriority());
                req.addRawParam(getReferer());
                req.setMethod("POST");
                // The body is serialized after the new value is set, so the posted profile carries
                // it.
                req.setBody(userProfile.serialize(userProfile.getFieldMask()));

                in = sendRequest(null, req).getInputStream();
                Profile profile = (Profile) parser.parse(in);

                byte presence = profile.getPresence();
                if (presence == 4 || presence == 1) {
                    if (mode == 0) {
                        userProfile.setAlias(email);
                    } else if (mode == 1) {
                        userProfile.setFirstLine(msisdn);
                    }
                    RequestBatch currentProfileTask = new RequestBatch(userProfile);
                    MidletApp.getInstance().getTaskQueue()
                            .enqueue(currentProfileTask);
                    MidletApp.getInstance().showScreen(successScreen,
                            MidletApp.getInstance().getCommands().getCurrentScreen());
                } else {
                    // With mode 0 and presence 5, the alias read back from the profile is saved
                    // under "invalidEmail" and an alert is built from config string 340 and the
                    // failure screen.
                    if (mode == 0 && presence == 5) {
                        String email = userProfile.getAlias();
                        MidletApp.getInstance().getConfig().setValue("invalidEmail", email);
                        AlertDialog alert = new AlertDialog(MidletApp.getInstance()
                                .getConfig().getString((short) 340), failureScreen);
                        MidletApp.getInstance().getCommands().show(alert);
                    } else if (mode == 1 && presence == 6) {
                        String msisdn = userProfile.getFirstLine();
                        MidletApp.getInstance().getConfig().setValue("invalidMsisdn", msisdn);
                        AlertDialog alert = new AlertDialog(MidletApp.getInstance()
                                .getConfig().getString((short) 341), failureScreen);
                        MidletApp.getInstance().getCommands().show(alert);
                    } else {
                        MidletApp.getInstance().getNavigator().showScreen(failureScreen,
                                MidletApp.getInstance().getCommands().getCurrentScreen());
                    }
                }
            } finally {
                // Runs even when parsing or a screen change throws; an exception from close itself
                // reaches the outer catch and is rethrown.
                if ((in != null)) {
                    in.close();
                }
            }
        } catch (Throwable e) {
            // The original Throwable, checked or not, leaves runTask unwrapped; writing throw lets
            // the compiler treat this path as ending.
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
