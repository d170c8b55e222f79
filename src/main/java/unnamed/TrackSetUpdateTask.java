/*
 * Posts the current profile, pointed at the given path and payload, as a track set update, then
 * acts on the presence code of the parsed reply. On code 4, the reply's track set may replace the
 * profile's, a RequestBatch is queued, and a success alert leads to successScreen. Codes 2, 5, 6
 * and 7 show the reply's badge text or route to errorScreen. Any other code routes straight to
 * errorScreen.
 */
package unnamed;

import java.io.InputStream;

public final class TrackSetUpdateTask extends RequestTask {
    private Profile session;
    private FormItem successScreen;
    private FormItem errorScreen;
    private String requestPath;
    private Guid requestBody;
    private MessageParser parser;

    public final void runTask() {
        try {
            InputStream stream = null;
            try {
                Profile profile;
                (profile = MidletApp.getInstance().getDataStore().getCurrentProfile()).setPath(this.requestPath);
                profile.setPayload(this.requestBody);
                HttpRequest request;
                (request = MidletApp.getInstance().getRegistry().createRequest(profile)).setEvent(Codes.TRACK_SET_UPDATE_ID);
                request.addRawParam(this.getReferer());
                request.setMethod("POST");
                request.setBody(profile.serialize(profile.getSyncState()));
                stream = sendRequest(null, request).getStream();
                Profile response = (Profile)this.parser.readMessage(stream);
                byte presence = response.getPresence();
                LocalizedMessage messageText = response.getBadge();
                if (presence == 4) {
                    profile.setPresence((byte)4);
                    ListModel others;
                    // The track set is adopted only when the reply's set has a GUID and the
                    // profile has none or a different one, so a repeated reply leaves the
                    // profile's set alone.
                    if ((others = response.getCustomerTrackSet()).getGuid() != null && (profile.getCustomerTrackSet() == null || !others.getGuid().isEqualTo(profile.getCustomerTrackSet().getGuid()))) {
                        System.out.println(new StringBuffer("Setting customer track set as [").append(others).append("]").toString());
                        profile.setCustomerTrackSet(others);
                        RegistrationTask registrationTask = SendTask.create(profile.getCustomerTrackSet(), null);
                        try {
                            // Registration runs inline on this task's thread, and a failure is
                            // swallowed so that caching and the batch still follow.
                            registrationTask.runTask();
                        } catch (Throwable ignored) {
                            // a failed registration does not stop the update
                        }

                        // Cached under its display name so it can be looked up by that name.
                        MidletApp.getInstance().getRegistry().putCached(profile.getCustomerTrackSet().getDisplayName(), profile.getCustomerTrackSet());
                    }

                    RequestBatch batch = new RequestBatch(profile);
                    MidletApp.getInstance().getTaskQueue().enqueue(batch);
                    AlertDialog successDialog = new AlertDialog(MidletApp.getInstance().getConfig().getString((short)96), this.successScreen);
                    MidletApp.getInstance().getCommands().push(successDialog);
                } else if (presence != 2 && presence != 5 && presence != 6 && presence != 7) {
                    MidletApp.getInstance().getParentListener().handle(this.errorScreen, MidletApp.getInstance().getCommands().getCurrentScreen());
                } else {
                    // On these codes, the reply's message text becomes the profile's new path.
                    profile.setPath(response.getMessageText());
                    String message = null;
                    if (messageText != null) {
                        message = messageText.getMessage();
                    }

                    if (message != null) {
                        AlertDialog errorDialog = new AlertDialog(message, this.errorScreen);
                        MidletApp.getInstance().getCommands().push(errorDialog);
                    } else {
                        MidletApp.getInstance().getParentListener().handle(this.errorScreen, MidletApp.getInstance().getCommands().getCurrentScreen());
                    }
                }
            } finally {
                // The stream is closed on every exit, including parse failures, before any error
                // is rethrown.
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from I/O or parsing leave runTask unwrapped and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    public TrackSetUpdateTask(String requestPath, Guid requestBody, FormItem successScreen, FormItem errorScreen) {
        this.parser = new MessageFactory(false);
        // Priority 10 and a MessageFactory built with false are the same for every instance.
        this.setPriority(10);
        this.successScreen = successScreen;
        this.errorScreen = errorScreen;
        this.requestPath = requestPath;
        this.requestBody = requestBody;
    }

    public final Short getId() {
        return Codes.TRACK_SET_UPDATE_ID;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
