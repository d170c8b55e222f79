package unnamed;

/**
 * Thrown by a cipher given data it can't process (a buffer too short, a block
 * too large for the key).
 */
public class CipherException extends xicte {

    /** Makes the exception with its message. */
    public CipherException(String message) {
        super(message);
    }
}
