/*
 * Raw RSA block transform over a key pair. processBlock checks the input size, reads the bytes as
 * an unsigned number, raises it to the key exponent modulo the modulus, and returns the big-endian
 * result. A CrtKey takes the Chinese remainder path with its primes and precomputed values. init
 * must run before processBlock because it sets the key and the padding bit count.
 */
package unnamed;

public final class RsaCipher {

    private boolean padded;
    private PairItem key;
    private int paddingLength;


    public final void init( boolean forEncryption, Marker2 params ) {
        this.key = (PairItem) params;
        this.padded = false;

        int bitLength = this.key.getPrimary().bitLength();
        if ( bitLength % 8 == 0 ) {
            this.paddingLength = 0;
        } else {
            // paddingLength counts the unused high bits in the modulus's top byte: a 1023-bit
            // modulus gives 8 - 1023 % 8 = 8 - 7 = 1.
            this.paddingLength = 8 - bitLength % 8;
        }
    }


    private int getInputLimit() {
        int bitLength = this.key.getPrimary().bitLength();
        if ( this.padded ) {
            return ( bitLength + 7 ) / 8 - 1;
        } else {
            return ( bitLength + 7 ) / 8;
        }
    }


    private int getOutputLimit() {
        int bitLength = this.key.getPrimary().bitLength();
        if ( this.padded ) {
            return ( bitLength + 7 ) / 8;
        } else {
            return ( bitLength + 7 ) / 8 - 1;
        }
    }


    public final byte[] processBlock( byte[] data, int offset, int length ) {
        if ( length > this.getInputLimit() + 1 ) {
            throw new CipherException( "C1" );
        }
        // At the largest allowed length, the bit 0x80 >> paddingLength of the first byte must be
        // clear; with paddingLength 1, that bit is 0x40.
        if ( ( length == this.getInputLimit() + 1 ) && ( ( data[offset] & ( 0x80 >> this.paddingLength ) ) != 0 ) ) {
            throw new CipherException( "C2" );
        }

        byte[] input = data;
        if ( offset != 0 || length != data.length ) {
            input = new byte[length];
            System.arraycopy( data, offset, input, 0, length );
        }

        // Signum 1 reads the bytes as a non-negative number, even when the first byte has its high
        // bit set.
        BigNum bigInput = new BigNum( 1, input );
        byte[] output;

        if ( this.key instanceof CrtKey ) {
            CrtKey crtKey = (CrtKey) this.key;
            BigNum p = crtKey.getP();
            BigNum q = crtKey.getQ();
            BigNum dp = crtKey.getDp();
            BigNum dq = crtKey.getDq();
            BigNum qInv = crtKey.getQInv();

            // The two prime results are joined as ((part1 - part2) * qInv mod p) * q + part2,
            // which gives one value modulo p * q.
            BigNum part1 = bigInput.remainder( p ).modPow( dp, p );
            BigNum part2 = bigInput.remainder( q ).modPow( dq, q );
            BigNum diff = part1.subtract( part2 );
            BigNum scaled = diff.times( qInv );
            BigNum reduced = scaled.mod( p );
            BigNum product = reduced.times( q );
            BigNum result = product.add( part2 );

            output = result.toByteArray();
        } else {
            output = bigInput.modPow( this.key.getSecondary(), this.key.getPrimary() ).toByteArray();
        }

        if ( this.padded ) {
            if ( output[0] == 0 && output.length > this.getOutputLimit() ) {
                byte[] trimmed = new byte[output.length - 1];
                System.arraycopy( output, 1, trimmed, 0, trimmed.length );
                return trimmed;
            } else if ( output.length < this.getOutputLimit() ) {
                byte[] padded = new byte[this.getOutputLimit()];
                System.arraycopy( output, 0, padded, padded.length - output.length, output.length );
                return padded;
            } else {
                return output;
            }
        } else if ( output[0] == 0 ) {
            byte[] trimmed = new byte[output.length - 1];
            System.arraycopy( output, 1, trimmed, 0, trimmed.length );
            return trimmed;
        } else {
            return output;
        }
    }

}
