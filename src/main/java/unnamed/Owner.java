package unnamed;

/**
 * Something the screen manager shows or holds: a screen or a loader of one.
 */
public interface Owner {
}
