package unnamed;

public final class ArtistListStub extends ItemList4 {
}
