package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a list of mappings of exception class names to actions / alerts
 * in the UI.
 */
public final class ExceptionMapper extends ItemList4 {

    /**
     * Returns the type of this record.
     *
     * @return the type of this record
     */
    public final byte getType() {
        return 53;
    }

    /**
     * Returns this container's name.
     *
     * @return this container's name
     */
    public final String getDataName() {
        return "exceptions";
    }

    /**
     * Returns the format version of this record's implementation (the
     * version number within the list itself).
     *
     * @return the format version of this record's implementation
     */
    public final int getFormatVersion() {
        return 2;
    }

    /**
     * Returns the default type of the contained records.
     *
     * @return the default type of the contained records
     */
    public final byte getDefaultType() {
        return SyncRecord.DEFAULT_TYPE;
    }

    /**
     * Returns a new array of the required type.
     *
     * @param length the length required
     * @return a new array of the required type
     */
    public final SyncRecord[] createArray(final int length) {
        return (new ExceptionMapping[length]);
    }

    /**
     * Reads the contents from the specified input stream.
     *
     * @param context the <code>CacheRecord</code> being read
     * @param in      the <code>InputStream</code> to read from
     * @see #writeRecord(CacheRecord, RecordWriter)
     */
    public final void readRecord(final CacheRecord context,
            final InputStream in) {
        super.readRecord(context, in);
    }

    /**
     * Writes the record to the specified output stream.
     *
     * @param context the <code>CacheRecord</code> being written
     * @param out     the <code>RecordWriter</code> to write to
     * @throws IOException if an I/O error occurs
     * @see #readRecord(CacheRecord, InputStream)
     */
    public final void writeRecord(final CacheRecord context,
            final RecordWriter out)
            throws IOException {
        super.writeRecord(context, out);
    }

    /**
     * Returns the UI decisions for the given throwable.  If no item is
     * found, <code>null</code> is returned.
     *
     * @param t     the throwable
     * @param code  the error code
     * @param extra the extra string
     * @return The item that represents how to handle <code>t</code>,
     * <code>code</code> and <code>extra</code>
     */
    /** Same as {@link #resolve(Throwable, Short, String)}. */
    public final StatusFlags translate(Throwable t, Short code, String location) {
        return resolve(t, code, location);
    }

    /**
     * The entry for the exact class is used, or else the java.lang.Exception entry. An event match
     * on that entry overrides it. The parent's event match wins when it is the only match, or when
     * it compares as more specific. Returns null only when neither entry exists.
     */
    public final StatusFlags resolve(final Throwable t, final Short code,
            final String extra) {
        // Only the exact runtime class name is looked up, so a subclass has no entry unless one
        // names it.
        final String className = t.getClass().getName();
        ExceptionMapping popupInfo = findByName(className);
        ErrorHandlingConfig resolvedInfo = null;
        ErrorHandlingConfig parentResolvedInfo = null;
        ExceptionMapping parentExc = null;
        String parentExcName = null;
        StatusFlags rc = null;

        if (popupInfo == null) {
            popupInfo = findByName("java.lang.Exception");
        }

        /*
         * check to see if either this exception or its parent has an event
         * registration with the given code and/or extra
         */
        if (popupInfo != null) {
            resolvedInfo = popupInfo.matchesEvent(code, extra);
            parentExcName = popupInfo.getParentName();

            // Only one parent level is consulted. A parent naming the class itself is skipped so
            // the same entry is not matched twice.
            if (parentExcName != null && !parentExcName.equals(className)) {
                parentExc = findByName(parentExcName);

                if (parentExc != null) {
                    parentResolvedInfo = parentExc.matchesEvent(code, extra);
                }
            }
        }

        // With no event match, the mapping itself is returned as the status.
        rc = popupInfo;

        if (resolvedInfo != null) {
            rc = resolvedInfo;
        }

        /*
         * if we got only a parentResolvedInfo, then use it; if we got a
         * resolvedInfo and a parentResolvedInfo, then use the one with the
         * higher specificity
         */
        if (parentResolvedInfo != null && (resolvedInfo == null
                || parentResolvedInfo.compareSpecificity(resolvedInfo) > 0)) {
            rc = parentResolvedInfo;
        }

        return (rc);
    }

    /**
     * Returns the entry of the exception table for the given throwable; same
     * as {@link #findExceptionFor(Throwable)}.
     *
     * @param t the throwable
     * @return its entry, or the one of java.lang.Exception
     */
    public final StatusFlags lookup(final Throwable t) {
        return findExceptionFor(t);
    }

    /**
     * Returns the <code>ExceptionMapping</code> for the given
     * <code>Throwable</code>.  If no item is found, <code>null</code> is
     * returned.
     *
     * @param t the throwable
     * @return The <code>ExceptionMapping</code> for <code>t</code> (if any)
     */
    public final ExceptionMapping findExceptionFor(final Throwable t) {
        // Unlike resolve, this ignores event registrations and parent entries.
        ExceptionMapping popupInfo = null;

        popupInfo = findByName(t.getClass().getName());

        if (popupInfo == null) {
            popupInfo = findByName("java.lang.Exception");
        }

        return (popupInfo);
    }

    /**
     * Finds the entry with the given class name.
     *
     * @param name the class name
     * @return The entry with the given class name (if any)
     */
    private ExceptionMapping findByName(final String name) {
        ExceptionMapping rc = null;

        // The cast requires the runtime array to be ExceptionMapping[], as createArray builds it.
        // A null array yields no match.
        ExceptionMapping[] mappings = (ExceptionMapping[])this.toArray();

        if (mappings != null) {
            for (int i = 0; i < mappings.length; i++) {
                // The first entry with the name wins, so later duplicates are never returned. name
                // must not be null.
                if (name.equals(mappings[i].getClassName())) {
                    rc = mappings[i];
                    break;
                }
            }
        }

        return (rc);
    }
}
