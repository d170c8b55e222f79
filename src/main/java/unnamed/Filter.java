package unnamed;

/**
 * A record filter for a list view.
 */
public interface Filter extends Controller {
}
