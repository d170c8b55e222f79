package unnamed;

/**
 * The library's charts: a list of chart playlists (record type 13).
 */
public final class ChartSetStub extends PayloadRecord {

    public byte getType() {
        return 13;
    }
}
