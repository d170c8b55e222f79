package unnamed;

/**
 * Thrown when a record read from a stream has another type than expected,
 * or a type no record class stands for.
 */
public class TypeMismatchException extends RuntimeException {
    private final byte expected;
    private final byte actual;

    /** Makes the exception for the expected and the type found. */
    public TypeMismatchException(byte expected, byte actual) {
        super("record type " + actual + ", expected " + expected);
        this.expected = expected;
        this.actual = actual;
    }
}
