/*
 * Record of type 62 that is sent as a PUT with an octet-stream body and is exportable; it carries
 * many dates, strings, flags and LocalizedMessage slots. readRecord and writeRecord share one
 * binary layout: a fixed block after the superclass fields, then groups gated on cache.version at
 * 5, 6, 8, 9, 10, 12 and 14, so both methods must keep the same order and thresholds. XML loading
 * fills only superclass fields. The time checks combine expiresAt, the days count and dueDate with
 * CacheRecord.currentTime().
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class PutItem extends OrderRef implements ExportableItem {

	public static final byte TYPE = 62;
	/**
	 * Instance byte returned by getType4 and getTypeCode(0). It is unrelated to the TYPE constant
	 * that getType returns.
	 */
	private byte type;
	private boolean enabled;
	/**
	 * Length in days of the span after expiresAt that isWithinWindow and isExpired use; see
	 * windowMillis.
	 */
	private short days;
	private short count;
	private float ratio;
	private byte priority;
	private byte flag;
	private float weightX;
	private float weightY;
	private float weightZ;
	private Date createdAt;
	private Date modifiedAt;
	private Date expiresAt;
	private String title;
	private String source;
	/**
	 * Returned by getTitleText, while author is returned by getOwnerName; both are written in that
	 * order.
	 */
	private String owner;
	private String author;
	private LocalizedMessage primary;
	private LocalizedMessage secondary;
	private LocalizedMessage tertiary;
	private String label;
	private String note;
	/**
	 * Nullable. It is stored as a presence boolean, followed by the value only when present.
	 */
	private Long size;
	private LocalizedMessage slot25;
	private LocalizedMessage slot26;
	private LocalizedMessage slot27;
	/**
	 * Null means an unpinned record counts as due at once in isDue.
	 */
	private Date dueDate;
	private long stamp;
	private String subLabel;
	private Guid payload;
	private String digest;
	/**
	 * Keeps -1 when the stream's cache.version is below 8, because the id is only read from
	 * version 8 on.
	 */
	private long id = -1;
	/**
	 * Changed in place by addPosition and stored from version 8 on.
	 */
	private long position;
	private LocalizedMessage slot4;
	private LocalizedMessage slot5;
	private LocalizedMessage slot6;
	private LocalizedMessage slot7;
	private LocalizedMessage slot8;
	private LocalizedMessage slot9;
	private LocalizedMessage slot10;
	private LocalizedMessage slot11;
	private LocalizedMessage slot12;
	private boolean checked;
	private LocalizedMessage slot13;
	private LocalizedMessage slot14;
	private LocalizedMessage slot15;
	private LocalizedMessage slot16;
	private LocalizedMessage slot17;
	private LocalizedMessage slot18;
	private LocalizedMessage slot19;
	private LocalizedMessage slot20;
	private LocalizedMessage slot21;
	private LocalizedMessage slot22;
	private LocalizedMessage slot23;
	private LocalizedMessage slot24;
	private boolean locked;
	private Date startAt;
	private Date endAt;
	private boolean shared;
	private boolean readOnly;
	private boolean archived;
	private boolean deleted;
	private boolean pinned;
	private boolean favorite;
	private String tag;
	/**
	 * Created with the object because readRecord reads into this existing list rather than
	 * assigning one. Both read and write handle it only from version 12.
	 */
	private ListModel headers = new ListModel();
	private String memo;
	private Date lastSeen;
	private String hint;
	private Date lastUsed;
	private String summary;
	private LocalizedMessage slot28;
	private LocalizedMessage slot29;

	@Override
	public final String getContentType() {
		return SyncRecord.MIME_OCTET_STREAM;
	}

	@Override
	public byte getType() {
		return TYPE;
	}

	@Override
	public final String getHttpMethod() {
		return "PUT";
	}

	public final String getDataName() {
		return getTypeName();
	}

	@Override
	public void readRecord(CacheRecord cache, InputStream stream)
	{
		// Superclass fields come first in the stream, so this call must precede every read below.
		super.readRecord(cache, stream);
		DataReader2 reader = new DataReader2(stream);
		this.type = reader.readByte();
		this.enabled = reader.readBoolean();
		// pinned is read third, between enabled and days, to match writeRecord; moving either side
		// shifts every field after it.
		this.pinned = reader.readBoolean();
		this.days = reader.readShort();
		this.count = reader.readShort();
		this.ratio = reader.readFloat();
		this.priority = reader.readByte();
		this.flag = reader.readByte();
		this.weightX = reader.readFloat();
		this.weightY = reader.readFloat();
		this.weightZ = reader.readFloat();

		// Three nullable dates; expiresAt drives isWithinWindow, isExpired and isNotYetExpired.
		this.createdAt = reader.readDate();
		this.modifiedAt = reader.readDate();
		this.expiresAt = reader.readDate();
		this.title = reader.readString();
		this.source = reader.readString();
		this.owner = reader.readString();
		this.author = reader.readString();

		// Each slot must hold a LocalizedMessage; a non-null object of another type fails the cast
		// with ClassCastException.
		this.primary = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
		this.secondary = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
		this.tertiary = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
		this.label = reader.readString();
		this.note = reader.readString();
		// Groups for versions newer than cache.version are skipped, so those fields keep whatever
		// they held before, such as null or the -1 id on a fresh object. For example, a record at
		// version 6 reads the version 5 and 6 groups and then stops.
		if (cache.version >= 5) {

			// A true flag is followed by the long value; false leaves size null.
			this.size = reader.readBoolean() ? new Long(reader.readLong()) : null;
			this.slot25 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot26 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot27 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			// Below version 5 this group is skipped, so dueDate stays as it was, which is null on
			// a fresh object.
			this.dueDate = reader.readDate();
			this.stamp = reader.readLong();
			this.subLabel = reader.readString();
		}

		if (cache.version >= 6) {
			this.payload = reader.readGuid();
			this.digest = reader.readString();
		}

		if (cache.version >= 8) {
			this.id = reader.readLong();
			this.position = reader.readLong();
			this.slot4 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot5 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot6 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot7 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot8 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot9 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot10 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot11 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot12 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.checked = reader.readBoolean();
		}

		if (cache.version >= 9) {
			this.slot13 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot14 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot15 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot16 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot17 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot18 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot19 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot20 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot21 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot22 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot23 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot24 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.locked = reader.readBoolean();
			this.startAt = reader.readDate();
			this.endAt = reader.readDate();
			this.shared = reader.readBoolean();
			this.readOnly = reader.readBoolean();
			this.archived = reader.readBoolean();
			this.deleted = reader.readBoolean();
			this.favorite = reader.readBoolean();
		}

		if (cache.version >= 10) {
			this.tag = reader.readString();
		}

		if (cache.version >= 12) {
			reader.readList(cache, this.headers, false);
		}

		if (cache.version >= 14) {
			this.memo = reader.readString();
			this.lastSeen = reader.readDate();
			this.hint = reader.readString();
			this.lastUsed = reader.readDate();
			this.summary = reader.readString();
			this.slot28 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
			this.slot29 = (LocalizedMessage)reader.readObject(cache, this.getRecordStore());
		}

	}

	@Override
	public void writeRecord(CacheRecord cache, RecordWriter writer) throws IOException
	{
		// Must run first so the base fields precede this class's block, mirroring readRecord.
		super.writeRecord(cache, writer);
		writer.writeByte(this.type);
		writer.writeBoolean(this.enabled);
		writer.writeBoolean(this.pinned);
		writer.writeShort(this.days);
		writer.writeShort(this.count);
		writer.writeFloat(this.ratio);
		writer.writeByte(this.priority);
		writer.writeByte(this.flag);
		writer.writeFloat(this.weightX);
		writer.writeFloat(this.weightY);
		writer.writeFloat(this.weightZ);
		writer.writeNullableDate(this.createdAt);
		writer.writeNullableDate(this.modifiedAt);
		writer.writeNullableDate(this.expiresAt);
		writer.writeNullableUtf(this.title);
		// Source, owner and author are taken through overridable getters, so a subclass that
		// overrides getSource, getTitleText or getOwnerName changes what is stored. With this
		// class's getters the values are source, owner and author, in that order.
		writer.writeNullableUtf(this.getSource());
		writer.writeNullableUtf(this.getTitleText());
		writer.writeNullableUtf(this.getOwnerName());
		writer.writeMessage(cache, this.primary);
		writer.writeMessage(cache, this.secondary);
		writer.writeMessage(cache, this.tertiary);
		writer.writeNullableUtf(this.label);
		writer.writeNullableUtf(this.getNote());
		// Thresholds and order must equal those in readRecord, or a stream written here would be
		// read back with fields shifted.
		if (cache.version >= 5) {
			// A null size becomes a lone false; otherwise true is written, then the long, as
			// readRecord expects.
			if (this.size == null) {
				writer.writeBoolean(false);
			} else {
				writer.writeBoolean(true);
				writer.writeLong(this.size.longValue());
			}

			writer.writeMessage(cache, this.slot25);
			writer.writeMessage(cache, this.slot26);
			writer.writeMessage(cache, this.slot27);
			writer.writeNullableDate(this.dueDate);
			writer.writeLong(this.stamp);
			writer.writeNullableUtf(this.subLabel);
		}

		if (cache.version >= 6) {
			// Payload and digest also go through overridable getters.
			writer.writeGuid(this.getPayload());
			writer.writeNullableUtf(this.getDigest());
		}

		if (cache.version >= 8) {
			writer.writeLong(this.id);
			writer.writeLong(this.position);
			writer.writeMessage(cache, this.slot4);
			writer.writeMessage(cache, this.slot5);
			writer.writeMessage(cache, this.slot6);
			writer.writeMessage(cache, this.slot7);
			writer.writeMessage(cache, this.slot8);
			writer.writeMessage(cache, this.slot9);
			writer.writeMessage(cache, this.slot10);
			writer.writeMessage(cache, this.slot11);
			writer.writeMessage(cache, this.slot12);
			writer.writeBoolean(this.checked);
		}

		if (cache.version >= 9) {
			writer.writeMessage(cache, this.slot13);
			writer.writeMessage(cache, this.slot14);
			writer.writeMessage(cache, this.slot15);
			writer.writeMessage(cache, this.slot16);
			writer.writeMessage(cache, this.slot17);
			writer.writeMessage(cache, this.slot18);
			writer.writeMessage(cache, this.slot19);
			writer.writeMessage(cache, this.slot20);
			writer.writeMessage(cache, this.slot21);
			writer.writeMessage(cache, this.slot22);
			writer.writeMessage(cache, this.slot23);
			writer.writeMessage(cache, this.slot24);
			writer.writeBoolean(this.locked);
			writer.writeNullableDate(this.startAt);
			writer.writeNullableDate(this.endAt);
			writer.writeBoolean(this.shared);
			writer.writeBoolean(this.readOnly);
			writer.writeBoolean(this.archived);
			writer.writeBoolean(this.deleted);
			writer.writeBoolean(this.favorite);
		}

		if (cache.version >= 10) {
			writer.writeNullableUtf(this.tag);
		}

		if (cache.version >= 12) {
			writer.writeList(cache, this.headers, false);
		}

		if (cache.version >= 14) {
			writer.writeNullableUtf(this.memo);
			writer.writeNullableDate(this.lastSeen);
			writer.writeNullableUtf(this.hint);
			writer.writeNullableDate(this.lastUsed);
			writer.writeNullableUtf(this.summary);
			writer.writeMessage(cache, this.slot28);
			writer.writeMessage(cache, this.slot29);
		}

	}

	@Override
	public void readXmlAttributes(CacheRecord cache, XmlResponseParser parser)
	{
		// Only superclass attributes are read. None of this class's fields are filled from XML, so
		// they stay at their defaults or earlier values.
		super.readXmlAttributes(cache, parser);
	}

	public final void setTitle2(String title)
	{
		this.title = title;
	}

	public String getSource() {
		return this.source;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public String getTitleText() {
		return this.owner;
	}

	public String getOwnerName() {
		return this.author;
	}

	public final byte getType4() {
		return this.type;
	}

	public final void setType2(byte type) {
		this.type = type;
	}

	public final LocalizedMessage getPrimary() {
		return this.primary;
	}

	public final LocalizedMessage getSecondary() {
		return this.secondary;
	}

	public final LocalizedMessage getTertiary() {
		return this.tertiary;
	}

	/**
	 * Returns true for any cache, including null, since the argument is not used.
	 */
	public final boolean hasExtendedHeader(CacheRecord cache) {
		return true;
	}

	/**
	 * Never fails.
	 */
	public final boolean isValid() {
		return true;
	}

	/** ExportableItem: the order's changes are always sent, see isValid(). */
	public final boolean isExportable() {
		return isValid();
	}

	public final boolean isPinned()
	{
		return this.pinned;
	}

	/**
	 * While pinned, isDue returns false regardless of dueDate.
	 */
	public final void setPinned2(boolean pinned)
	{
		this.pinned = pinned;
	}

	public final void setPinned(boolean pinned) {
		setPinned2(pinned);
	}

	/** The date the order starts from. */
	public final Date getDays() {
		return getStartAt();
	}

	/**
	 * Writes startAt, the field getDays returns.
	 */
	public final void setDate(Date date) {
		setStartAt(date);
	}

	/** The product type of the order; only index 0 is kept. */
	public final byte getTypeCode(byte index) {
		// getTypeCode(0) gives the type field; getTypeCode(3), or any other index, gives 0.
		return index == 0 ? getType4() : 0;
	}

	public String getNote() {
		return this.note;
	}

	public final Long getSize() {
		return this.size;
	}

	public final LocalizedMessage getSlot26() {
		return this.slot26;
	}

	public final LocalizedMessage getSlot27() {
		return this.slot27;
	}

	public final long getStamp()
	{
		return this.stamp;
	}

	/**
	 * Returns subLabel, not the label field.
	 */
	public final String getLabel() {
		return this.subLabel;
	}

	public Guid getPayload() {
		return this.payload;
	}

	public String getDigest() {
		return this.digest;
	}

	public final void setSlot4(LocalizedMessage message)
	{
		this.slot4 = message;
	}

	public final void addPosition(long delta) {
		// Adds delta to the stored position; the long sum wraps on overflow without an error.
		this.position += delta;
	}

	public final LocalizedMessage getSlot5() {
		return this.slot5;
	}

	public final void setSlot5(LocalizedMessage message)
	{
		this.slot5 = message;
	}

	public final LocalizedMessage getSlot6() {
		return this.slot6;
	}

	public final void setSlot6(LocalizedMessage message)
	{
		this.slot6 = message;
	}

	public final void setSlot7(LocalizedMessage message)
	{
		this.slot7 = message;
	}

	public final void setSlot8(LocalizedMessage message)
	{
		this.slot8 = message;
	}

	public final void setSlot9(LocalizedMessage message)
	{
		this.slot9 = message;
	}

	public final void setSlot10(LocalizedMessage message)
	{
		this.slot10 = message;
	}

	public final LocalizedMessage getSlot11()
	{
		return this.slot11;
	}

	public final void setSlot11(LocalizedMessage message)
	{
		this.slot11 = message;
	}

	public final LocalizedMessage getSlot12()
	{
		return this.slot12;
	}

	public final void setSlot12(LocalizedMessage message)
	{
		this.slot12 = message;
	}

	/**
	 * True once a created date has been read. createdAt has no setter here, so within this class
	 * only readRecord fills it.
	 */
	public final boolean hasCreatedAt() {
		return this.createdAt != null;
	}

	public final LocalizedMessage getSlot14()
	{
		return this.slot14;
	}

	public final void setSlot14(LocalizedMessage message)
	{
		this.slot14 = message;
	}

	public final LocalizedMessage getSlot15()
	{
		return this.slot15;
	}

	public final void setSlot15(LocalizedMessage message)
	{
		this.slot15 = message;
	}

	public final LocalizedMessage getSlot16()
	{
		return this.slot16;
	}

	public final void setSlot16(LocalizedMessage message)
	{
		this.slot16 = message;
	}

	public final void setSlot17(LocalizedMessage message)
	{
		this.slot17 = message;
	}

	public final void setSlot18(LocalizedMessage message)
	{
		this.slot18 = message;
	}

	public final LocalizedMessage getSlot19()
	{
		return this.slot19;
	}

	public final void setSlot19(LocalizedMessage message)
	{
		this.slot19 = message;
	}

	public final LocalizedMessage getSlot20()
	{
		return this.slot20;
	}

	public final void setSlot20(LocalizedMessage message)
	{
		this.slot20 = message;
	}

	public final boolean isShared() {
		return this.shared;
	}

	public final boolean isReadOnly() {
		return this.readOnly;
	}

	public final boolean isArchived() {
		return this.archived;
	}

	public final boolean isDeleted() {
		return this.deleted;
	}

	public final boolean isFavorite() {
		return this.favorite;
	}

	public final LocalizedMessage getSlot13()
	{
		return this.slot13;
	}

	public final void setSlot13(LocalizedMessage message)
	{
		this.slot13 = message;
	}

	public final LocalizedMessage getSlot21()
	{
		return this.slot21;
	}

	public final void setSlot21(LocalizedMessage message)
	{
		this.slot21 = message;
	}

	public final LocalizedMessage getSlot22()
	{
		return this.slot22;
	}

	public final void setSlot22(LocalizedMessage message)
	{
		this.slot22 = message;
	}

	public final LocalizedMessage getSlot23()
	{
		return this.slot23;
	}

	public final void setSlot23(LocalizedMessage message)
	{
		this.slot23 = message;
	}

	public final LocalizedMessage getSlot24()
	{
		return this.slot24;
	}

	public final void setSlot24(LocalizedMessage message)
	{
		this.slot24 = message;
	}

	public final boolean isChecked() {
		return this.checked;
	}

	public final boolean isLocked()
	{
		return this.locked;
	}

	public final Date getStartAt() {
		return this.startAt;
	}

	/**
	 * Also reached through setDate, and read back by both getStartAt and getDays.
	 */
	public final void setStartAt(Date startAt) {
		this.startAt = startAt;
	}

	public final void setEndAt(Date endAt) {
		this.endAt = endAt;
	}

	public final String getMemo() {
		return this.memo;
	}

	public final Date getLastSeen() {
		return this.lastSeen;
	}

	public final void setLastSeen(Date lastSeen) {
		this.lastSeen = lastSeen;
	}

	public final String getHint() {
		return this.hint;
	}

	public final Date getLastUsed() {
		return this.lastUsed;
	}

	public final void setLastUsed(Date lastUsed) {
		this.lastUsed = lastUsed;
	}

	public final String getSummary() {
		return this.summary;
	}

	public final LocalizedMessage getSlot28()
	{
		return this.slot28;
	}

	/**
	 * Clears slot 28; the argument is ignored.
	 */
	public final void clearSlot28(LocalizedMessage message)
	{
		this.slot28 = null;
	}

	public final LocalizedMessage getSlot29() {
		return this.slot29;
	}

	/**
	 * True only strictly inside the span after expiresAt: with days = 2 and expiresAt at T, it
	 * holds for now between T and T + 172800000, exclusive at both ends. days = 0 gives an empty
	 * span and false, as does a negative days count. A null expiresAt yields false.
	 */
	public final boolean isWithinWindow()
	{
		boolean result = false;
		if(this.expiresAt != null) {
			long window = this.windowMillis();
			long start = this.expiresAt.getTime();
			long end = start + window;
			long now = CacheRecord.currentTime();
			result = now > start && now < end;
		}

		return result;
	}

	/**
	 * True once now passes expiresAt plus the days span: with days = 1 and expiresAt at T, only
	 * from T + 86400001 on. When now equals T + 86400000, neither this nor isWithinWindow holds. A
	 * null expiresAt gives false.
	 */
	public final boolean isExpired() {
		boolean result = false;
		if(this.expiresAt != null) {
			long window = this.windowMillis();
			long end = this.expiresAt.getTime();
			end += window;
			long now = CacheRecord.currentTime();
			result = now > end;
		}

		return result;
	}

	/**
	 * A pinned record is never due. An unpinned record with no due date is due at once; otherwise
	 * it is due only after now passes dueDate, so when now equals dueDate it is not yet due.
	 */
	public final boolean isDue() {
		boolean result = false;
		if(!this.pinned) {
			if (this.dueDate != null) {
				long due = this.dueDate.getTime();
				long now = CacheRecord.currentTime();
				result = now > due;
			} else {
				result = true;
			}
		}

		return result;
	}

	/**
	 *
	 * @return Days in milliseconds.
	 */
	private long windowMillis() {
		// The 86400000L literal makes the product a long, so even 32767 days gives 2831068800000
		// without int overflow; negative days give a negative span.
		return this.days * 86400000L;
	}

	/**
	 * Compares now with expiresAt alone and ignores the days span, so it turns false at expiresAt,
	 * while isWithinWindow only turns true after it. A null expiresAt gives false.
	 */
	public final boolean isNotYetExpired() {
		boolean result = false;
		if(this.expiresAt != null) {
			long expiry = this.expiresAt.getTime();
			long now = CacheRecord.currentTime();
			result = now < expiry;
		}

		return result;
	}
}
