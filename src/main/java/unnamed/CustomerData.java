package unnamed;

public final class CustomerData extends TrackList {
}
