package unnamed;

/**
 * A list of configuration values.
 */
public final class ConfigRecordType extends ItemList4 {

    /**
     * Returns this record's type.
     *
     * @return this record's type
     */
    public final byte getType() {
        return 16;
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
     * Returns a new array of the required type.
     *
     * @param length the length required
     * @return a new array of the required type
     */
    public final SyncRecord[] createArray(final int length) {
        // Elements are StringArrayItem arrays, so storing any other record type in this array
        // throws ArrayStoreException.
        return (new StringArrayItem[length]);
    }

    public final Short getCommandKey() {
        return Codes.ERROR_CODE;
    }

    public final Object[][] getExtraParams() {
        // The single pair binds the EXTRA_PARAMS key to this list itself.
        return new Object[][] {{Codes.EXTRA_PARAMS, this}};
    }
}
