package unnamed;

/**
 * Gives the codec of a record body: mode (plain or RC4) and key, as
 * {@link ConnectionSettings} works them out from a record header.
 */
public interface KeySource {
}
