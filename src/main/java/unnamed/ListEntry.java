package unnamed;

/**
 * A record as an entry of a list (a friend, a message, a track...).
 */
public interface ListEntry {
}
