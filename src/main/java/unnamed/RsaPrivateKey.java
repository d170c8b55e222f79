package unnamed;

/**
 * The client's RSA private key, made from the parts the settings store keeps
 * (modulus, public and private exponents, primes, prime exponents, CRT
 * coefficient).
 */
public final class RsaPrivateKey extends CrtKey {

    /** Makes the key from its parts. */
    public RsaPrivateKey(BigNumber modulus, BigNumber publicExponent, BigNumber privateExponent,
            BigNumber p, BigNumber q, BigNumber dp, BigNumber dq, BigNumber qInv) {
        super(modulus, publicExponent, privateExponent, p, q, dp, dq, qInv);
    }
}
