package unnamed;

/**
 * The default order of list entries: the order of the records in their list.
 */
public class ItemRenderer implements Handler2 {

    public int compare(Object o1, Object o2) {
        int p1 = o1 instanceof Link ? ((Link) o1).getPosition() : 0;
        int p2 = o2 instanceof Link ? ((Link) o2).getPosition() : 0;
        return p1 - p2;
    }
}
