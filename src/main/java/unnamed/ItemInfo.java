/*
 * A Page that also exposes a label, a value, an index and a count.
 */
package unnamed;

public interface ItemInfo extends Page {

    public String getLabel();

    public String getValue();

    public int getIndex();

    public int getCount();

}
