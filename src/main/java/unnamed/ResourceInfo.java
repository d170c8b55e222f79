/*
 * Read access to an item's enabled and visible flags, icon id, count and caption.
 */
package unnamed;

public interface ResourceInfo {

    boolean isEnabled();

    boolean isVisible();

    short getIconId();

    int getCount();

    String getCaption();
}
