package unnamed;

/**
 * The artist page's section of related artists (the artist's contemporaries).
 */
public final class ArtistSetItem extends ScreenItem2 {

    public ArtistSetItem(String title, String description, ItemList4 artists, CompositeNode view,
            Handler2 handler, Filter filter, boolean selectable, Page header) {
        super(title, description, artists, view, handler, filter, selectable, header);
    }
}
