package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Record that can reference a payload by its GUID.
 */
public class PayloadRecord extends BaseSchema implements StreamableItem, ExportableItem {
/** Holds the payload GUID or null. */
private Guid payload;

/** Returns <code>true</code> always. */
public boolean isSupported() { return true; }

/** ExportableItem: the record's changes are sent when supported, see isSupported(). */
public boolean isExportable() { return isSupported(); }

/** Create an array of this item. */
public SyncRecord[] createArray(int len)
{
	// Arrays are ItemImpl2 arrays; only ItemImpl2 instances can be stored in them.
	return new ItemImpl2[ len ];
}
	
/** Load the item from the given data. */
public final void loadFrom( CacheRecord header, InputStream data, boolean direct )
{
	// The base fields come first and the GUID after, the same order writeTo uses.
	super.loadFrom( header, data, direct );
	DataReader2 dr = new DataReader2( data );
	// Data older than version 11 holds no GUID, and the payload keeps its current value.
	if( header.version >= 11 ) {
		// Load payload GUID
		setPayload( dr.readGuid() );
	}
}
	
/** Save this item to the output stream. */	
public final void writeTo( CacheRecord header, RecordWriter out, boolean direct ) throws IOException
{
	super.writeTo( header, out, direct );
	// Must stay the same condition as in loadFrom, or records read back are misaligned.
	if( header.version >= 11 ) {
		// Write payload GUID
		out.writeGuid( getPayload() );
	}
}

/** Returns the record type. */
public byte getType()
{
	return 11;
}

/** Returns the error code. */
public Short getErrorCode()
{
	return Codes.ERROR_CODE;
}

/** Returns the extra parameters as key and value pairs. */
public Object[][] getExtraParams()
{
	// The record itself is passed under the owner key.
	Object[][] pairs = { { Codes.OWNER_KEY, this } };
	return pairs;
}

/** Returns <code>true</code> always. */
public boolean hasExtendedHeader( CacheRecord header )
{
	return true;
}
	
/** gets reference to payload, or null */
public Guid getPayload()
{
	return payload;
}
	
/** Sets reference to payload. */	
public void setPayload( Guid payload )
{
	this.payload = payload;
}
}
