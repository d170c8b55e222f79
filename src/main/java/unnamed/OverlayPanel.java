package unnamed;

/**
 * A panel the canvas can draw over the current screen.
 */
public final class OverlayPanel {
}
