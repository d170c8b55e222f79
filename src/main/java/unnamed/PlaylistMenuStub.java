package unnamed;

public final class PlaylistMenuStub extends ItemList4 {
}
