/*
 * Immutable pair of a kind byte and a time value, both fixed at construction.
 */
package unnamed;

public final class Stamp {
    private byte kind;
    private long time;

    public Stamp(byte type, long time) {
        this.kind = type;
        this.time = time;
    }

    public final byte getKind() {
        return kind;
    }

    public final long getTime() {
        return time;
    }
}
