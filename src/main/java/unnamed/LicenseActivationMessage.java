/*
 * Holds a license activation exchange: client and device identity to send, plus a status and a
 * localized status message to read back, with requests sent as PUT. Binary records are read and
 * written field by field in one fixed order after the superclass's own data. Later fields are
 * gated on the cache version so that older caches keep their shorter layout. XML input fills a
 * subset of the same fields. Once a reply is loaded, createException turns the numeric status into
 * an exception object, or null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class LicenseActivationMessage extends ScreenItem {
    /**
     * Zero until it is set or read, and zero has no case of its own in createException, so it
     * falls to the default.
     */
    private int status = 0;
    private String licenseSerialNumber;
    private Guid deviceGuid;
    private String clientName;
    private String clientSku;
    private String clientLocale;
    private String clientLanguage;
    private Guid clientGuid;
    private int clientRevisionNumber;
    private Guid clientBuildGuid;
    private String notFoundClassName;
    private LocalizedMessage statusMessage;
    private Guid extraGuid;
    private String extraCode;
    private StatusFlags extension;
    private String homeMobileNetworkCode;
    private String homeMobileCountryCode;
    private String currentMobileNetworkCode;
    private String currentMobileCountryCode;
    private Guid musicPropositionGuid;

    public String getHttpMethod() {
        return "PUT";
    }

    /**
     * Reads this class's fields straight after the superclass's, in exactly the order writeRecord
     * emits them; any change here must be mirrored there, or every later field is misread.
     */
    public void readRecord(CacheRecord cache, InputStream in) {
        super.readRecord(cache, in);
        DataReader2 reader = new DataReader2(in);
        this.status = reader.readInt();
        this.licenseSerialNumber = reader.readString();
        this.deviceGuid = reader.readGuid();
        this.clientName = reader.readString();
        this.clientSku = reader.readString();
        this.clientLocale = reader.readString();
        this.clientLanguage = reader.readString();
        this.clientGuid = reader.readGuid();
        this.clientRevisionNumber = reader.readInt();
        this.clientBuildGuid = reader.readGuid();
        this.notFoundClassName = reader.readString();
        this.statusMessage = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
        // Fields from here on exist only in newer layouts: a version 7 cache reads extraGuid and
        // extraCode and then stops, so the extension and the mobile network fields are not read.
        if (cache.version >= 6) {
            this.extraGuid = reader.readGuid();
            this.extraCode = reader.readString();
        }

        if (cache.version >= 8) {
            this.extension = (StatusFlags)reader.readObject(cache, this.getRecordStore());
        }

        if (cache.version >= 14) {
            this.homeMobileNetworkCode = reader.readString();
            this.homeMobileCountryCode = reader.readString();
            this.currentMobileNetworkCode = reader.readString();
            this.currentMobileCountryCode = reader.readString();
            this.musicPropositionGuid = reader.readGuid();
        }

    }

    /**
     * Writes the same sequence readRecord consumes, with the same version thresholds. Several
     * strings are written through non-final getters rather than straight from the fields, so a
     * subclass that overrides them changes what is stored, while readRecord still fills the fields
     * directly.
     */
    public void writeRecord(CacheRecord cache, RecordWriter writer) throws IOException {
        super.writeRecord(cache, writer);
        writer.writeInt(this.status);
        writer.writeNullableUtf(this.licenseSerialNumber);
        writer.writeGuid(this.deviceGuid);
        writer.writeNullableUtf(this.clientName);
        writer.writeNullableUtf(this.getClientSku());
        writer.writeNullableUtf(this.getClientLocale());
        writer.writeNullableUtf(this.getClientLanguage());
        writer.writeGuid(this.clientGuid);
        writer.writeInt(this.clientRevisionNumber);
        writer.writeGuid(this.clientBuildGuid);
        writer.writeNullableUtf(this.getNotFoundClassName());
        writer.writeObject(cache, this.statusMessage);
        if (cache.version >= 6) {
            writer.writeGuid(this.getExtraGuid());
            writer.writeNullableUtf(this.getExtraCode());
        }

        if (cache.version >= 8) {
            writer.writeObject(cache, (SyncRecord)this.extension);
        }

        if (cache.version >= 14) {
            writer.writeNullableUtf(this.getHomeMobileNetworkCode());
            writer.writeNullableUtf(this.getHomeMobileCountryCode());
            writer.writeNullableUtf(this.getCurrentMobileNetworkCode());
            writer.writeNullableUtf(this.getCurrentMobileCountryCode());
            writer.writeGuid(this.musicPropositionGuid);
        }

    }

    /**
     * Reads from named XML attributes instead of positional data. Client name, SKU, locale,
     * language, extraGuid, extraCode and the extension are not read here and keep their prior
     * values; only the mobile network fields and musicPropositionGuid depend on the cache version.
     */
    public void readXmlAttributes(CacheRecord cache, XmlResponseParser parser) {
        super.readXmlAttributes(cache, parser);
        this.status = parser.readInt("status");
        this.licenseSerialNumber = parser.readString("licenseSerialNumber");
        this.deviceGuid = parser.readBinaryString("deviceGuid");
        this.clientGuid = parser.readBinaryString("clientGuid");
        this.clientRevisionNumber = parser.readInt("clientRevisionNumber");
        this.clientBuildGuid = parser.readBinaryString("clientBuildGuid");
        this.notFoundClassName = parser.readString("notFoundClassName");
        this.statusMessage = (LocalizedMessage)parser.readObject("statusMessage");
        if (cache.version >= 14) {
            this.homeMobileNetworkCode = parser.readString("homeMobileNetworkCode");
            this.homeMobileCountryCode = parser.readString("homeMobileCountryCode");
            this.currentMobileNetworkCode = parser.readString("currentMobileNetworkCode");
            this.currentMobileCountryCode = parser.readString("currentMobileCountryCode");
            this.musicPropositionGuid = parser.readBinaryString("musicPropositionGuid");
        }

    }

    public final Guid getDeviceGuid() {
        return this.deviceGuid;
    }

    public final void setDeviceGuid(Guid deviceGuid) {
        this.deviceGuid = deviceGuid;
    }

    public final String getClientName() {
        return this.clientName;
    }

    public final void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * Not final, unlike most accessors here, and writeRecord writes through it, so an override
     * changes the stored SKU.
     */
    public String getClientSku() {
        return this.clientSku;
    }

    public final void setClientSku(String clientSku) {
        this.clientSku = clientSku;
    }

    public String getClientLocale() {
        return this.clientLocale;
    }

    public final void setClientLocale(String clientLocale) {
        this.clientLocale = clientLocale;
    }

    public String getClientLanguage() {
        return this.clientLanguage;
    }

    public final void setClientLanguage(String clientLanguage) {
        this.clientLanguage = clientLanguage;
    }

    public final Guid getClientGuid() {
        return this.clientGuid;
    }

    public final void setClientGuid(Guid clientGuid) {
        this.clientGuid = clientGuid;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getLicenseSerialNumber() {
        return this.licenseSerialNumber;
    }

    public final void setLicenseSerialNumber(String licenseSerialNumber) {
        this.licenseSerialNumber = licenseSerialNumber;
    }

    public boolean isLocked() {
        return true;
    }

    public byte getDefaultType() {
        return SyncRecord.DEFAULT_TYPE;
    }

    /**
     * Maps the status that was read to an exception object for the caller to throw; the method
     * itself throws nothing.
     */
    public final Exception createException() {
        Exception exception = null;
        switch(this.status) {
        case 1:
            exception = new xmrq();
            break;
        case 2:
            exception = new xad();
            break;
        case 3:
            exception = new xicrt();
            break;
        case 6:
            exception = new xuse();
            break;
        case 7:
            // status 7 maps to no exception
            break;
        // Status 0, 4, 5 and any value not listed above all land here.
        default:
            exception = new xreg();
            break;
        }

        // Any result that is an xreg, which includes every default-case result, gets the localized
        // status text attached, or null when there is no status message, along with the extension
        // object.
        if (exception instanceof xreg) {
            String message = this.statusMessage == null ? null : this.statusMessage.getMessage();
            ((xreg)exception).setMessage(message);
            ((xreg)exception).setExtension(this.extension);
        }

        return exception;
    }

    public final int getClientRevisionNumber() {
        return this.clientRevisionNumber;
    }

    public final void setClientRevisionNumber(int clientRevisionNumber) {
        this.clientRevisionNumber = clientRevisionNumber;
    }

    public final void setClientBuildGuid(Guid clientBuildGuid) {
        this.clientBuildGuid = clientBuildGuid;
    }

    public byte getSyncState() {
        return 1;
    }

    public String getNotFoundClassName() {
        return this.notFoundClassName;
    }

    /**
     * Runs only the superclass serialization, so none of this class's fields are written; pair it
     * with readBase so that the reader skips them as well.
     */
    public final void writeBase(CacheRecord cache, RecordWriter writer) throws IOException {
        super.writeRecord(cache, writer);
    }

    /**
     * Counterpart of writeBase: it consumes only the superclass portion of the stream and leaves
     * this class's fields unchanged.
     */
    public final void readBase(CacheRecord cache, InputStream in) {
        super.readRecord(cache, in);
    }

    public final void setStatusMessage(LocalizedMessage statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Not final; for version 6 and later, writeRecord writes through this getter and getExtraCode.
     */
    public Guid getExtraGuid() {
        return this.extraGuid;
    }

    public String getExtraCode() {
        return this.extraCode;
    }

    public String getHomeMobileNetworkCode() {
        return this.homeMobileNetworkCode;
    }

    public String getHomeMobileCountryCode() {
        return this.homeMobileCountryCode;
    }

    public String getCurrentMobileNetworkCode() {
        return this.currentMobileNetworkCode;
    }

    public String getCurrentMobileCountryCode() {
        return this.currentMobileCountryCode;
    }

    public final void setMusicPropositionGuid(Guid musicPropositionGuid) {
        this.musicPropositionGuid = musicPropositionGuid;
    }
}
