package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Represents a scheduled task.
 */
public final class TaskRecord extends SyncRecord {

	/**
	 * Creates a new <code>TaskRecord</code> object.
	 */
	public TaskRecord() {
		// The creation time in milliseconds is the default id. Because equals and hashCode use
		// only this id, two records made in the same millisecond are equal until an id is read.
		taskId = System.currentTimeMillis();
	}

	/**
	 * Reads this <code>TaskRecord</code> from the given stream.
	 * 
	 * @param context the <code>CacheRecord</code>
	 * @param in the <code>InputStream</code>
	 * @see TaskRecord#writeRecord(CacheRecord, RecordWriter)
	 */
	public final void readRecord(final CacheRecord context,
			final InputStream in) {
		super.readRecord(context, in);

		// Fields are read in exactly the order writeRecord writes them. A change must be made
		// there, here and in readXmlAttributes.
		final DataReader2 data = new DataReader2(in);
		this.time = data.readLong();
		this.delay = data.readLong();
		this.period = data.readLong();
		this.priority = data.readInt();
		this.lastExecuted = data.readDate();
		this.status = data.readByte();
		this.kind = data.readByte();
		this.launchURL = data.readString();
		this.startWait = data.readLong();
		this.checkInterval = data.readLong();
		this.restartPeriod = data.readLong();
		this.forcePeriod = data.readLong();
		this.pnpNet = data.readString();

		// Newer fields are read only when the format version includes them. Older data keeps the
		// defaults, including the timestamp id.
		if (context.formatVersion >= 15) {
			this.taskId = data.readLong();
			this.cancelId = data.readLong();
		}

		if (context.formatVersion >= 17) {
			this.suiteName = data.readString();
			this.vendor = data.readString();
			this.className = data.readString();
			this.silentMode = data.readBoolean();
		}

		if (context.formatVersion >= 20) {
			this.pnpNetHome = data.readString();
			this.allowRoaming = data.readLong();
			this.localURI = data.readString();
			this.downloadMode = data.readByte();
		}
	}

	/**
	 * Writes this <code>TaskRecord</code> to the given writer.
	 * 
	 * @param context the <code>CacheRecord</code>
	 * @param out the <code>RecordWriter</code>
	 * @throws IOException if an I/O error occurs
	 * @see TaskRecord#readRecord(CacheRecord, InputStream)
	 */
	public final void writeRecord(final CacheRecord context,
			final RecordWriter out)
			throws IOException {

		super.writeRecord(context, out);

		out.writeLong(this.time);
		out.writeLong(this.delay);
		out.writeLong(this.period);
		out.writeInt(this.priority);
		// The nullable writers let the date and the strings be null.
		out.writeNullableDate(this.lastExecuted);
		out.writeByte(this.status);
		out.writeByte(this.kind);
		out.writeNullableUtf(this.launchURL);
		out.writeLong(this.startWait);
		out.writeLong(this.checkInterval);
		out.writeLong(this.restartPeriod);
		out.writeLong(this.forcePeriod);
		out.writeNullableUtf(this.pnpNet);

		// These version gates must match those in readRecord, or the later fields are read from
		// the wrong position.
		if (context.formatVersion >= 15) {
			out.writeLong(this.taskId);
			out.writeLong(this.cancelId);
		}

		if (context.formatVersion >= 17) {
			out.writeNullableUtf(this.suiteName);
			out.writeNullableUtf(this.vendor);
			out.writeNullableUtf(this.className);
			out.writeBoolean(this.silentMode);
		}

		if (context.formatVersion >= 20) {
			out.writeNullableUtf(this.pnpNetHome);
			out.writeLong(this.allowRoaming);
			out.writeNullableUtf(this.localURI);
			out.writeByte(this.downloadMode);
		}
	}

	/**
	 * Reads the XML attributes from the given <code>attrs</code>.
	 * 
	 * @param c the <code>CacheRecord</code>
	 * @param attrs the <code>XmlResponseParser</code>
	 */
	public final void readXmlAttributes(final CacheRecord c,
			final XmlResponseParser attrs) {
		super.readXmlAttributes(c, attrs);

		this.time = attrs.readLong("time");
		this.delay = attrs.readLong("delay");
		this.period = attrs.readLong("period");
		this.priority = attrs.readInt("priority");
		this.lastExecuted = attrs.readDate("lastExecuted");
		this.status = attrs.readByte("status");
		this.kind = attrs.readByte("kind");
		this.launchURL = attrs.readString("launchURL");
		this.startWait = attrs.readLong("startWait");
		this.checkInterval = attrs.readLong("checkInterval");
		this.restartPeriod = attrs.readLong("restartPeriod");
		this.forcePeriod = attrs.readLong("forcePeriod");
		this.pnpNet = attrs.readString("pnpNet");

		if (c.formatVersion >= 15) {
			// The XML attribute for the task id is named "id".
			this.taskId = attrs.readLong("id");
			this.cancelId = attrs.readLong("cancelId");
		}

		if (c.formatVersion >= 17) {
			this.suiteName = attrs.readString("suiteName");
			this.vendor = attrs.readString("vendor");
			this.className = attrs.readString("className");
			this.silentMode = attrs.readBoolean("silentMode");
		}

		if (c.formatVersion >= 20) {
			this.pnpNetHome = attrs.readString("pnpNetHome");
			this.allowRoaming = attrs.readLong("allowRoaming");
			this.localURI = attrs.readString("localURI");
			this.downloadMode = attrs.readByte("downloadMode");
		}
	}

	/**
	 * Returns the record's type.
	 * 
	 * @return the record's type
	 */
	public final byte getType() {
		return 78;
	}

	/**
	 * Returns a <code>String</code> representation of this instance.
	 * 
	 * @return a <code>String</code> representation of this instance
	 */
	public final String toString() {
		// Only some fields are printed, and time is shown as a Date.
		final StringBuffer buf = new StringBuffer();
		buf.append("Id: ")
		   .append(this.taskId)
		   .append(" - Kind: ")
		   .append(this.kind)
		   .append(" - Status: ")
		   .append(this.status)
		   .append(" - Priority: ")
		   .append(this.priority)
		   .append(" - Time: ")
		   .append(new Date(this.time))
		   .append(" - Delay: ")
		   .append(this.delay)
		   .append(" - Period: ")
		   .append(this.period)
		   .append(" - AllowRoaming: ")
		   .append(this.allowRoaming)
		   .append(" - LaunchURL: ")
		   .append(this.launchURL)
		   .append(" - LastExecuted: ")
		   .append(this.lastExecuted)
		   .append(" - CancelId: ")
		   .append(this.cancelId);

		return buf.toString();
	}

	/**
	 * Returns true iff the given object is a <code>TaskRecord</code> and has
	 * the same <code>id</code> as this <code>Object</code>.
	 * 
	 * @param obj the <code>Object</code> to test
	 * @return true iff this object and <code>obj</code> are equivalent
	 */
	public final boolean equals(final Object obj) {
		// Equality depends only on taskId, which is consistent with hashCode.
		if (obj instanceof TaskRecord
				&& ((TaskRecord) obj).taskId == this.taskId) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the hashcode of this object.
	 * 
	 * @return the hashcode of this object
	 */
	public final int hashCode() {
		return new Long(this.taskId).hashCode();
	}

	/**
	 * Defaults apply when a format lacks the field: allowRoaming -1, silentMode true, kind 3.
	 */
	private long allowRoaming = -1L;
	private long cancelId;
	private long checkInterval;
	private boolean silentMode = true;
	private byte downloadMode;
	private byte kind = 3;
	private byte status = 0x00;
	private int priority;
	private Date lastExecuted;
	private String launchURL;
	private String pnpNet;
	private String pnpNetHome;
	private String localURI;
	private String suiteName;
	private String vendor;
	private String className;
	private long delay;
	private long forcePeriod;
	private long period;
	private long restartPeriod;
	private long startWait;
	private long taskId;
	private long time;
}
