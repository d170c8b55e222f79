package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * Handles a data element, which can be an object (therefore having fields) or a
 * fundamental object.
 */
final class ElementHandler {

    /** True if this data type represents an object. */
    private boolean objectFlag;

    /** The table for this element. */
    private Hashtable table;

    /** The value for this element. */
    private Object value;
    
    /** The values for this element. */
    private Vector list;

    /**
     * Creates a new data element.
     * 
     * @param type the data type.
     * @throws SAXException if something goes wrong.
     */
    private ElementHandler(XmlResponseParser p, String name, String type, byte check) throws SAXException {

        // A "header" element installs a fresh CacheRecord as the parser root and gets a field
        // table, but objectFlag stays false.
        if (name.equals("header")) {

            XmlResponseParser.setRoot(p, new CacheRecord() );
            
            table = new Hashtable();

        }
        
        else if ( type != null ) {
            
            // A type starting with a lowercase letter, or String, Date or Guid, is a plain value.
            // Any other name is an object with a field table. With a null type there is neither a
            // table nor a value.
            objectFlag = !Character.isLowerCase(type.charAt(0)) && !type.equals("String") && !type.equals("Date") && !type.equals("Guid");
            
            if ( objectFlag ) {
            	
                this.table = new Hashtable();
                
                if ( type.equals("Vector") ) {
                	
                	this.list = new Vector();
                	// value and list are the same Vector, so items added through getList also
                	// appear through getValue.
                	this.value = list;
                	
                } else if ( type.equals( "ObjectLang" ) ) {
                	
                	value = new KeyValue2();
                	
				} else if ( type.equals( "DataObjectSetItem" ) ) {
					
					value = new Entry();
											
                } else {
                
	                // Other object types are loaded by name under a fixed package prefix and must
	                // be SyncRecord subclasses.
	                value = instantiate(type);
	
	                // While the parser is ready, the first object becomes its handler. If a
	                // handler is already set, it replaces the new instance, so fields go into the
	                // existing record. Clearing ready limits this to one element.
	                if (p.ready) {
	                	                	
	                    if (p.getHandler() == null) p.setHandler( (SyncRecord) value);
	                    else value = p.getHandler();
	
	                    p.ready = false;
	
	                }
                
                }
                
            }
                        
        }
        
    }

    /**
     * Returns whether this element represents an object.
     * 
     * @return true for an object element.
     */
    public final boolean isObject() {

        return objectFlag;

    }

    /**
     * Returns the fields for this element, if it has them.
     * 
     * @return the table for this element.
     */
    public final Hashtable getTable() {

        return table;

    }
    
    /**
     * Returns the array list for a vector.
     */
    public final Vector getList() {
    	
    	return list;
    	
    }

    /**
     * Returns the value for this element, if it has one.
     * 
     * @return the value as an object.
     */
    public final Object getValue() {

        return value;

    }

    /**
     * Instantiates the given object name.
     * 
     * @param name the name of an object class.
     * @throws SAXException if the object can't be instantiated.
     * @return an object.
     */
    private static SyncRecord instantiate(String name) throws SAXException {

        String className = "com.branemex.music.shared.midp.model." + name;

        try {

            // Needs a public no-argument constructor. Any failure, including a failed cast,
            // becomes a SAXException naming the class.
            return (SyncRecord) Class.forName(className).newInstance();

        }

        catch (Exception x) {

            throw new SAXException("Couldn't instantiate class " + className);

        }

    }

    ElementHandler(XmlResponseParser p, String name, String type) throws SAXException {

        this(p, name, type, (byte) 0);

    }

}
