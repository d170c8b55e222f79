package unnamed;

/**
 * Stable sort of an array by a sort order.
 */
public final class Sorter {

    private Sorter() {
    }

    /**
     * Sort the array in place; items that compare equal keep their order.
     *
     * @param items the array
     * @param order the sort order
     */
    public static void sort(Object[] items, Handler2 order) {
        if (items == null || items.length < 2 || order == null) {
            return;
        }
        Object[] buffer = new Object[items.length];
        mergeSort(items, buffer, 0, items.length, order);
    }

    private static void mergeSort(Object[] items, Object[] buffer, int from, int to, Handler2 order) {
        if (to - from < 2) {
            return;
        }
        int middle = (from + to) >>> 1;
        mergeSort(items, buffer, from, middle, order);
        mergeSort(items, buffer, middle, to, order);
        if (order.compare(items[middle - 1], items[middle]) <= 0) {
            return;
        }
        System.arraycopy(items, from, buffer, from, to - from);
        int left = from;
        int right = middle;
        for (int i = from; i < to; i++) {
            if (right >= to || (left < middle && order.compare(buffer[left], buffer[right]) <= 0)) {
                items[i] = buffer[left++];
            } else {
                items[i] = buffer[right++];
            }
        }
    }
}
