/*
 * Describes record type 75 at format version 2: the arrays it creates hold DownloadRequest, and
 * its data name is its type name.
 */
package unnamed;

public class ItemBase extends ItemList4 {
    public final byte getType() {
        return 75;
    }

    public final SyncRecord[] createArray(int size) {
        return new DownloadRequest[size];
    }

    public final String getDataName() {
        return this.getTypeName();
    }

    public final int getFormatVersion() {
        return 2;
    }

    public ItemBase() {
    }
}
