package unnamed;

/**
 * Array helpers.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * Join two arrays of key - value pairs.
     *
     * @param first the first pairs, or null
     * @param second the pairs that follow, or null
     * @return the pairs of first, then of second; null if both are null
     */
    public static Object[][] concat(Object[][] first, Object[][] second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        Object[][] result = new Object[first.length + second.length][];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
