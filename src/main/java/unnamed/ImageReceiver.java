package unnamed;

/**
 * An item that shows an image delivered later (see ImageCallback).
 */
public interface ImageReceiver extends ImageCallback {
}
