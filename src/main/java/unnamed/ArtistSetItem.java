package unnamed;

public final class ArtistSetItem extends ScreenItem2 {
}
