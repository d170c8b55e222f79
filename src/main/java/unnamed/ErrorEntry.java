package unnamed;

/**
 * An entry of the exception table: the error code a failure maps to.
 */
public interface ErrorEntry {

    /**
     * @return the error code
     */
    short getCode();
}
