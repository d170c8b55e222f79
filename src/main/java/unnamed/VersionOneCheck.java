package unnamed;

/**
 * Returns true iff the format version of the given section is 1.
 */
public final class VersionOneCheck extends ItemImpl2 {

    /**
     * Returns true iff the format version of the given section is 1.
     *
     * @param context the context against which to check
     */
    public final boolean isVersionOne(final CacheRecord context) {
        boolean rc = false;

        // Only version 1 qualifies; every other version gives false.
        if (context.formatVersion == 1) {
            rc = true;
        }

        return (rc);
    }

    /**
     * Returns this item's type.
     *
     * @return this item's type
     */
    public final byte getType() {
        return 30;
    }

    /**
     * Returns this item's key.
     *
     * @return this item's key
     */
    public final Short getCommandKey() {
        return Codes.ICON;
    }

    /**
     * Returns the key / item pairs of this item.
     *
     * @return the key / item pairs
     */
    public final Object[][] getExtraParams() {
        // The single pair binds the RESOURCE_MAP key to this item itself.
        return new Object[][] {{Codes.RESOURCE_MAP, this}};
    }
}
