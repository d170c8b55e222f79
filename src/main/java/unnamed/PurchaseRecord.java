/*
 * Holds a purchase entry of record type 31 with a track guid, a purchase date and a status byte,
 * filled either from a binary cache stream or from XML attributes, and written back through a
 * RecordWriter.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public final class PurchaseRecord extends ScreenItem {
	private Guid trackGuid;
	private Date purchaseDate;
	private byte status;
	public PurchaseRecord () {
		super();
	}
	public final byte getType () {
		return 31;
	}
	public final void readRecord (CacheRecord ctx, InputStream in) {
		super.readRecord(ctx,in);
		// Fields follow the superclass data in the order writeRecord emits them, guid, date and
		// status, so both sides must change together.
		DataReader2 reader = new DataReader2(in);
		this.trackGuid = reader.readGuid();
		this.purchaseDate = reader.readDate();
		this.status = reader.readByte();
	}
	public final void writeRecord (CacheRecord ctx, RecordWriter writer) throws IOException {
		super.writeRecord(ctx,writer);
		writer.writeGuid(this.trackGuid);
		writer.writeNullableDate(this.purchaseDate);
		writer.writeByte(this.status);
	}
	public final void readXmlAttributes (CacheRecord ctx, XmlResponseParser ap) {
		super.readXmlAttributes(ctx, ap);
		this.trackGuid = ap.readBinaryString("trackGuid");
		this.purchaseDate = ap.readDate("purchaseDate");
		this.status = ap.readByte("status");
	}
	public final Guid getTrackGuid () {
		return this.trackGuid;
	}
}
