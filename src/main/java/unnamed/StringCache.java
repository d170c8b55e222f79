package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Strings kept across runs in the record store "118", by section and key (for instance
 * the URL a "PlatformRequestCommand" last ran, for the program that reads it after the
 * client has left).
 */
public final class StringCache {

    private static final String STORE = "118";

    private final Hashtable entries = new Hashtable();

    /** Reads the strings from their record store; a missing store gives none. */
    public StringCache() {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(RecordStoreUtil.loadRecords(STORE)));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String name = in.readUTF();
                entries.put(name, in.readUTF());
            }
        } catch (Exception e) {
            entries.clear();
        }
    }

    private static String nameOf(String section, String key) {
        return new StringBuffer().append(section).append('/').append(key).toString();
    }

    /**
     * @return true if the section holds the key
     */
    public final synchronized boolean hasEntry(String section, String key) {
        return entries.containsKey(nameOf(section, key));
    }

    /**
     * @return the string of the key in the section, or null
     */
    public final synchronized String getEntry(String section, String key) {
        return (String) entries.get(nameOf(section, key));
    }

    /**
     * Sets the string of a key in a section and writes the strings to their store.
     */
    public final synchronized void putEntry(String section, String key, String value) {
        entries.put(nameOf(section, key), value == null ? "" : value);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(entries.size());
            for (Enumeration e = entries.keys(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                out.writeUTF(name);
                out.writeUTF((String) entries.get(name));
            }
            out.close();
            RecordStoreUtil.saveRecords(STORE, bytes.toByteArray());
        } catch (Exception e) {
            // kept in memory for this run
        }
    }
}
