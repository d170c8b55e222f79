/*
 * Form item that, when activated, writes an id fragment to the HQS config property and then either
 * hands the help resource to the parent listener or shows a session form for its screen. The
 * sendDirectly flag, which starts true, picks the branch.
 */
package unnamed;

import java.util.Vector;

/**
 * Form item that stores the HQS query parameters and then opens its target.
 */
public final class HqsStatsRequest extends FormItem
{
    private Short encodingId = null;
    private long startTime;
    private Short mode = null;
    private Short ordinal = null;
    private static Vector defaultKeys;
    private SessionForm pendingRequest;
    private boolean sendDirectly = true;

    public HqsStatsRequest()
    {
        this(90);
    }

    private HqsStatsRequest(final int resourceId)
    {
        super(MidletApp.getInstance().getConfig().getMessage((short)230), null, 8, 90, (byte)0);

        // The key list is static and filled once, on the first construction, then shared by every
        // instance.
        if (defaultKeys == null) {
            defaultKeys = new Vector();
            defaultKeys.addElement(Codes.HQS_PRIMARY_KEY);
            defaultKeys.addElement(Codes.HQS_SECONDARY_KEY);
        }
    }

    private Short getEncodingId()
    {
        // The encoding id is reported only once startTime is positive.
        if (startTime > 0) {
            return encodingId;
        }
        return null;
    }

    private Short getTrackingId()
    {
        if (startTime > 0) {
            return null;
        }
        return null;
    }

    public final void onActivate()
    {
        // Builds a fragment such as "&e=5"; with no ids the property is set to an empty string.
        final StringBuffer buffer = new StringBuffer("");

        if (getEncodingId() != null) {
            buffer.append("&e=").append(getEncodingId());
        }
        if (getTrackingId() != null) {
            buffer.append("&t=").append(getTrackingId());
        }

        MidletApp.getInstance().getConfig().putProperty("HQS", buffer.toString());
        if (sendDirectly) {
            final PlatformRequestTask task = MidletApp.getInstance().openResource(AppSettings.helpPath, false);
            MidletApp.getInstance().getParentListener().handleRequest(task, getScreen());
        } else {
            // The session form is created once and reused, only retargeted at the current screen
            // later.
            if (pendingRequest == null) {
                pendingRequest = new SessionForm(getScreen());
            } else {
                pendingRequest.setTarget(getScreen());
            }
            MidletApp.getInstance().getCommands().showForm(pendingRequest);
        }
    }

    public final boolean hasHelp()
    {
        return true;
    }
}
