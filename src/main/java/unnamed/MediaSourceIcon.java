package unnamed;

/**
 * The icon of a media source.
 */
public interface MediaSourceIcon {
}
