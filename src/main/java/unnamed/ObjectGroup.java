/*
 * Records where one node's children sit in a flat list: a start index, a size, and an end index
 * kept at start + size - 1. shift moves the whole range, while expand and shrink change the size
 * by one and recompute the end from the start.
 */
package unnamed;

/**
   Internally keeps a group of object, including their respective positions
   and size.
 */
public final class ObjectGroup {
    private CompositeNode object;
    private int endIndex;
    private int startIndex;
    private int size;

    /**
     * Every group starts empty, with its end equal to its start.
     */
    ObjectGroup(CompositeNode obj, int start, int size) {
        this.size = 0;
        this.object = obj;
        this.startIndex = start;
        this.endIndex = start;
    }

    public final String toString() {
        return "obj[" + this.object + "] startIndex[" + this.startIndex
            + "] endIndex[" + this.endIndex + "] size[" + this.size + "]";
    }

    public final CompositeNode getObject() {
        return this.object;
    }

    public final int getEndIndex() {
        return this.endIndex;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final int getSize() {
        return this.size;
    }

    public final void shift(int count) {
        this.startIndex += count;
        this.endIndex += count;
    }

    public final void expand(int count) {
        // Each call adds one; e.g. from start 4, the first call sets end 4 and the next sets end
        // 5.
        this.size++;
        if (this.size > 0) {
            this.endIndex = this.startIndex + this.size - 1;
        }
    }

    public final void shrink(int i) {
        if (this.size < 1) {
            throw new IllegalArgumentException(
                                               "Can't shrink group by " + 1);
        }
        this.size--;
        // An empty group and a one-item group both have end equal to start, so only size tells
        // them apart.
        if (this.size > 0) {
            this.endIndex = this.startIndex + this.size - 1;
        } else {
            this.endIndex = this.startIndex;
        }
    }
}
