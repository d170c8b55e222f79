package unnamed;

/**
 * An RSA private key with its Chinese Remainder Theorem parts, so that the
 * cipher works modulo the two primes: modulus and private exponent, the
 * public exponent, the primes p and q, d mod (p - 1), d mod (q - 1) and
 * q^-1 mod p.
 */
public class CrtKey extends PairItem {
    private final Element publicExponent;
    private final Element p;
    private final Element q;
    private final Element dp;
    private final Element dq;
    private final Element qInv;

    /** Makes the key from its parts. */
    public CrtKey(Element modulus, Element publicExponent, Element privateExponent,
            Element p, Element q, Element dp, Element dq, Element qInv) {
        super(true, modulus, privateExponent);
        this.publicExponent = publicExponent;
        this.p = p;
        this.q = q;
        this.dp = dp;
        this.dq = dq;
        this.qInv = qInv;
    }

    /** The public exponent. */
    public final Element getPublicExponent() {
        return this.publicExponent;
    }

    /** The first prime. */
    public final Element getP() {
        return this.p;
    }

    /** The second prime. */
    public final Element getQ() {
        return this.q;
    }

    /** The private exponent modulo p - 1. */
    public final Element getDp() {
        return this.dp;
    }

    /** The private exponent modulo q - 1. */
    public final Element getDq() {
        return this.dq;
    }

    /** The inverse of q modulo p. */
    public final Element getQInv() {
        return this.qInv;
    }
}
