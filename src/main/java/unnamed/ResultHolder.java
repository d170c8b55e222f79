package unnamed;

/**
 * Holds the result code of a prompt.
 */
public interface ResultHolder {

    /** Gets the result code. */
    int getResultCode();

    /** Sets the result code. */
    void setResultCode(int code);
}
