/*
 * Wraps a StringBuffer with helpers to append characters, search for a substring, copy character
 * ranges and parse the contents as a hexadecimal int. A buffer passed to the constructor or to
 * setBuffer is used directly, so changes through either reference show in both.
 */
package unnamed;

public final class TextBuffer {
    private StringBuffer buffer;

    public TextBuffer() {
        this.buffer = new StringBuffer();
    }

    public TextBuffer(int size) {
        this.buffer = new StringBuffer(size);
    }

    public TextBuffer(StringBuffer buffer) {
        this.buffer = buffer;
    }

    public final void setBuffer(StringBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Appends the characters of text from start through start + count - 1; a range past the end of
     * text throws from charAt.
     */
    public final void appendChars(String text, int start, int count) {
        for (int idx = start; idx < start + count; idx++) {
            this.buffer.append(text.charAt(idx));
        }
    }

    public final void append(Object text) {
        this.buffer.append(text);
    }

    public final void appendChar(char c) {
        this.buffer.append(c);
    }

    // Parses the buffer as a signed hexadecimal int, accumulating negatively so Integer.MIN_VALUE fits.
    public final int parseHex(int i) {
        int result = 0;
        boolean negative = false;
        int pos = 0;

        int length;
        if ((length = this.buffer.length()) > 0) {
            int multmin;
            int limit;
            // A leading '-' allows values down to Integer.MIN_VALUE; otherwise the limit is
            // -Integer.MAX_VALUE, so the negated result still fits. A '+' sign is rejected as a
            // non-digit.
            if(this.buffer.charAt(0) == '-') {
                negative = true;
                pos++;
                limit = 0x80000000;
            } else {
                limit = -2147483647;
            }
            multmin = limit / 16;

            if(pos < length) {
                int digit;
                if((digit = Character.digit(this.buffer.charAt(pos++), 16)) < 0) {
                    throw new NumberFormatException(this.buffer.toString());
                }
                // E.g. "1F": 1 gives -1, then -1 * 16 - 15 = -31, which is returned as 31.
                result = -digit;
            }

            while(pos < length) {
                int digit;
                if((digit = Character.digit(this.buffer.charAt(pos++), 16)) < 0) {
                    throw new NumberFormatException(this.buffer.toString());
                }
                if(result < multmin) {
                    throw new NumberFormatException(this.buffer.toString());
                }

                result *= 16;
                // result < limit + digit means that subtracting digit would pass the limit;
                // multmin guards the multiply the same way.
                if(result < limit + digit) {
                    throw new NumberFormatException(this.buffer.toString());
                }
                result -= digit;
            }
            if(negative) {
                // A lone "-" leaves pos at 1 with no digits read, so it is rejected.
                if(pos > 1) {
                    return result;
                }
                throw new NumberFormatException(this.buffer.toString());
            } else {
                return -result;
            }

        } else {
            // Empty
            throw new NumberFormatException(this.buffer.toString());
        }
    }

    /**
     * Returns the first match at or after i, treating a negative i as 0 and finding an empty text
     * at i. When i is at or past the end, the result is 0 only for an empty buffer, i of 0 and
     * empty text, and -1 otherwise.
     */
    public final int indexOf(String text, int i) {
        int max = this.buffer.length() - text.length();

        if(i >= this.buffer.length()) {
            return (this.buffer.length() != 0 || i != 0 || text.length() != 0) ? -1 : 0;
        } else {
            if(i < 0) {
                i = 0;
            }

            if(text.length() == 0) {
                return i;
            } else {
                char first = text.charAt(0);
                int pos = i;

                while(true) {
                    if(pos <= max && this.buffer.charAt(pos) != first) {
                        ++pos;
                        continue;
                    }

                    if(pos > max) {
                        return -1;
                    }

                    int bufferIdx = pos + 1;
                    int end = bufferIdx + text.length() - 1;
                    int textIdx = 1;
                    boolean mismatch = false;

                    // Compares the remaining characters; on a mismatch the scan resumes one past
                    // pos. E.g. "abd" in "abcabd" fails at 0 on 'c' and matches at 3.
                    while(bufferIdx < end && !mismatch) {
                        if(this.buffer.charAt(bufferIdx++) != text.charAt(textIdx++)) {
                            ++pos;
                            mismatch = true;
                        }
                    }

                    if(!mismatch) {
                        return pos;
                    }
                }
            }
        }
    }

    /**
     * Overwrites existing characters from destPos on; this buffer must already be long enough,
     * because setCharAt does not grow it.
     */
    public final void copyRange(int destPos, TextBuffer source, int srcPos, int count) {
        int end = srcPos + count;

        for (int idx = srcPos; idx < end; idx++) {
            this.buffer.setCharAt(destPos++, source.buffer.charAt(idx));
        }
    }

    public final String toString() {
        return this.buffer.toString();
    }

    public final void setLength(int newLength) {
        this.buffer.setLength(newLength);
    }
}
