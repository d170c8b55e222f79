/*
 * Keeps a flat item list next to an ordered list whose entries are either ObjectGroup records or
 * loose objects; a group marks the run of flat slots holding a node's children, and a loose object
 * fills one slot. Flat positions are found by walking the ordered list and adding up group sizes,
 * so each change to the flat list must also shift the start indexes of later groups. All access
 * goes through one lock object, and synchronized is reentrant, so the helpers can nest.
 */
package unnamed;

import java.util.Vector;

/**
   Keeps a flat list of items next to a list of groups and loose items;
   each composite node occupies a group whose children sit in the flat list.
 */
public final class ItemList7 {
    private Object lock;
    /**
     * Raised by appendItem and by the grouped branch of add, lowered by remove but not below zero;
     * addObject and updateGroup leave it unchanged.
     */
    private int modCount;
    private Vector items;
    private Vector groups;

    public ItemList7() {
        this.lock = new Object();
        this.modCount = 0;

        this.items = new Vector();
        this.groups = new Vector();
    }

    public final void add(CompositeNode obj, Object object) {
        ObjectGroup group;
        synchronized (this.lock) {
            if ((group = this.findGroup(obj)) == null) {
                this.appendItem(object);
            } else {
                int start = group.getStartIndex();
                // Later groups starting at or after the insert point move up first, then this
                // group itself, so the new object sits just before the group's children; e.g. a
                // group at 3 moves to 4 and the object takes slot 3.
                this.shiftAfter(group.getStartIndex(), group);
                group.shift(1);

                this.items.insertElementAt(object, start);
                // findItemIndex turns the flat slot into a position in the ordered list by
                // subtracting sizes, so the object is also stored there as a loose entry.
                this.groups.insertElementAt(object, this.findItemIndex(start));
                this.modCount++;
            }
        }
    }

    /**
     * Stops at the first group whose node's parent record is closed and still has an owner; with
     * no groups it returns true.
     */
    protected final boolean isReady() {
        boolean ready = true;
        synchronized (this.lock) {
            int size = this.groups.size();

            for (int idx = 0; idx < size && ready; idx++) {
                Object object;
                if ((object = this.groups.elementAt(idx)) instanceof ObjectGroup) {
                    SyncRecord record;
                    ready = (record = ((ObjectGroup) object).getObject()
                         .getParentNode()).isOpen()
                        || record.getOwner() == null;
                }
            }
        }

        return ready;
    }

    /**
     * Returns how many ordered entries were consumed before the running total reached i; e.g. with
     * [loose, group of 3, loose] and i = 4, the loop consumes 1, then 3, and returns 2.
     */
    private int findItemIndex(int i) {
        int idx;
        synchronized (this.lock) {
            int size = this.groups.size();

            for (idx = 0; idx < size && i > 0; idx++) {
                Object object;
                if ((object = this.groups.elementAt(idx)) instanceof ObjectGroup) {
                    i -= ((ObjectGroup) object).getSize();
                } else {
                    i--;
                }
            }
        }

        return idx;
    }

    /**
     * Only entries after group in the ordered list are considered, and of those only groups
     * starting at or after i move up by one; if group is absent, nothing moves.
     */
    private void shiftAfter(int i, ObjectGroup group) {
        synchronized (this.lock) {
            boolean found = false;

            int size = this.groups.size();

            for (int idx = 0; idx < size; idx++) {
                Object object = this.groups.elementAt(idx);
                if (!found) {
                    found = object == group;
                } else if (object instanceof ObjectGroup && ((ObjectGroup)object).getStartIndex() >= i) {
                    ((ObjectGroup) object).shift(1);
                }
            }
        }
    }

    /**
     * Moves back by one every group that starts after the removed slot i; a group starting exactly
     * at i keeps its start.
     */
    private void shiftDown(int i) {
        synchronized (this.lock) {
            int size = this.groups.size();

            for (int idx = 0; idx < size; idx++) {
                Object object;
                if ((object = this.groups.elementAt(idx)) instanceof ObjectGroup && ((ObjectGroup)object).getStartIndex() > i) {
                    ((ObjectGroup) object).shift(-1);
                }
            }
        }
    }

    /**
     * Sums the slots of all entries before the node's group, e.g. [loose, group of 2, target]
     * gives 3; returns -1 when the node has no group.
     */
    public final int positionOf(CompositeNode obj) {
        int count = 0;
        boolean found = false;

        synchronized (this.lock) {
            int size = this.groups.size();

            for (int idx = 0; idx < size && !found; idx++) {
                Object object;
                if ((object = this.groups.elementAt(idx)) instanceof ObjectGroup) {
                    if (((ObjectGroup) object).getObject() == obj) {
                        found = true;
                    } else {
                        count += ((ObjectGroup) object).getSize();
                    }
                } else {
                    count++;
                }
            }
        }

        return found ? count : -1;
    }

    public final int getModCount() {
        return this.modCount;
    }

    public final int size() {
        int i = 0;

        synchronized (this.lock) {
            i = this.items.size();
        }

        return i;
    }

    /**
     * Null changes nothing and returns false. A node that already has a group is refreshed and
     * returns true, and a new node gets a group. Any other object replaces an equal item in place
     * or is appended, and returns false.
     */
    public final boolean put(Object object) {
        boolean exists = false;

        if (object != null) {
            if (object instanceof CompositeNode) {
                CompositeNode node;
                if (this.contains(node = (CompositeNode) object)) {
                    this.updateGroup(node);
                    exists = true;
                } else {
                    this.addObject(node);
                }
            } else {
                synchronized (this.lock) {
                    int i;
                    if ((i = this.items.indexOf(object)) == -1) {
                        this.appendItem(object);
                    } else {
                        this.items.setElementAt(object, i);
                    }
                }
            }
        }

        return exists;
    }

    /**
     * Walks entries until i drops below zero and returns the node of the entry that crossed it, or
     * null if that entry is loose; e.g. [loose, group of 2] gives null for 0 and the group's node
     * for 1 and 2. An empty group never crosses, and an i past the end leaves the last entry to
     * decide.
     */
    public final CompositeNode getObjectAt(int i) {
        Object ob = null;

        synchronized (this.lock) {
            int size = this.groups.size();

            for (int idx = 0; idx < size && i >= 0; idx++) {
                if ((ob = this.groups.elementAt(idx)) instanceof ObjectGroup) {
                    i -= ((ObjectGroup) ob).getSize();
                } else {
                    i--;
                }
            }
        }

        return ob instanceof ObjectGroup ? ((ObjectGroup) ob).getObject() : null;
    }

    public final Object getItemAt(int i) {
        Object obj = null;

        synchronized (this.lock) {
            if (i >= 0 && i < this.items.size()) {
                obj = this.items.elementAt(i);
            }
        }

        return obj;
    }

    public final void releaseAll() {
        synchronized (this.lock) {
            int size = this.groups.size();

            for (int idx = 0; idx < size; idx++) {
                Object object;
                if ((object = this.groups.elementAt(idx)) instanceof ObjectGroup) {
                    ((ObjectGroup) object).getObject().clearCache();
                    this.updateGroup(((ObjectGroup) object).getObject());
                }
            }
        }
    }

    /**
     * Matches by equals on the flat list, removes the first match from both lists and moves later
     * groups back one slot; group sizes stay as they are. Returns false for null or for an object
     * not in the flat list.
     */
    public final boolean remove(Object objToRemove) {
        boolean removed = false;

        if (objToRemove != null) {
            synchronized (this.lock) {
                int index = this.items.indexOf(objToRemove);

                if (index != -1) {
                    removed = this.items.removeElement(objToRemove);
                    this.groups.removeElement(objToRemove);

                    this.shiftDown(index);

                    if(modCount > 0) {
                        modCount--;
                    }
                }
            }
        }

        return removed;
    }

    public final CompositeNode[] getObjects() {
        Vector objects = new Vector();

        synchronized (this.lock) {
            int size = this.groups.size();

            for (int idx = 0; idx < size; idx++) {
                Object object;
                if ((object = this.groups.elementAt(idx)) instanceof ObjectGroup) {
                    objects.addElement(((ObjectGroup) object).getObject());
                }
            }
        }

        CompositeNode[] result;
        objects.copyInto(result = new CompositeNode[objects.size()]);

        return result;
    }

    /**
     * Only loose ordered entries are returned, because group children live in the flat list alone.
     */
    public final ListItem[] getEntries() {
        Vector entries = new Vector();

        synchronized (this.lock) {
            int size = this.groups.size();

            for (int idx = 0; idx < size; idx++) {
                Object object;
                if ((object = this.groups.elementAt(idx)) instanceof ListItem) {
                    entries.addElement(object);
                }
            }
        }

        ListItem[] result;
        entries.copyInto(result = new ListItem[entries.size()]);

        return result;
    }

    /**
     * Null and Page nodes are ignored. The group starts at the current end of the flat list and
     * grows by one per appended child, so a node with three children added over five items covers
     * slots 5 to 7; null children leave an empty group. It does not check for an existing group.
     */
    public final void addObject(CompositeNode object) {
        if (object == null || object instanceof Page) {
            return;
        }

        synchronized (this.lock) {
            ObjectGroup group = new ObjectGroup(object, this.items.size(), 0);
            this.groups.addElement(group);

            ListItem[] children;
            if ((children = object.getChildren()) != null) {
                for (int i = 0; i < children.length; i++) {
                    this.items.addElement(children[i]);

                    group.expand(1);
                }
            }
        }
    }

    protected final boolean isEmpty() {
        boolean isEmpty = false;

        synchronized (this.lock) {
            isEmpty = this.items.isEmpty();
        }

        return isEmpty;
    }

    protected final boolean contains(CompositeNode obj) {
        return this.findGroup(obj) != null;
    }

    /**
     * A loose object goes to the end of both lists, which keeps its ordered position and flat slot
     * in step.
     */
    private void appendItem(Object object) {
        synchronized (this.lock) {
            this.items.addElement(object);
            this.groups.addElement(object);
            this.modCount++;
        }
    }

    private ObjectGroup findGroup(CompositeNode obj) {
        ObjectGroup group = null;

        synchronized (this.lock) {
            int size = this.groups.size();

            for (int idx = 0; idx < size && group == null; idx++) {
                Object object;
                if ((object = this.groups.elementAt(idx)) instanceof ObjectGroup) {
                    if (obj == ((ObjectGroup)object).getObject()) {
                        group = (ObjectGroup)object;
                    }
                }
            }
        }

        return group;
    }

    // Brings the group's slice of the item list in line with the node's current children.
    private void updateGroup(CompositeNode node) {
        synchronized (this.lock) {
            ListItem[] children = node.getChildren();
            ObjectGroup group;

            if ((group = this.findGroup(node)) != null) {
                int size = group.getSize();

                if (children != null) {
                    // Each pass shrinks the group and drops one slot; which slot goes doesn't
                    // matter, because the loop below overwrites every kept slot. shiftDown then
                    // pulls later groups back by one.
                    while (children.length < size) {
                        group.shrink(1);
                        this.items.removeElementAt(group.getEndIndex());
                        this.shiftDown(group.getEndIndex());

                        size = group.getSize();
                    }

                    // Existing slots are overwritten in order, and extra children are inserted
                    // after them, growing the group and pushing later groups up; e.g. a group at 2
                    // of size 3 given 4 children rewrites slots 2 to 4 and inserts slot 5.
                    for (int idx = 0; idx < children.length; idx++) {
                        if (idx < size) {
                            this.items.setElementAt(children[idx],
                                                    group.getStartIndex() + idx);
                        } else {
                            this.items.insertElementAt(children[idx],
                                                       group.getStartIndex() + idx);

                            group.expand(1);

                            this.shiftAfter(group.getStartIndex(), group);
                        }
                    }
                }
            }
        }
    }

    public final void addEntry(ListItem item) {
        this.appendItem(item);
    }
}
