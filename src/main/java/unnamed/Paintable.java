package unnamed;

/**
 * Marks what draws itself on a screen: the list rows that also stand as
 * items (TextItem2) and the scroll bar renderers. The renderers' own calls
 * are in {@link BarPainter}.
 */
public interface Paintable {
}
