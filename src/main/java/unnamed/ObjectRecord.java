/*
 * Persists an object reference as record type 29. Records with a version below 3 store a name;
 * from version 3 on they store a one-byte uid and a guid. readRecord and writeRecord pick the same
 * branch from the header version, and XML attributes fill the uid and guid.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ObjectRecord extends PersistentItem {
    
    /** The uid of the object. */
    private byte uid;

    /** The guid of the object. */
    private Guid guid;

    /** The name stored by records older than version 3. */
    private String name3;
    
    /** Returns the type of this record */
    public final byte getType() {
        
        return 29;
        
    }

    public final void readRecord(CacheRecord rh, InputStream in) {
    
        super.readRecord(rh, in);

        DataReader2 reader = new DataReader2(in);
        
        // The branch and the field order must match writeRecord so a record reads back what was
        // written; e.g. a version 2 header reads only the UTF name and leaves uid and guid unset.
        if ( rh.version < 3 )
        	
        	name3 = reader.readUtf();
        
        else {
        	
        	this.uid = reader.readByte();
        	this.guid = reader.readGuid();
        	
        }
        
    }

    public final void writeRecord(CacheRecord rh, RecordWriter rw) throws IOException {

        super.writeRecord(rh, rw);

        if ( rh.version < 3 )
        
        	rw.writeNullableUtf( name3 );
        
        else {
        	
        	rw.writeByte( this.uid );
        	rw.writeGuid( this.guid );
        	
        }
        
    }

    public final void readXmlAttributes(CacheRecord rh, XmlResponseParser e) {

        super.readXmlAttributes(rh, e);

        this.uid = e.readByte( "objectUID" );
        this.guid = e.readBinaryString( "objectGuid" );
        
    }
    
    public final int getVersion() {
        
        return 2;
        
    }

    public final byte getUid() {
		
		return uid;
		
	}
    
    public final Guid getGuid() {
    	
    	return guid;
    	
    }
	
}
