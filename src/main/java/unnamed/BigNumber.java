package unnamed;

/**
 * A part of a stored RSA key, parsed from text (hexadecimal for the
 * key parts the settings store keeps).
 */
public class BigNumber extends Element {

    /** Parses the number from text in the given radix. */
    public BigNumber(String text, int radix) {
        super(text, radix);
    }
}
