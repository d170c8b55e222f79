package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * The member's account and subscription record: the order (PutItem) plus what the server
 * tells about the account (whether it exists and can be used, prices, subscription texts,
 * DRM registration links) and the fields of a request built from it. The server syncs it;
 * the program keeps one in its store (MidletApp.getPrefsStore) and makes fresh ones for a
 * purchase or a post.
 */
public class Request extends PutItem {

    /** The record type of the account record. */
    public static final byte TYPE = 70;

    private boolean recurring;
    private boolean autoRenew;
    private boolean synchronous;
    private byte[] payloadBytes;
    private LocalizedMessage option1;
    private LocalizedMessage option2;
    private LocalizedMessage option3;
    private LocalizedMessage option4;
    private LocalizedMessage option5;
    private String option6;
    private String option7;
    private String option8;
    private String option9;
    private String option10;
    private String option11;
    private String option12;
    private String option13;
    private String option14;
    private String option15;
    private String option16;
    private String option17;
    private String option18;
    private String option19;
    private String option20;
    private String option21;
    private String option22;
    private String subject;
    private String sender;
    private String recipient;
    private String cc;
    private String bcc;
    private String key;
    private String token;
    private String secret;
    private String nonce;
    private String realm;
    private String scope;
    private String audience;
    private String issuer;
    private String expiry;
    private String locale;
    private String region;
    private String version;
    private String flavor;
    private String build;
    private String channel;
    private boolean reachable;
    private boolean account;
    private boolean helperEnabled;
    private String subscriptionPath;
    private String priceText;
    private String searchHistory;
    private Property offTitle;
    private Property onTitle;
    private Property offDescription;
    private Property onDescription;
    private LocalizedMessage startDate;
    private LocalizedMessage endDate;
    private Date dateOfBirth;
    private String pendingRequest;
    private String deviceRegistrationUrl;
    private String registrationResponse;
    private Date registrationDate;
    private String roRequestUrl;
    private String roResponse;
    private Date roRequestDate;
    private long registrationTime;

    /** The record type of the account record. */
    public final byte getType() {
        return TYPE;
    }

    /** Reads the order, then the account fields, in the order writeRecord writes them. */
    public final void readRecord(CacheRecord cache, InputStream stream) {
        super.readRecord(cache, stream);
        DataReader2 reader = new DataReader2(stream);
        this.recurring = reader.readBoolean();
        this.autoRenew = reader.readBoolean();
        this.synchronous = reader.readBoolean();
        this.payloadBytes = null;
        if (reader.readBoolean()) {
            this.payloadBytes = new byte[reader.readInt()];
            reader.readFully(this.payloadBytes);
        }
        this.option1 = (LocalizedMessage) reader.readObject(cache, this.getRecordStore());
        this.option2 = (LocalizedMessage) reader.readObject(cache, this.getRecordStore());
        this.option3 = (LocalizedMessage) reader.readObject(cache, this.getRecordStore());
        this.option4 = (LocalizedMessage) reader.readObject(cache, this.getRecordStore());
        this.option5 = (LocalizedMessage) reader.readObject(cache, this.getRecordStore());
        this.option6 = reader.readString();
        this.option7 = reader.readString();
        this.option8 = reader.readString();
        this.option9 = reader.readString();
        this.option10 = reader.readString();
        this.option11 = reader.readString();
        this.option12 = reader.readString();
        this.option13 = reader.readString();
        this.option14 = reader.readString();
        this.option15 = reader.readString();
        this.option16 = reader.readString();
        this.option17 = reader.readString();
        this.option18 = reader.readString();
        this.option19 = reader.readString();
        this.option20 = reader.readString();
        this.option21 = reader.readString();
        this.option22 = reader.readString();
        this.subject = reader.readString();
        this.sender = reader.readString();
        this.recipient = reader.readString();
        this.cc = reader.readString();
        this.bcc = reader.readString();
        this.key = reader.readString();
        this.token = reader.readString();
        this.secret = reader.readString();
        this.nonce = reader.readString();
        this.realm = reader.readString();
        this.scope = reader.readString();
        this.audience = reader.readString();
        this.issuer = reader.readString();
        this.expiry = reader.readString();
        this.locale = reader.readString();
        this.region = reader.readString();
        this.version = reader.readString();
        this.flavor = reader.readString();
        this.build = reader.readString();
        this.channel = reader.readString();
        this.reachable = reader.readBoolean();
        this.account = reader.readBoolean();
        this.helperEnabled = reader.readBoolean();
        this.subscriptionPath = reader.readString();
        this.priceText = reader.readString();
        this.searchHistory = reader.readString();
        this.offTitle = (Property) reader.readObject(cache, this.getRecordStore());
        this.onTitle = (Property) reader.readObject(cache, this.getRecordStore());
        this.offDescription = (Property) reader.readObject(cache, this.getRecordStore());
        this.onDescription = (Property) reader.readObject(cache, this.getRecordStore());
        this.startDate = (LocalizedMessage) reader.readObject(cache, this.getRecordStore());
        this.endDate = (LocalizedMessage) reader.readObject(cache, this.getRecordStore());
        this.dateOfBirth = reader.readDate();
        this.pendingRequest = reader.readString();
        this.deviceRegistrationUrl = reader.readString();
        this.registrationResponse = reader.readString();
        this.registrationDate = reader.readDate();
        this.roRequestUrl = reader.readString();
        this.roResponse = reader.readString();
        this.roRequestDate = reader.readDate();
        this.registrationTime = reader.readLong();
    }

    /** Writes the order, then the account fields. */
    public final void writeRecord(CacheRecord cache, RecordWriter writer) throws IOException {
        super.writeRecord(cache, writer);
        writer.writeBoolean(this.recurring);
        writer.writeBoolean(this.autoRenew);
        writer.writeBoolean(this.synchronous);
        if (this.payloadBytes == null) {
            writer.writeBoolean(false);
        } else {
            writer.writeBoolean(true);
            writer.writeInt(this.payloadBytes.length);
            writer.write(this.payloadBytes);
        }
        writer.writeMessage(cache, this.option1);
        writer.writeMessage(cache, this.option2);
        writer.writeMessage(cache, this.option3);
        writer.writeMessage(cache, this.option4);
        writer.writeMessage(cache, this.option5);
        writer.writeNullableUtf(this.option6);
        writer.writeNullableUtf(this.option7);
        writer.writeNullableUtf(this.option8);
        writer.writeNullableUtf(this.option9);
        writer.writeNullableUtf(this.option10);
        writer.writeNullableUtf(this.option11);
        writer.writeNullableUtf(this.option12);
        writer.writeNullableUtf(this.option13);
        writer.writeNullableUtf(this.option14);
        writer.writeNullableUtf(this.option15);
        writer.writeNullableUtf(this.option16);
        writer.writeNullableUtf(this.option17);
        writer.writeNullableUtf(this.option18);
        writer.writeNullableUtf(this.option19);
        writer.writeNullableUtf(this.option20);
        writer.writeNullableUtf(this.option21);
        writer.writeNullableUtf(this.option22);
        writer.writeNullableUtf(this.subject);
        writer.writeNullableUtf(this.sender);
        writer.writeNullableUtf(this.recipient);
        writer.writeNullableUtf(this.cc);
        writer.writeNullableUtf(this.bcc);
        writer.writeNullableUtf(this.key);
        writer.writeNullableUtf(this.token);
        writer.writeNullableUtf(this.secret);
        writer.writeNullableUtf(this.nonce);
        writer.writeNullableUtf(this.realm);
        writer.writeNullableUtf(this.scope);
        writer.writeNullableUtf(this.audience);
        writer.writeNullableUtf(this.issuer);
        writer.writeNullableUtf(this.expiry);
        writer.writeNullableUtf(this.locale);
        writer.writeNullableUtf(this.region);
        writer.writeNullableUtf(this.version);
        writer.writeNullableUtf(this.flavor);
        writer.writeNullableUtf(this.build);
        writer.writeNullableUtf(this.channel);
        writer.writeBoolean(this.reachable);
        writer.writeBoolean(this.account);
        writer.writeBoolean(this.helperEnabled);
        writer.writeNullableUtf(this.subscriptionPath);
        writer.writeNullableUtf(this.priceText);
        writer.writeNullableUtf(this.searchHistory);
        writer.writeMessage(cache, this.offTitle);
        writer.writeMessage(cache, this.onTitle);
        writer.writeMessage(cache, this.offDescription);
        writer.writeMessage(cache, this.onDescription);
        writer.writeMessage(cache, this.startDate);
        writer.writeMessage(cache, this.endDate);
        writer.writeNullableDate(this.dateOfBirth);
        writer.writeNullableUtf(this.pendingRequest);
        writer.writeNullableUtf(this.deviceRegistrationUrl);
        writer.writeNullableUtf(this.registrationResponse);
        writer.writeNullableDate(this.registrationDate);
        writer.writeNullableUtf(this.roRequestUrl);
        writer.writeNullableUtf(this.roResponse);
        writer.writeNullableDate(this.roRequestDate);
        writer.writeLong(this.registrationTime);
    }

    /** Reads the account fields from the attributes of an XML reply. */
    public final void readXmlAttributes(CacheRecord cache, XmlResponseParser parser) {
        super.readXmlAttributes(cache, parser);
        this.reachable = parser.readBoolean("reachable");
        this.account = parser.readBoolean("account");
        this.helperEnabled = parser.readBoolean("helperEnabled");
        this.subscriptionPath = parser.readString("subscriptionPath");
        this.priceText = parser.readString("priceText");
        this.searchHistory = parser.readString("searchHistory");
        this.offTitle = (Property) parser.readObject("offTitle");
        this.onTitle = (Property) parser.readObject("onTitle");
        this.offDescription = (Property) parser.readObject("offDescription");
        this.onDescription = (Property) parser.readObject("onDescription");
        this.startDate = (LocalizedMessage) parser.readObject("startDate");
        this.endDate = (LocalizedMessage) parser.readObject("endDate");
        this.pendingRequest = parser.readString("pendingRequest");
        this.deviceRegistrationUrl = parser.readString("deviceRegistrationUrl");
        this.registrationResponse = parser.readString("registrationResponse");
        this.roRequestUrl = parser.readString("roRequestUrl");
        this.roResponse = parser.readString("roResponse");
    }

    /** Takes over every field of the other record (the server's newer copy). */
    public final void mergeFrom(Request other) throws IOException {
        if (other != null && other != this) {
            loadFrom(other);
        }
    }

    /** Returns the record as bytes in the given format (see SyncRecord.toBytes). */
    public final byte[] serialize(byte format) {
        return toBytes(format);
    }

    /** Sets the product type of the order (kept as PutItem's type, see getTypeCode). */
    public final void setType(byte type) {
        setType2(type);
    }

    /** Sets the date the subscription starts from. */
    public final void setStartDate(Date date) {
        setStartAt(date);
    }

    /** Sets the title of the request. */
    public final void setTitle(String title) {
        setTitle2(title);
    }

    /** Returns the weekly price text the server gave, or null. */
    public final String getWeeklyPrice() {
        return getNote();
    }

    /** Returns the first label the server gives for connection errors, or null. */
    public final LocalizedMessage getPrimaryLabel() {
        return getPrimary();
    }

    /** Returns the second label the server gives for connection errors, or null. */
    public final LocalizedMessage getSecondaryLabel() {
        return getSecondary();
    }

    /** Adds to the count of bytes downloaded (kept as PutItem's position). */
    public final void addBytesLoaded(long bytes) {
        addPosition(bytes);
    }

    /** Sets whether the subscription bought renews each period. */
    public final void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    /** Sets whether the member asked the subscription to renew itself. */
    public final void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    /** Sets whether the request is sent and answered in one exchange. */
    public final void setSynchronous(boolean synchronous) {
        this.synchronous = synchronous;
    }

    /** Sets the bytes of the record the request carries. */
    public final void setPayload(byte[] payloadBytes) {
        this.payloadBytes = payloadBytes;
    }

    /** Sets purchase option 1. */
    public final void setOption1(LocalizedMessage option1) {
        this.option1 = option1;
    }

    /** Sets purchase option 2. */
    public final void setOption2(LocalizedMessage option2) {
        this.option2 = option2;
    }

    /** Sets purchase option 3. */
    public final void setOption3(LocalizedMessage option3) {
        this.option3 = option3;
    }

    /** Sets purchase option 4. */
    public final void setOption4(LocalizedMessage option4) {
        this.option4 = option4;
    }

    /** Sets purchase option 5. */
    public final void setOption5(LocalizedMessage option5) {
        this.option5 = option5;
    }

    /** Sets purchase option 6. */
    public final void setOption6(String option6) {
        this.option6 = option6;
    }

    /** Sets purchase option 7. */
    public final void setOption7(String option7) {
        this.option7 = option7;
    }

    /** Sets purchase option 8. */
    public final void setOption8(String option8) {
        this.option8 = option8;
    }

    /** Sets purchase option 9. */
    public final void setOption9(String option9) {
        this.option9 = option9;
    }

    /** Sets purchase option 10. */
    public final void setOption10(String option10) {
        this.option10 = option10;
    }

    /** Sets purchase option 11. */
    public final void setOption11(String option11) {
        this.option11 = option11;
    }

    /** Sets purchase option 12. */
    public final void setOption12(String option12) {
        this.option12 = option12;
    }

    /** Sets purchase option 13. */
    public final void setOption13(String option13) {
        this.option13 = option13;
    }

    /** Sets purchase option 14. */
    public final void setOption14(String option14) {
        this.option14 = option14;
    }

    /** Sets purchase option 15. */
    public final void setOption15(String option15) {
        this.option15 = option15;
    }

    /** Sets purchase option 16. */
    public final void setOption16(String option16) {
        this.option16 = option16;
    }

    /** Sets purchase option 17. */
    public final void setOption17(String option17) {
        this.option17 = option17;
    }

    /** Sets purchase option 18. */
    public final void setOption18(String option18) {
        this.option18 = option18;
    }

    /** Sets purchase option 19. */
    public final void setOption19(String option19) {
        this.option19 = option19;
    }

    /** Sets purchase option 20. */
    public final void setOption20(String option20) {
        this.option20 = option20;
    }

    /** Sets purchase option 21. */
    public final void setOption21(String option21) {
        this.option21 = option21;
    }

    /** Sets purchase option 22. */
    public final void setOption22(String option22) {
        this.option22 = option22;
    }

    /** Sets the subject of the request. */
    public final void setSubject(String subject) {
        this.subject = subject;
    }

    /** Sets the sender of the request. */
    public final void setSender(String sender) {
        this.sender = sender;
    }

    /** Sets the recipient of the request. */
    public final void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    /** Sets the cc of the request. */
    public final void setCc(String cc) {
        this.cc = cc;
    }

    /** Sets the bcc of the request. */
    public final void setBcc(String bcc) {
        this.bcc = bcc;
    }

    /** Sets the key of the request. */
    public final void setKey(String key) {
        this.key = key;
    }

    /** Sets the token of the request. */
    public final void setToken(String token) {
        this.token = token;
    }

    /** Sets the secret of the request. */
    public final void setSecret(String secret) {
        this.secret = secret;
    }

    /** Sets the nonce of the request. */
    public final void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /** Sets the realm of the request. */
    public final void setRealm(String realm) {
        this.realm = realm;
    }

    /** Sets the scope of the request. */
    public final void setScope(String scope) {
        this.scope = scope;
    }

    /** Sets the audience of the request. */
    public final void setAudience(String audience) {
        this.audience = audience;
    }

    /** Sets the issuer of the request. */
    public final void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    /** Sets the expiry of the request. */
    public final void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    /** Sets the locale of the request. */
    public final void setLocale(String locale) {
        this.locale = locale;
    }

    /** Sets the region of the request. */
    public final void setRegion(String region) {
        this.region = region;
    }

    /** Sets the version of the request. */
    public final void setVersion(String version) {
        this.version = version;
    }

    /** Sets the flavor of the request. */
    public final void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    /** Sets the build of the request. */
    public final void setBuild(String build) {
        this.build = build;
    }

    /** Sets the channel of the request. */
    public final void setChannel(String channel) {
        this.channel = channel;
    }

    /** Returns whether the server can reach the member (the account can be used now). */
    public final boolean isReachable() {
        return this.reachable;
    }

    /** Returns whether the member has an account on the server. */
    public final boolean hasAccount() {
        return this.account;
    }

    /** Returns whether the PnP helper is to be launched. */
    public final boolean isHelperEnabled() {
        return this.helperEnabled;
    }

    /** Returns the server path of the subscription page. */
    public final String getSubscriptionPath() {
        return this.subscriptionPath;
    }

    /** Returns the price text shown with the subscription offer. */
    public final String getPriceText() {
        return this.priceText;
    }

    /** Returns the text last entered by the member. */
    public final String getSearchHistory() {
        return this.searchHistory;
    }

    /** Returns the title of the setting when off. */
    public final Property getOffTitle() {
        return this.offTitle;
    }

    /** Returns the title of the setting when on. */
    public final Property getOnTitle() {
        return this.onTitle;
    }

    /** Returns the description of the setting when off. */
    public final Property getOffDescription() {
        return this.offDescription;
    }

    /** Returns the description of the setting when on. */
    public final Property getOnDescription() {
        return this.onDescription;
    }

    /** Returns the start date of the subscription as text. */
    public final LocalizedMessage getStartDate() {
        return this.startDate;
    }

    /** Returns the end date of the subscription as text. */
    public final LocalizedMessage getEndDate() {
        return this.endDate;
    }

    /** Sets the member's date of birth. */
    public final void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /** Returns the DRM registration still to be done, or null. */
    public final String getPendingRequest() {
        return this.pendingRequest;
    }

    /** Returns the URL of the device registration. */
    public final String getDeviceRegistrationUrl() {
        return this.deviceRegistrationUrl;
    }

    /** Returns the answer to the device registration, or null. */
    public final String getRegistrationResponse() {
        return this.registrationResponse;
    }

    /** Sets when the device registration was started. */
    public final void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    /** Returns the URL of the rights object request. */
    public final String getRoRequestUrl() {
        return this.roRequestUrl;
    }

    /** Returns the answer to the rights object request, or null. */
    public final String getRoResponse() {
        return this.roResponse;
    }

    /** Sets when the rights object request was started. */
    public final void setRoRequestDate(Date roRequestDate) {
        this.roRequestDate = roRequestDate;
    }

    /** Sets the time of the last registration step. */
    public final void setRegistrationTime(long registrationTime) {
        this.registrationTime = registrationTime;
    }
}
