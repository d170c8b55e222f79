package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * One entry of the exception table (/exceptions): how failures of one
 * exception class are handled. It names the class and its parent class,
 * carries the default handling and the handlings for given events and
 * categories; the most specific one that matches wins.
 */
public final class ExceptionMapping extends SyncRecord implements StatusFlags {
    private String name;
    private String parentName;
    private ErrorHandlingConfig defaults;
    private ErrorHandlingConfig[] events;

    /** The record type of an exception table entry. */
    public final byte getType() {
        return 57;
    }

    /** Reads the names, the default handling and the event handlings. */
    public final void readRecord(CacheRecord header, InputStream in) {
        super.readRecord(header, in);
        DataReader2 reader = new DataReader2(in);
        this.name = reader.readString();
        this.parentName = reader.readString();
        this.defaults = (ErrorHandlingConfig) reader.readObject(header, getRecordStore());
        int count = reader.readByte();
        this.events = new ErrorHandlingConfig[count];
        for (int i = 0; i < count; i++) {
            this.events[i] = (ErrorHandlingConfig) reader.readObject(header, getRecordStore());
        }
    }

    /** Writes the names, the default handling and the event handlings. */
    public final void writeRecord(CacheRecord header, RecordWriter writer) throws IOException {
        super.writeRecord(header, writer);
        writer.writeNullableUtf(this.name);
        writer.writeNullableUtf(this.parentName);
        writer.writeObject(header, this.defaults);
        int count = this.events == null ? 0 : this.events.length;
        writer.writeByte(count);
        for (int i = 0; i < count; i++) {
            writer.writeObject(header, this.events[i]);
        }
    }

    /** Reads the entry from an XML reply. */
    public final void readXmlAttributes(CacheRecord header, XmlResponseParser parser) {
        super.readXmlAttributes(header, parser);
        this.name = parser.readString("exceptionClassName");
        this.parentName = parser.readString("parentClassName");
        this.defaults = (ErrorHandlingConfig) parser.readObject("defaultInfo");
        java.util.Vector list = parser.readVector("eventInfos");
        this.events = new ErrorHandlingConfig[list == null ? 0 : list.size()];
        for (int i = 0; i < this.events.length; i++) {
            this.events[i] = (ErrorHandlingConfig) list.elementAt(i);
        }
    }

    /** Sets the exception class name and the name of its parent class (or null). */
    public final void setNames(String name, String parentName) {
        this.name = name;
        this.parentName = parentName;
    }

    /** Sets the default handling; the entry has no event handlings. */
    public final void setDefaults(ErrorHandlingConfig defaults) {
        this.defaults = defaults;
        this.events = new ErrorHandlingConfig[0];
    }

    /** The exception class name. */
    public final String getClassName() {
        return this.name;
    }

    /** The name of the "more info" resource of the default handling, or null. */
    public final String getExtraInfo() {
        return this.defaults != null ? this.defaults.getExtraInfo() : null;
    }

    /** The name of the parent exception class, or null. */
    public final String getParentName() {
        return this.parentName;
    }

    /**
     * The most specific handling for the event code and category, or null
     * when none matches.
     */
    public final ErrorHandlingConfig matchesEvent(Short code, String extra) {
        ErrorHandlingConfig best = null;
        for (int i = 0; this.events != null && i < this.events.length; i++) {
            ErrorHandlingConfig config = this.events[i];
            if (config != null && config.matchesEvent(code, extra)
                    && (best == null || config.compareSpecificity(best) > 0)) {
                best = config;
            }
        }
        return best;
    }

    /** The first retry interval in ms. */
    public final int getFirstRetryInterval() {
        return this.defaults != null ? this.defaults.getFirstRetryInterval() : 0;
    }

    /** The first retry count. */
    public final byte getFirstRetryCount() {
        return this.defaults != null ? this.defaults.getFirstRetryCount() : 0;
    }

    /** The second retry interval in ms. */
    public final int getSecondRetryInterval() {
        return this.defaults != null ? this.defaults.getSecondRetryInterval() : 0;
    }

    /** The second retry count. */
    public final byte getSecondRetryCount() {
        return this.defaults != null ? this.defaults.getSecondRetryCount() : 0;
    }

    /** Whether a new session may be tried. */
    public final boolean allowsSessionRetry() {
        return this.defaults != null && this.defaults.allowsSessionRetry();
    }

    /** Whether the local file is deleted. */
    public final boolean deletesLocalFile() {
        return this.defaults != null && this.defaults.deletesLocalFile();
    }

    /** Whether an alert is shown. */
    public final boolean showsAlert() {
        return this.defaults != null && this.defaults.showsAlert();
    }

    /** Whether the alert offers to continue. */
    public final boolean hasContinueOption() {
        return this.defaults != null && this.defaults.hasContinueOption();
    }

    /** Whether the alert offers to retry. */
    public final boolean hasRetryOption() {
        return this.defaults != null && this.defaults.hasRetryOption();
    }

    /** Whether the alert offers to upgrade. */
    public final boolean hasUpgradeOption() {
        return this.defaults != null && this.defaults.hasUpgradeOption();
    }

    /** Whether the alert offers to close. */
    public final boolean hasCloseOption() {
        return this.defaults != null && this.defaults.hasCloseOption();
    }

    /** Whether the alert offers to subscribe. */
    public final boolean hasSubscribeOption() {
        return this.defaults != null && this.defaults.hasSubscribeOption();
    }

    /** Whether the server is told of the failure. */
    public final boolean notifiesOnFailure() {
        return this.defaults != null && this.defaults.notifiesOnFailure();
    }

    /** The message index of the error. */
    public final short getCode() {
        return this.defaults != null ? this.defaults.getCode() : 0;
    }

    /** The alert message. */
    public final LocalizedMessage getAlertMessage() {
        return this.defaults != null ? this.defaults.getAlertMessage() : null;
    }

    /** The alert title. */
    public final LocalizedMessage getAlertTitle() {
        return this.defaults != null ? this.defaults.getAlertTitle() : null;
    }
}
