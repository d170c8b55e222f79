package unnamed;

import java.util.Date;

/**
 * Compares objects as obtained from the object model using an object - date mapping extracted from the instance.
 * <p/>
 * if values do not have non-null timestamps, they are equal in terms of the comparator.
 * <p/>
 * If one of the values does not have a timestamp, the one that lacks it is considered to be greater.
 */
public abstract class DateComparator implements Handler2 {
    /**
     * the sort order
     */
    private int direction;

    /**
     * ascending sorter
     */
    public DateComparator() {
        this(1);
    }

    /**
     * @param order 1 for ascending, -1 for descending order
     */
    public DateComparator(int order) {
        direction = order;
    }

    /**
     * Find the date component of an object.
     *
     * @param o the object to probe
     * @return its associated date, or null
     */
    public abstract Date toDate(Object o);

    /**
     * @see Handler2#compare(Object, Object)
     */
    public final int compare(Object o1, Object o2) {
        int result = 0;
        // A null object compares equal to anything, unlike an object with a null date.
        if ((o1 != null) && (o2 != null)) {
            Date t1 = this.toDate(o1);
            Date t2 = this.toDate(o2);
            // With direction -1 a missing date sorts before a dated one, not after it.
            if ((t1 == null) && (t2 == null))
                result = 0;
            else if (t1 == null)
                return 1 * direction;
            else if (t2 == null)
                return -1 * direction;
            else {
                // Dividing by the magnitude reduces any difference to -1, 0 or 1; e.g. 5000 ms
                // with direction -1 gives -5000, then -1.
                long diff = t1.getTime() - t2.getTime();
                diff *= direction;
                if (diff != 0) {
                    diff /= Math.abs(diff);
                }
                result = (int) diff;
            }
        }
        return result;
    }

}
