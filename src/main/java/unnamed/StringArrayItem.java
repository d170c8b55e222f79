/*
 * Stores an optional string array in the record header, written only for record versions 15 and
 * up, plus a single string appended after the superclass's record body.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class StringArrayItem extends ItemList4 {
	private String name4;
	private String[] values;

	public final byte getType() {
		return 15;
	}

	/**
	 * The array is typed as SyncRecord[] but can only hold OptionalMessageItem instances.
	 */
	public final SyncRecord[] createArray(int size) {
		return new OptionalMessageItem[size];
	}

	public final void readHeader(CacheRecord record, DataReader2 reader) {
		int count;
		// A count of zero or less, or an older version, leaves values untouched, so a null array
		// written as count 0 reads back as null.
		if (record.version >= 15 && (count = reader.readInt()) > 0) {
			this.values = new String[count];

			for (int i = 0; i < count; ++i) {
				this.values[i] = reader.readString();
			}
		}
	}

	public final void writeHeader(CacheRecord record, RecordWriter writer) throws IOException {
		if (record.version >= 15) {
			int count = 0;
			if (this.values != null) {
				count = this.values.length;
			}

			writer.writeInt(count);

			for (int i = 0; i < count; ++i) {
				writer.writeNullableUtf(this.values[i]);
			}

		}
	}

	public final void readRecord(CacheRecord record, InputStream stream) {
		super.readRecord(record, stream);
		DataReader2 reader = new DataReader2(stream);
		this.name4 = reader.readString();
	}

	public final void writeRecord(CacheRecord record, RecordWriter writer) throws IOException {
		super.writeRecord(record, writer);
		writer.writeNullableUtf(this.name4);
	}

	public final Short getErrorCode() {
		return Codes.STRING_ARRAY_CODE;
	}

	public final Object[][] getExtraParams() {
		Object[][] params;
		return params = new Object[][]{{Codes.ITEM_KEY, this}};
	}

	public final String[] getStartBounds() {
		// Returns the stored array itself, not a copy.
		return this.values;
	}
}
