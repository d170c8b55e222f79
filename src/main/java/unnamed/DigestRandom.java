/*
 * Random generator that takes its output from a chain of 20-byte digest states instead of the
 * superclass algorithm. Seeds and a counter go into the digest, fillBytes slices successive states
 * into the buffer, and nextInt and next pack those bytes big-endian. Each fill ends by feeding the
 * counter and the last state back, so the next call completes a fresh state.
 */
package unnamed;

import java.util.Random;

public final class DigestRandom extends Random {

	private long counter = 1;
	private Sha1Digest digest = new Sha1Digest();

	private byte[] state = new byte[20];
	private byte[] intBuffer = new byte[4];
	private byte[] longBuffer = new byte[8];


	public DigestRandom() {
		// setSeed skips a zero seed, so the 0 given here adds nothing to the digest; the clock
		// value is the seed that is fed in.
		super( 0 );
		setSeed( System.currentTimeMillis() );
	}


	public final void fillBytes( byte[] buffer ) {
		int pos = 0;
		digest.doFinal( state, 0 );

		// Every 20 bytes, the counter and the old state are digested into a new state; for
		// example, 24 requested bytes take all of one state and 4 bytes of the next.
		for ( int ptr = 0; ptr != buffer.length; ++ptr ) {
			if ( pos == state.length ) {
				byte[] counterBytes = longToBytes( counter++ );
				digest.update( counterBytes, 0, counterBytes.length );
				digest.update( state, 0, state.length );
				digest.doFinal( state, 0 );
				pos = 0;
			}
			buffer[ptr] = state[pos++];
		}

		byte[] counterBytes = longToBytes( counter++ );
		digest.update( counterBytes, 0, counterBytes.length );
		digest.update( state, 0, state.length );
	}


	public final void setSeed( long seed ) {
		if ( seed != 0L ) {
			byte[] seedBytes = longToBytes( seed );
			this.digest.update( seedBytes, 0, seedBytes.length );
		}
	}


	public final int nextInt() {
		this.fillBytes( this.intBuffer );
		int result = 0;
		for ( int ptr = 0; ptr < 4; ++ptr ) {
			result = ( result << 8 ) + ( this.intBuffer[ptr] & 0xFF );
		}
		return result;
	}


	protected final int next( int bits ) {
		byte[] temp = new byte[(bits + 7) / 8];
		this.fillBytes( temp );

		int result = 0;
		for ( int index = 0; index < temp.length; ++index ) {
			result = ( result << 8 ) + ( temp[index] & 0xFF );
		}

		// a shift by 32 wraps around, so the full word needs no mask
		return bits >= 32 ? result : result & (( 1 << bits ) - 1);
	}


	static {
		new DigestRandom();
	}


	/**
	 * Writes the value low byte first into one shared 8-byte buffer, so each result must be fed to
	 * the digest before the next call.
	 */
	private byte[] longToBytes( long value ) {
		for ( int iter = 0; iter != 8; ++iter ) {
			this.longBuffer[iter] = (byte) value;
			value >>>= 8;
		}
		return this.longBuffer;
	}

}
