package unnamed;

import java.io.InputStream;

public class MessageFactory extends MessageParser {

  private boolean wrapEnabled;
  private boolean timed;

  public MessageFactory(boolean isServer) {
    super();
    wrapEnabled = true;
    timed = false;
    wrapEnabled = isServer;
  }

  public final SyncRecord readMessage(InputStream message) {
    ReadContext context = readRecord(message);
    if (timed && context.getDate() != null) {
      ReadContext.setTimeOffset(context.getDate().getTime() - System.currentTimeMillis());
    }
    SyncRecord record;
    (record = parseMessage(context, context.getReader().readFrom(message))).setOpen(true);
    return record;
  }

  public final SyncRecord createMessage(byte b) {
    SyncRecord record;
    switch (b) {
      case 12:
        record = new Type12Message();
        break;
      case 22:
        record = new Type22Message();
        break;
      case 34:
        record = new Type34Message();
        break;
      case 35:
        record = new Type35Message();
        break;
      case 61:
        record = new Type61Message();
        break;
      case 62:
        record = new Type62Message();
        break;
      default:
        record = super.createMessage(b);
        break;
    }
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

  public final SyncRecord[] createArray(byte b, int count) {
    SyncRecord[] records;
    switch (b) {
      case 12:
        records = new Type12Message[count];
        break;
      case 34:
        records = new Type34Message[count];
        break;
      case 35:
        records = new Type35Message[count];
        break;
      default:
        records = super.createArray(b, count);
        break;
    }
    return records;
  }

  public final ReadContext readRecord(InputStream inputstream) {
    RegistrationException error;
    ReadContext context = new ReadContext(inputstream);
    context.setConnection(new ConnectionSettings(context, false));
    context.setVersion((byte)1);
    if (context.getRecordType() == 2 && MidletApp.getInstance().getDataStore().getToken() != null && (context.getHeaderKey() == null || !context.getHeaderKey().matches(MidletApp.getInstance().getDataStore().getToken()))) {
      error = new RegistrationException();
      error.setExpectedToken(MidletApp.getInstance().getDataStore().getToken());
      error.setActualToken(context.getHeaderKey());
      throw error;
    }
    if (context.getRecordType() == 1 && (context.getActualKey() == null || !context.getActualKey().matches(Registration.getRegistrationKey3()))) {
      error = new RegistrationException();
      error.setExpectedKey(Registration.getRegistrationKey3());
      error.setActualKey(context.getActualKey());
      throw error;
    } else {
      return context;
    }
  }

  public final ReadContext newRecord(byte b) {
    ReadContext context;
    (context = new ReadContext()).setRecordType(b);
    context.setConnection(new ConnectionSettings(context, true));
    context.setVersion((byte)1);
    context.setSessionToken(MidletApp.getInstance().getDataStore().getToken());
    context.setRegistrationKey(Registration.getRegistrationKey3());
    context.setAppProperty(MidletApp.getInstance().getMidlet().getAppProperty("Registration-1"));
    return context;
  }

  public final void setTimed(boolean enabled) {
    timed = true;
  }

  public final Guid getDefaultKey() {
    return MidletApp.getInstance().getSettingsStore().getKey();
  }

  public final int getMode() {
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
