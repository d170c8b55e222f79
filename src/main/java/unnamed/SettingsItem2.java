/*
 * Extends an item list with a settings guid that is read and written after the base list data,
 * only for schema version 11 and later. Loading an older record leaves the guid unchanged. The
 * class reports type 5, uses Artist arrays for its records, and gives a single option that pairs
 * KEY_SETTINGS with itself.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * a list of items that also stores a settings guid
 */
public final class SettingsItem2 extends ItemList4 implements StreamableItem {

	/**
	 * the settings guid, stored from schema version 11 on
	 */
	private Guid settings;
	
	public final byte getType() {
	    return 5;
	}

	public final SyncRecord[] createArray(int size) {
	    return new Artist[size];
	}
	
	public final void loadFrom(CacheRecord schema, InputStream in, boolean highPriority) {
		super.loadFrom(schema, in, highPriority);
		DataReader2 reader = new DataReader2(in);
		if (schema.version >= 11) {
			settings = reader.readGuid();
		}
	}
	
	public final void writeTo(CacheRecord schema, RecordWriter writer, boolean highPriority) throws IOException {
		super.writeTo(schema, writer, highPriority);
		if (schema.version >= 11) {
			writer.writeGuid(settings);
		}
	}

	public final Short getErrorCode() {
		return Codes.KIND_SETTINGS;
	}

	public final Object[][] getExtraParams() {
		Object[][] options = new Object[][] { { Codes.KEY_SETTINGS, this }, };
		return options;		
	}

	public final Guid getSettings() {
		return settings;
	}
}
