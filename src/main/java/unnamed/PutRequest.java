package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A record that is sent with the HTTP PUT method and carries a level.
 */
public class PutRequest extends ItemList4 {
	
	/**
	 * Stays -1 after the no-argument constructor until a record or XML is read.
	 */
	private int level = -1;

	/**
	 * Creates a new put request
	 * */
	public PutRequest() {}

	/**
	 * Creates a new put request
	 * */
	public PutRequest(int level) {
		this.level = level;
	}
	
	/** Returns the type of this record */
	public final byte getType() {
		
		return 34;
		
	}
	
	/**
	 * The runtime type is LevelStamp[], so storing any other SyncRecord throws
	 * ArrayStoreException.
	 */
	public final SyncRecord[] createArray(int size) {
		
		return new LevelStamp[size];
	
	}	
	
	public boolean isLocked() {
		
		return false;
		
	}		
	
	/** Returns the http method to use when sending data from this queued item */	
	public final String getHttpMethod() {
		
		return "PUT";

	}			

	public final synchronized void readRecord( CacheRecord header, InputStream in ) {

		super.readRecord( header, in );

        DataReader2 pin = new DataReader2( in );

        // level follows the base class data, so readRecord and writeRecord must both call super
        // first to keep the stored order aligned.
        this.level = pin.readInt();

    }

    public final synchronized void writeRecord( CacheRecord header, RecordWriter out ) throws IOException {

        super.writeRecord( header, out );

        out.writeInt( this.level );

    }

	public final void readXmlAttributes(CacheRecord header, XmlResponseParser e) {

		super.readXmlAttributes( header, e );

		this.level = e.readInt( "level" );

	}

	public String getDataName() {

		return getTypeName();

	}

}
