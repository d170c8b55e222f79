package unnamed;

/**
 * A big integer used as a part of an RSA key (modulus, exponent, prime...).
 */
public class Element extends BigNum {

    /** Builds the number from a sign and a big-endian magnitude. */
    public Element(int signum, byte[] magnitude) {
        super(signum, magnitude);
    }

    /** Parses the number from text in the given radix. */
    public Element(String text, int radix) {
        super(text, radix);
    }
}
