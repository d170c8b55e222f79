package unnamed;

/**
 * A menu entry that heads a list: a page whose text is laid out over several lines.
 */
public interface MenuEntry2 extends Page {
}
