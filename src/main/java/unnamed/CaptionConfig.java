package unnamed;

/**
 * A list header page that also carries a caption line and its font.
 */
public interface CaptionConfig extends Page {

    /** The caption drawn at the right of the header, or null. */
    String getCaption();

    /** The font of the caption. */
    Renderable getRenderer();
}
