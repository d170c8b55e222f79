package unnamed;

/**
 * An immutable arbitrary-precision integer with the arithmetic RSA needs
 * (CLDC has no java.math.BigInteger): a sign and a magnitude of 32-bit
 * words, least significant first.
 */
public class BigNum {
    private static final long MASK = 0xffffffffL;

    private final int signum;
    private final int[] mag;

    /** Builds the number from a sign (-1, 0, 1) and a big-endian unsigned magnitude. */
    public BigNum(int signum, byte[] magnitude) {
        int[] m = fromBytes(magnitude);
        if (signum < -1 || signum > 1 || (signum == 0 && m.length != 0)) {
            throw new NumberFormatException("bad signum");
        }
        this.mag = m;
        this.signum = m.length == 0 ? 0 : signum;
    }

    /** Parses the number from text in the given radix (2 to 36), with an optional '-'. */
    public BigNum(String text, int radix) {
        int start = 0;
        boolean negative = false;
        if (text.length() > 0 && (text.charAt(0) == '-' || text.charAt(0) == '+')) {
            negative = text.charAt(0) == '-';
            start = 1;
        }
        if (start >= text.length()) {
            throw new NumberFormatException(text);
        }
        int[] m = new int[0];
        for (int i = start; i < text.length(); i++) {
            int digit = Character.digit(text.charAt(i), radix);
            if (digit < 0) {
                throw new NumberFormatException(text);
            }
            m = mulAddSmall(m, radix, digit);
        }
        this.mag = m;
        this.signum = m.length == 0 ? 0 : (negative ? -1 : 1);
    }

    private BigNum(int[] mag, int signum) {
        this.mag = mag;
        this.signum = mag.length == 0 ? 0 : signum;
    }

    /** The number of bits of the magnitude, without a sign bit. */
    public final int bitLength() {
        if (this.mag.length == 0) {
            return 0;
        }
        int top = this.mag[this.mag.length - 1];
        int bits = (this.mag.length - 1) * 32 + (32 - numberOfLeadingZeros(top));
        if (this.signum < 0) {
            // a negative power of two needs one bit less, as in two's complement
            boolean powerOfTwo = (top & (top - 1)) == 0;
            for (int i = 0; powerOfTwo && i < this.mag.length - 1; i++) {
                powerOfTwo = this.mag[i] == 0;
            }
            if (powerOfTwo) {
                bits--;
            }
        }
        return bits;
    }

    /** The sum. */
    public final BigNum add(BigNum other) {
        if (other.signum == 0) {
            return this;
        }
        if (this.signum == 0) {
            return other;
        }
        if (this.signum == other.signum) {
            return new BigNum(addMag(this.mag, other.mag), this.signum);
        }
        int cmp = compareMag(this.mag, other.mag);
        if (cmp == 0) {
            return new BigNum(new int[0], 0);
        }
        return cmp > 0 ? new BigNum(subMag(this.mag, other.mag), this.signum)
                : new BigNum(subMag(other.mag, this.mag), other.signum);
    }

    /** The difference. */
    public final BigNum subtract(BigNum other) {
        return add(other.negate());
    }

    /** The number with the other sign. */
    public final BigNum negate() {
        return new BigNum(this.mag, -this.signum);
    }

    /** The product. */
    public final BigNum multiply(BigNum other) {
        if (this.signum == 0 || other.signum == 0) {
            return new BigNum(new int[0], 0);
        }
        return new BigNum(mulMag(this.mag, other.mag), this.signum * other.signum);
    }

    /** Same as {@link #multiply(BigNum)}. */
    public final BigNum times(BigNum other) {
        return multiply(other);
    }

    /** The remainder of the division, with the sign of this number. */
    public final BigNum remainder(BigNum divisor) {
        if (divisor.signum == 0) {
            throw new ArithmeticException("division by zero");
        }
        return new BigNum(remMag(this.mag, divisor.mag), this.signum);
    }

    /** This number modulo a positive modulus: a value from 0 to m - 1. */
    public final BigNum mod(BigNum m) {
        if (m.signum <= 0) {
            throw new ArithmeticException("modulus not positive");
        }
        BigNum r = remainder(m);
        return r.signum < 0 ? r.add(m) : r;
    }

    /** This number to a non-negative power, modulo a positive modulus. */
    public final BigNum modPow(BigNum exponent, BigNum m) {
        if (m.signum <= 0) {
            throw new ArithmeticException("modulus not positive");
        }
        if (exponent.signum < 0) {
            throw new ArithmeticException("negative exponent");
        }
        int[] base = mod(m).mag;
        int[] result = remMag(new int[] {1}, m.mag);
        for (int bit = exponent.bitLength() - 1; bit >= 0; bit--) {
            result = remMag(mulMag(result, result), m.mag);
            if ((exponent.mag[bit >>> 5] & (1 << (bit & 31))) != 0) {
                result = remMag(mulMag(result, base), m.mag);
            }
        }
        return new BigNum(result, 1);
    }

    /** Compares the values: -1, 0 or 1. */
    public final int compareTo(BigNum other) {
        if (this.signum != other.signum) {
            return this.signum < other.signum ? -1 : 1;
        }
        int cmp = compareMag(this.mag, other.mag);
        return this.signum < 0 ? -cmp : cmp;
    }

    public boolean equals(Object o) {
        return o instanceof BigNum && compareTo((BigNum) o) == 0;
    }

    public int hashCode() {
        int h = this.signum;
        for (int i = 0; i < this.mag.length; i++) {
            h = h * 31 + this.mag[i];
        }
        return h;
    }

    /** The big-endian two's complement bytes, as few as hold the value and its sign. */
    public final byte[] toByteArray() {
        int len = bitLength() / 8 + 1;
        byte[] out = new byte[len];
        int[] words = this.mag;
        if (this.signum < 0) {
            // two's complement of the magnitude
            words = new int[this.mag.length];
            boolean carry = true;
            for (int i = 0; i < words.length; i++) {
                int w = ~this.mag[i];
                if (carry) {
                    w++;
                    carry = w == 0;
                }
                words[i] = w;
            }
        }
        for (int i = 0; i < len; i++) {
            int word = i / 4;
            int value;
            if (word < words.length) {
                value = words[word] >>> ((i % 4) * 8);
            } else {
                value = this.signum < 0 ? 0xff : 0;
            }
            out[len - 1 - i] = (byte) value;
        }
        return out;
    }

    /** The value in the given radix. */
    public String toString(int radix) {
        if (this.signum == 0) {
            return "0";
        }
        StringBuffer sb = new StringBuffer();
        int[] m = this.mag;
        while (m.length > 0) {
            long rem = 0;
            int[] q = new int[m.length];
            for (int i = m.length - 1; i >= 0; i--) {
                long cur = (rem << 32) | (m[i] & MASK);
                q[i] = (int) (cur / radix);
                rem = cur % radix;
            }
            sb.append(Character.forDigit((int) rem, radix));
            m = trim(q);
        }
        if (this.signum < 0) {
            sb.append('-');
        }
        return sb.reverse().toString();
    }

    public String toString() {
        return toString(10);
    }

    private static int numberOfLeadingZeros(int v) {
        int n = 0;
        for (int mask = 0x80000000; mask != 0 && (v & mask) == 0; mask >>>= 1) {
            n++;
        }
        return n;
    }

    private static int[] trim(int[] m) {
        int len = m.length;
        while (len > 0 && m[len - 1] == 0) {
            len--;
        }
        if (len == m.length) {
            return m;
        }
        int[] t = new int[len];
        System.arraycopy(m, 0, t, 0, len);
        return t;
    }

    private static int[] fromBytes(byte[] b) {
        int[] m = new int[(b.length + 3) / 4];
        for (int i = 0; i < b.length; i++) {
            int pos = b.length - 1 - i;
            m[i / 4] |= (b[pos] & 0xff) << ((i % 4) * 8);
        }
        return trim(m);
    }

    private static int[] mulAddSmall(int[] m, int factor, int addend) {
        int[] r = new int[m.length + 1];
        long carry = addend;
        for (int i = 0; i < m.length; i++) {
            long cur = (m[i] & MASK) * factor + carry;
            r[i] = (int) cur;
            carry = cur >>> 32;
        }
        r[m.length] = (int) carry;
        return trim(r);
    }

    private static int compareMag(int[] a, int[] b) {
        if (a.length != b.length) {
            return a.length < b.length ? -1 : 1;
        }
        for (int i = a.length - 1; i >= 0; i--) {
            if (a[i] != b[i]) {
                return (a[i] & MASK) < (b[i] & MASK) ? -1 : 1;
            }
        }
        return 0;
    }

    private static int[] addMag(int[] a, int[] b) {
        if (a.length < b.length) {
            int[] t = a;
            a = b;
            b = t;
        }
        int[] r = new int[a.length + 1];
        long carry = 0;
        for (int i = 0; i < a.length; i++) {
            long cur = (a[i] & MASK) + (i < b.length ? (b[i] & MASK) : 0) + carry;
            r[i] = (int) cur;
            carry = cur >>> 32;
        }
        r[a.length] = (int) carry;
        return trim(r);
    }

    // a - b for a >= b
    private static int[] subMag(int[] a, int[] b) {
        int[] r = new int[a.length];
        long borrow = 0;
        for (int i = 0; i < a.length; i++) {
            long cur = (a[i] & MASK) - (i < b.length ? (b[i] & MASK) : 0) - borrow;
            r[i] = (int) cur;
            borrow = cur < 0 ? 1 : 0;
        }
        return trim(r);
    }

    private static int[] mulMag(int[] a, int[] b) {
        int[] r = new int[a.length + b.length];
        for (int i = 0; i < a.length; i++) {
            long carry = 0;
            long ai = a[i] & MASK;
            for (int j = 0; j < b.length; j++) {
                long cur = ai * (b[j] & MASK) + (r[i + j] & MASK) + carry;
                r[i + j] = (int) cur;
                carry = cur >>> 32;
            }
            r[i + b.length] = (int) carry;
        }
        return trim(r);
    }

    // a mod m by binary long division, m not zero
    private static int[] remMag(int[] a, int[] m) {
        if (compareMag(a, m) < 0) {
            return a;
        }
        int[] r = new int[m.length + 1];
        for (int bit = a.length * 32 - 1; bit >= 0; bit--) {
            // r = r * 2 + next bit of a
            int carry = (a[bit >>> 5] >>> (bit & 31)) & 1;
            for (int i = 0; i < r.length; i++) {
                int w = r[i];
                r[i] = (w << 1) | carry;
                carry = w >>> 31;
            }
            if (compareWords(r, m) >= 0) {
                long borrow = 0;
                for (int i = 0; i < r.length; i++) {
                    long cur = (r[i] & MASK) - (i < m.length ? (m[i] & MASK) : 0) - borrow;
                    r[i] = (int) cur;
                    borrow = cur < 0 ? 1 : 0;
                }
            }
        }
        return trim(r);
    }

    // compares an untrimmed r with a trimmed m
    private static int compareWords(int[] r, int[] m) {
        for (int i = r.length - 1; i >= 0; i--) {
            long x = r[i] & MASK;
            long y = i < m.length ? (m[i] & MASK) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
