package unnamed;

/**
 * A list node that waits for its image (see ImageCallback).
 */
public interface ImageListener extends ImageCallback {
}
