/*
 * Reads and builds sync records for the message protocol. readRecord parses a header from the
 * stream and checks the session token or registration key by record type, and readMessage then
 * parses the body from the same stream and marks the record open. createMessage maps type bytes to
 * record classes, falling back to the superclass, and when wrapEnabled passes records through the
 * shared SyncRecord listener and marks them auto-sync. newRecord builds outgoing headers carrying
 * the token, registration key 3 and the Registration-1 property.
 */
package unnamed;

import java.io.InputStream;

public class MessageFactory extends MessageParser {

  private boolean wrapEnabled;
  private boolean timed;

  public MessageFactory(boolean isServer) {
    super();
    wrapEnabled = true;
    timed = false;
    // The constructor flag decides wrapping; it also makes getMode return -1 when false.
    wrapEnabled = isServer;
  }

  public final SyncRecord readMessage(InputStream message) {
    CacheRecord context = readRecord(message);
    // When timed, the header date sets the clock offset: header time 10000 ms and local time 9000
    // ms give +1000.
    if (timed && context.getDate() != null) {
      CacheRecord.setTimeOffset(context.getDate().getTime() - System.currentTimeMillis());
    }
    SyncRecord record;
    (record = parseMessage(context, context.getReader().readFrom(message))).setOpen(true);
    return record;
  }

  public final SyncRecord createMessage(byte b) {
    SyncRecord record;
    switch (b) {
      case 12:
        record = new Track2();
        break;
      case 22:
        record = new PlaylistMenuStub();
        break;
      case 34:
        record = new PutRequest();
        break;
      case 35:
        record = new LevelStamp();
        break;
      case 61:
        record = new FriendList();
        break;
      case 62:
        record = new PutItem();
        break;
      default:
        record = super.createMessage(b);
        break;
    }
    // Records whose data name contains "null" are left unwrapped.
    if (wrapEnabled && SyncRecord.getListener() != null && record.getDataName().indexOf("null") == -1) {
      record = SyncRecord.getListener().wrap(record);
    }
    record.setRecordStore(this);
    return record;
  }

  public final SyncRecord createMessage(byte b, Guid guid) {
    SyncRecord record;
    (record = createMessage(b)).setOwner(guid);
    record.setAutoSync(wrapEnabled);
    return wrapEnabled && SyncRecord.getListener() != null ? SyncRecord.getListener().wrap(record) : record;
  }

  /**
   * Typed arrays only for types 12, 34 and 35; all other types, including 22, 61 and 62, use the
   * superclass.
   */
  public final SyncRecord[] createArray(byte b, int count) {
    SyncRecord[] records;
    switch (b) {
      case 12:
        records = new Track2[count];
        break;
      case 34:
        records = new PutRequest[count];
        break;
      case 35:
        records = new LevelStamp[count];
        break;
      default:
        records = super.createArray(b, count);
        break;
    }
    return records;
  }

  public final CacheRecord readRecord(InputStream inputstream) {
    RegistrationException error;
    CacheRecord context = new CacheRecord(inputstream);
    context.setConnection(new ConnectionSettings(context, false));
    context.setVersion((byte)1);
    // Type 2 headers must carry a key matching the stored session token; with no stored token the
    // check is skipped.
    if (context.getRecordType() == 2 && MidletApp.getInstance().getDataStore().getToken() != null && (context.getHeaderKey() == null || !context.getHeaderKey().matches(MidletApp.getInstance().getDataStore().getToken()))) {
      error = new RegistrationException();
      error.setExpectedToken(MidletApp.getInstance().getDataStore().getToken());
      error.setActualToken(context.getHeaderKey());
      throw error;
    }
    // Type 1 headers must match registration key 3; every other type is returned unchecked.
    if (context.getRecordType() == 1 && (context.getActualKey() == null || !context.getActualKey().matches(Registration.getRegistrationKey3()))) {
      error = new RegistrationException();
      error.setExpectedKey(Registration.getRegistrationKey3());
      error.setActualKey(context.getActualKey());
      throw error;
    } else {
      return context;
    }
  }

  public final CacheRecord newRecord(byte b) {
    CacheRecord context;
    (context = new CacheRecord()).setRecordType(b);
    // true marks an outgoing connection, where readRecord passes false for incoming ones.
    context.setConnection(new ConnectionSettings(context, true));
    context.setVersion((byte)1);
    context.setSessionToken(MidletApp.getInstance().getDataStore().getToken());
    context.setRegistrationKey(Registration.getRegistrationKey3());
    context.setAppProperty(MidletApp.getInstance().getMidlet().getAppProperty("Registration-1"));
    return context;
  }

  public final void setTimed(boolean enabled) {
    timed = enabled;
  }

  public final Guid getDefaultKey() {
    return MidletApp.getInstance().getSettingsStore().getClientGuid();
  }

  public final int getMode() {
    // -1 when wrapping is off; otherwise the current mode code.
    byte mode = -1;
    if (wrapEnabled) {
      mode = ModeSource.getModeCode();
    }

    return mode;
  }

  public int getProtocolVersion() {
    return 1;
  }
}
