/*
 * Builds records from an XML response as a SAX handler. Each open element pushes an
 * ElementHandler; each close pops it and turns its collected child values into a value for its
 * parent. That value is a SyncRecord, LocalizedText or IndexedItem filled from those children, or
 * otherwise the element's trimmed-at-start text. The value is stored in the parent's list and
 * under the element's name in its table. While an element closes, the read methods see its
 * children's values, which is how SyncRecord.load and the header parsing read fields. setRoot must
 * supply the root record before a header or a record is closed.
 */
package unnamed;

import java.util.Date;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlResponseParser
		extends DefaultHandler 
{
    private CacheRecord root;
    private SyncRecord handler;
    private Stack elementStack;
    private Stack tableStack;
    private StringBuffer textBuffer;
    private Hashtable currentValues;
    boolean ready = true;

    public XmlResponseParser(
            SyncRecord handler) {
        super();
        this.handler = handler;
    }
    
    public XmlResponseParser() {
    }
    
    public final void startDocument() {
        // Fresh stacks for each document; endDocument empties them again.
        elementStack = new Stack();
        tableStack = new Stack();
    }

    public final void endDocument() {
        elementStack.removeAllElements();
        tableStack.removeAllElements();
    }

    public final void startElement(
            String url,
            String localName,
            String name,
            Attributes xmlAttributes)
            throws SAXException {
        String value;
        ElementHandler element;
        // The element's "type" attribute is passed to its ElementHandler, which decides what value
        // the element builds. Clearing the buffer makes text collection start anew for this
        // element.
        value = xmlAttributes.getValue("type");
        element = new ElementHandler(this, name, value);
        elementStack.push(element);
        textBuffer = null;
    }

    public final void characters(
            char[] arr,
            int start,
            int length) {
        int count;
        int i;
        boolean state;
        count = start + length;
        // Leading whitespace is skipped only until the first other character of this element is
        // kept. After that, every character is kept, including later chunks and trailing
        // whitespace, so "  abc " becomes "abc ".
        state = textBuffer == null;
        for (i = start; i < count; i++) {
            // skip leading whitespace
            if (state && arr[i] != ' ' && arr[i] != '\t' && arr[i] != '\r' && arr[i] != '\n') {
                state = false;
            }
            if (!state) {
                if (textBuffer == null)
                    textBuffer = new StringBuffer();
                textBuffer.append(arr[i]);
            }
        }
    }

    public final void endElement(
            String url,
            String localName,
            String name) {
        ElementHandler element;
        Object value;
        ElementHandler parent;
        Vector vector;
        Hashtable hashtable;
        String s = null;
        if (textBuffer != null) {
            s = textBuffer.toString();
        }
        if (!elementStack.isEmpty()){
            element = (ElementHandler) elementStack.pop();
            // The read methods work on this table, so while this element closes they see the
            // values its children stored.
            currentValues = element.getTable();
            if ("envelope".equals(name)) {
                // the envelope itself is not stored
            } else if ("header".equals(name)) {
                // Hands the header's children to the root record, which must already be set
                // through setRoot.
                root.parseHeader(this);
            } else {
                // Every element other than the envelope and header must have a parent still on the
                // stack.
                parent = (ElementHandler) elementStack.peek();
                hashtable = parent.getTable();
                vector = parent.getList();
                // An object element fills the object its ElementHandler built from the child
                // values; any other element stores its text, which is null when it had none.
                if (element.isObject()) {
                    value = element.getValue();
                    if (value instanceof SyncRecord) {
                        ((SyncRecord) value).load(root, this);
                    } else if (value instanceof LocalizedText) {
                        LocalizedText text = (LocalizedText) value;
                        text.setLanguage(readString("language"));
                        text.setValue(readString("value"));
                    } else if (value instanceof IndexedItem) {
                        IndexedItem item = (IndexedItem) value;
                        item.setItemIndex(readInt("itemIndex"));
                        item.setDataObject(readObject("dataObject"));
                    }
                } else {
                    value = s;
                }
                // The value goes into the parent's list when it has one, even if it is null. It
                // goes into the parent's table under the element's name only when it is not null,
                // and a repeated name replaces the earlier entry.
                if(vector != null) {
                    vector.addElement(value);
                }
                if(hashtable != null && value != null) {
                    hashtable.put(name, value);
                }
            }
        }
    }

    public final byte readByte(String prop) {
        String s;
        s = (String) currentValues.get(prop);
        // An absent value reaches Byte.parseByte as null and throws NumberFormatException;
        // readInt, readLong and readShort act the same way.
        return Byte.parseByte(s);
    }

    public final Guid readBinaryString(String prop) {
        String s;
        s = (String) currentValues.get(prop);
        if (s == null) {
            return null;
        } else {
            return new Guid(s);
        }
    }

    public final int readInt(
            String prop) {
        String s;
        s = (String) currentValues.get(prop);
        return Integer.parseInt(s);
    }

    public final long readLong(
            String prop) {
        String value;
        value = (String) currentValues.get(prop);
        return Long.parseLong(value);
    }

    public final short readShort(
            String prop) {
        String value;
        value = (String) currentValues.get(prop);
        return Short.parseShort(value);
    }

    public final boolean readBoolean(
            String prop) {
        String value = (String) currentValues.get(prop);
        // Only the exact text "true" gives true, so "TRUE" gives false; an absent value throws
        // NullPointerException.
        return value.equals("true");
    }

    public final Date readDate(
            String name) {
        String epochMillis;
        epochMillis = (String) currentValues.get(name);
        if (epochMillis == null) {
            return null;
        } else {
            // The text is read as milliseconds since the epoch; an absent value gives null.
            return new Date(Long.parseLong(epochMillis));
        }
    }

    public final Vector readVector(
            String prop) 
    {
        Vector vector;
        vector = (Vector) currentValues.get(prop);

        return vector;
    }

    public final String readString(
            String prop) {
        String value;
        value = (String) currentValues.get(prop);

        return value;
    }

    public final boolean hasValue(
            String prop) {
        Object obj;
        if ((obj = currentValues.get(prop)) != null) {
            return true;
        } else {
            return false;
        }
    }

    public final SyncRecord readObject(
            String prop) {
        SyncRecord synchronizable;
        synchronizable = (SyncRecord) currentValues
                .get(prop);
        return synchronizable;
    }

    /** Same as readByte: the attribute as a byte. */
    public final byte getByte(String prop) { return readByte(prop); }

    /** Same as readInt: the attribute as an int. */
    public final int getInt(String prop) { return readInt(prop); }

    /** Same as readString: the attribute text, or null. */
    public final String getString(String prop) { return readString(prop); }

    /** Same as readBinaryString: the attribute as a GUID, or null. */
    public final Guid getGuid(String prop) { return readBinaryString(prop); }

    /** Same as readObject: the nested record of that name, or null. */
    public final SyncRecord getObject(String prop) { return readObject(prop); }

    public final SyncRecord getHandler() {
        return handler;
    }

    public final void setHandler(
            SyncRecord handler) {
        this.handler = handler;
    }

    /**
     * Static, so the caller sets the root from outside the instance; it returns the same root,
     * which allows the call to be chained.
     */
    static CacheRecord setRoot(
            XmlResponseParser parser,
            CacheRecord root) {
        parser.root = root;
        return root;
    }
}
