package unnamed;

/**
 * The screen or node that started a request task and shows its outcome.
 */
public interface Style {
}
