/*
 * Non-persistent event record of type 35 that holds a level byte and a date. Its extra binary data
 * is written and read as level then date, and it can also be filled from XML attributes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class LevelStamp extends EventRecord {

	public static final byte TYPE = 35;
	private byte level;
	/**
	 * Starts at the CacheRecord clock when the object is built. Reading from a stream or from XML
	 * replaces it, possibly with null.
	 */
	private Date date = new Date(CacheRecord.currentTime());

	@Override
	public final boolean isPersistent() {
		return false;
	}

	@Override
	public final byte getType() {
		return TYPE;
	}

	@Override
	public final void readExtra(InputStream stream) {
		DataReader2 reader = new DataReader2(stream);
		this.level = reader.readByte();
		this.date = reader.readDate();
	}

	@Override
	public final void writeExtra(RecordWriter writer) throws IOException {
		writer.writeByte(this.level);
		writer.writeNullableDate(this.date);
	}

	@Override
	public final void readXmlAttributes(CacheRecord cache, XmlResponseParser parser)
	{
		super.readXmlAttributes(cache, parser);
		this.level = parser.readByte("level");
		this.date = parser.readDate("date");
	}

	public final void setLevel(byte level)
	{
		this.level = level;
	}

	public final byte getLevel() {
		return this.level;
	}

	public final Date getDate() {
		return this.date;
	}
}
