package unnamed;

public class TrackList extends ItemList4 {
}
